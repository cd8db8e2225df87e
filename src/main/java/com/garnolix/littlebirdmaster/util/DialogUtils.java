/*
 * Builds alert dialogs in the NativeDialog style that show only a message, with no title or
 * buttons; the unknown-error variant is the general one with a fixed string.
 */
package com.garnolix.littlebirdmaster.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.garnolix.littlebirdmaster.R;

/**
 * Error dialogs shared by the screens.
 */
public class DialogUtils {

    public static void showUnknownErrorDialog(Context context) {
        showErrorDialog(context, R.string.message_unknown_error);
    }

    public static void showErrorDialog(Context context, int messageId) {
        new AlertDialog.Builder(context, R.style.NativeDialog)
                .setMessage(messageId)
                .create().show();
    }
}
