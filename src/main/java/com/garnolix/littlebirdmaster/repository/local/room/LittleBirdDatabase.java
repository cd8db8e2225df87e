/*
 * Room database holding one entity, ApiSession, at schema version 1. Its DAO is reached through an
 * abstract getter that Room implements. getDatabase builds one process-wide instance from the
 * application context under a fixed file name, and every caller then shares that instance.
 */
package com.garnolix.littlebirdmaster.repository.local.room;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garnolix.littlebirdmaster.core.ApplicationCore;
import com.garnolix.littlebirdmaster.entity.ApiSession;
import com.garnolix.littlebirdmaster.repository.local.room.dao.ApiSessionDao;

/**
 * If ApiSession's columns change without raising version, Room rejects the existing file when it
 * opens. No migrations are added in getDatabase.
 */
@Database(entities = {ApiSession.class}, version = 1, exportSchema = false)
public abstract class LittleBirdDatabase extends RoomDatabase {

    public abstract ApiSessionDao getApiSessionDao();

    private static LittleBirdDatabase littleBirdDatabase;
    private static final String DATABASE_NAME = "little_bird_master_database";

    // Lazily builds the single Room instance on first call; synchronized, so threads racing here
    // share one database object.
    public static synchronized LittleBirdDatabase getDatabase() {
        if (littleBirdDatabase == null) {
            // The builder adds no migrations or callbacks. The file name here becomes
            // configuration.name in the open helper.
            littleBirdDatabase = Room.databaseBuilder(ApplicationCore.getInstance().getApplicationContext(), LittleBirdDatabase.class, DATABASE_NAME)
                    .build();
        }
        return littleBirdDatabase;
    }

}
