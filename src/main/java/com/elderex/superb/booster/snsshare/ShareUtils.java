package com.elderex.superb.booster.snsshare;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Sends text (and an image when a Uri is given) to other apps through ACTION_SEND.
 */
public class ShareUtils {
    /** The apps that take a shared text, or a shared image when isWallpaper. */
    public static List<ResolveInfo> queryShareApps(Context context, boolean isWallpaper) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(isWallpaper ? "image/*" : "text/plain");
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /** Lets the system chooser pick the app. */
    public static void shareDirectly(Context context, String message, String subject, Uri uri) {
        Intent chooser = Intent.createChooser(sendIntent(message, subject, uri), null);
        // NEW_TASK also goes on the chooser, so this can start from a context that is not an
        // activity.
        context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void shareTo(Context context, String packageName, String message, String subject, Uri uri) {
        // Only that package's activities are considered; if it has none for this type,
        // startActivity throws ActivityNotFoundException.
        context.startActivity(sendIntent(message, subject, uri).setPackage(packageName));
    }

    private static Intent sendIntent(String message, String subject, Uri uri) {
        // NEW_TASK is set here, so shareTo can also start from a context that is not an activity.
        Intent intent = new Intent(Intent.ACTION_SEND).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (uri != null) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setType("text/plain");
        }
        return intent;
    }
}
