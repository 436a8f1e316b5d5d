/*
 * Supplies the feature list for the consent grant and opens the consent screen from any Context.
 */
package org.welberia.callshow.gdpr;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The consent features call show needs, and the dialog that asks for them.
 */
public final class PrivacyHelper {

    /**
     * The features of module FM_265 that call show uses: MD_48 reads the contacts.
     */
    public static ArrayList<String> getPrivacyFeatures() {
        // Builds a new list on each call, so a caller can change it without affecting other
        // callers.
        ArrayList<String> features = new ArrayList<>();
        features.add("MD_48");
        return features;
    }

    /**
     * Callers may hold only the application context, so the dialog is an Activity in a new task.
     */
    public static void showPrivacyDialog(Context context) {
        Intent intent = new Intent(context, PrivacyDialogActivity.class);
        // Without this flag, starting an Activity from a non-Activity context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
