/* Stand-in for the maker's clean helper library: the screens only create it. */
package com.turbo.global.utils;

import android.content.Context;

public class CleanHelper {
    public CleanHelper(Context context) {
    }
}
