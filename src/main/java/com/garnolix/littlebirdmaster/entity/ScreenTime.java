/*
 * Gson maps JSON keys "value" and "units" to these fields by name.
 */
package com.garnolix.littlebirdmaster.entity;

public class ScreenTime {
    private int value;
    private String units;

    public ScreenTime() {

    }

    public String getUnits() {
        return units;
    }

    public int getValue() {
        return value;
    }
}
