/* Replacement for the maker's browser lookup: the installed activities that open http links (default first). */
package com.turbo.global.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public final class BrowserResolver {
    public static ActivityInfo primaryBrowser;
    public static ActivityInfo secondaryBrowser;
    public static ActivityInfo fallbackBrowser;

    public static void resolve(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo preferred = pm.resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        List<ResolveInfo> all = pm.queryIntentActivities(view, 0);
        primaryBrowser = preferred != null && !"android".equals(preferred.activityInfo.packageName)
                ? preferred.activityInfo : null;
        secondaryBrowser = null;
        fallbackBrowser = null;
        for (ResolveInfo info : all) {
            if (primaryBrowser != null && info.activityInfo.name.equals(primaryBrowser.name)) {
                continue;
            }
            if (secondaryBrowser == null) {
                secondaryBrowser = info.activityInfo;
            } else if (fallbackBrowser == null) {
                fallbackBrowser = info.activityInfo;
            }
        }
    }
}
