package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garnolix.littlebirdmaster.core.ApplicationCore;
import com.garnolix.littlebirdmaster.repository.local.room.LittleBirdDatabase;
import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.backend.StubBackend;

/**
 * Starts the app as Android does (ApplicationCore, then the screens the test opens) against the stub
 * backend, which runs in-process on a free loopback port with the sample data. The app keeps its
 * singletons in static fields, which outlive Robolectric's per-test application, so each test first
 * points them at its own application and starts it again on empty storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubBackend backend;

    protected SharedPreferencesHelper preferences;

    @Before
    public void startApp() throws Exception {
        if (backend == null) {
            backend = StubBackend.start("stubs/backend-data.json", 0);
            System.setProperty("littlebird.base_url", backend.getBaseUrl());
        }
        backend.reset();
        LittleBirdDatabase database = (LittleBirdDatabase) setStatic(LittleBirdDatabase.class, "littleBirdDatabase", null);
        if (database != null) {
            database.close();
        }
        setStatic(SharedPreferencesHelper.class, "instance", new SharedPreferencesHelper());
        preferences = SharedPreferencesHelper.getInstance();
        ((ApplicationCore) RuntimeEnvironment.getApplication()).onCreate();
    }

    @After
    public void clearStorage() {
        // The next application is created while the old helper is still in place
        RuntimeEnvironment.getApplication().getSharedPreferences("little-bird-master-shared-preferences", 0).edit().clear().commit();
    }

    protected static Object setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    /**
     * Stores what a sign in of the given seeded parent leaves behind.
     */
    protected void signedIn(int parentId, String phone, String pin, int masterParentId, int planId, int maxParents, int maxChildren) {
        preferences.saveInteger("key_logged_in_parent_id", parentId, false);
        preferences.saveString("key_logged_in_parent_country_code", "1", false);
        preferences.saveString("key_logged_in_parent_phone_number", phone, false);
        preferences.saveString("key_logged_in_parent_password", pin, false);
        preferences.saveInteger("key_master_parent_id", masterParentId, false);
        preferences.saveInteger("key_active_plan_id", planId, false);
        preferences.saveInteger("key_active_plan_max_parents", maxParents, false);
        preferences.saveInteger("key_active_plan_max_children", maxChildren, false);
    }

    /**
     * Runs the main looper until the condition holds, while the app's threads and the backend work.
     */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent());
    }

    /**
     * Waits for the app to start its next screen and returns the intent.
     */
    protected static Intent nextScreen() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Waits for the app to open the given screen, and opens it.
     */
    protected static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = nextScreen();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for a dialog to show and returns its message.
     */
    protected static String dialogMessage() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String string(int id, Object... arguments) {
        return RuntimeEnvironment.getApplication().getString(id, arguments);
    }
}
