/*
 * Two static helpers: one finds a contact address among the device accounts, the other closes a
 * window's soft keyboard.
 */
package com.elderex.superb.booster.feedback;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.IBinder;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers of the feedback screen.
 */
public class FeedbackUtils {
    /** The first account name on the device that is an e-mail address, or null. */
    public static String getAccountEmail(Context context) {
        try {
            for (Account account : AccountManager.get(context).getAccounts()) {
                // Accounts are checked in the order AccountManager returns them, and names that
                // are not e-mail addresses are skipped.
                if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                    return account.name;
                }
            }
        } catch (SecurityException e) {
            // No right to read the accounts: no fallback address.
        }
        return null;
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was opened.
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
