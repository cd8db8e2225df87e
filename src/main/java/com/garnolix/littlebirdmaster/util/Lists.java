/*
 * True only for a non-null list that holds at least one element.
 */
package com.garnolix.littlebirdmaster.util;

import java.util.List;

public class Lists {

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
