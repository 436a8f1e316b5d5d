/* Stand-in for the app-exit library's guide: its notice texts, context and ad provider. */
package org.welberia.appexit.core;

import android.content.Context;

import com.valtaza.ads.ship.AppExitAdProvider;

public final class AppExitGuide {
    public static String notifyTitle;
    public static String notifySummary;
    public static Context context;
    public static AppExitAdProvider adProvider;

    public static void setNotifyText(String title, String summary) {
        notifyTitle = title;
        notifySummary = summary;
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void setAdProvider(AppExitAdProvider provider) {
        adProvider = provider;
    }
}
