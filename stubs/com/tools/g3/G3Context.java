/* Stand-in for the maker's context holder. */
package com.tools.g3;

import android.content.Context;

public final class G3Context {
    public static Context context;
}
