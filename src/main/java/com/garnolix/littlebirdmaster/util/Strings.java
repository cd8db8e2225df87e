/*
 * True only for a non-null string with at least one character.
 */
package com.garnolix.littlebirdmaster.util;

public class Strings {

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
