/*
 * Single-method callback that hands a ReportsFilter to whoever implements it.
 */
package com.garnolix.littlebirdmaster.listener;

import com.garnolix.littlebirdmaster.entity.ReportsFilter;

public interface OnFilterListener {
    void onFilter(ReportsFilter reportsFilter);
}
