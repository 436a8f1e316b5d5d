/* Replacement for the maker's file helper: a directory under the app's external files dir. */
package org.interlaken.common.utils;

import android.content.Context;

import java.io.File;

public final class FileUtil {
    public static File getExternalStorageFile(Context context, String dir) {
        File root = context.getExternalFilesDir(null);
        return root == null ? null : new File(root, dir);
    }
}
