/*
 * Reads the whole sw_flat_data file into memory and accepts it only when its length equals the
 * size recorded in the splash_window_file_name prefs.
 */
package org.galvalor.splash.sdk.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads back the splash data stored in the file sw_flat_data.
 */
public final class SplashDataReader {

    /**
     * Returns null when the file is missing, unreadable, or not the size recorded in sw.data.size.
     */
    public static byte[] readFlatData(Context context) {
        try (InputStream in = context.openFileInput("sw_flat_data")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB at a time and stops when read returns no bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            byte[] data = out.toByteArray();
            // The default of -1 never equals a length, so a missing size always rejects the data.
            long size = SplashPrefs.getLong("splash_window_file_name", context, "sw.data.size", -1L);
            return data.length == size ? data : null;
        } catch (Exception e) {
            // Any I/O error, including a missing file, gives null instead of throwing.
            return null;
        }
    }
}
