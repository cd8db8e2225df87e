package com.garnolix.littlebirdmaster.util;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.core.ApplicationCore;

/**
 * Names a report filter period, such as "3 weeks", from the value and the checked period radio
 * button.
 */
public class DatePeriodUtils {

    public static String getPeriodTimeString(int value, int dateSelectorRadioId) {
        int pluralId;
        switch (dateSelectorRadioId) {
            case R.id.radio_weekly:
                pluralId = R.plurals.plural_weeks;
                break;
            case R.id.radio_monthly:
                pluralId = R.plurals.plural_months;
                break;
            default:
                pluralId = R.plurals.plural_days;
        }
        return ApplicationCore.getInstance().getResources().getQuantityString(pluralId, value, value);
    }
}
