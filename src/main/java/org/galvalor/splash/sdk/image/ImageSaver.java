/*
 * Writes a bitmap as a PNG under files/splash_images, named from the link, and records the link as
 * saved in the splash_window_file_name prefs. Saver holds the common save path. WifiSaver adds
 * nothing, while MobileSaver also raises the static downloaded flag the moment it is built.
 */
package org.galvalor.splash.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.galvalor.splash.sdk.storage.SplashPrefs;

/**
 * Saves fetched splash images to storage and marks each link as fetched, under the link itself as
 * the pref key.
 */
public final class ImageSaver {
    /**
     * Set once a download has started over mobile data, so that only one is fetched there.
     */
    public static volatile boolean downloaded;

    /**
     * Where the image of a link is kept.
     */
    public static File imageFile(Context context, String link) {
        // The name is the hex of the link's hash code; a hash of -1 gives ffffffff.png.
        return new File(new File(context.getFilesDir(), "splash_images"),
                Integer.toHexString(link.hashCode()) + ".png");
    }

    /**
     * Saves the image of one link.
     */
    public abstract static class Saver {
        final Context context;
        final String link;

        Saver(Context context, String link) {
            this.context = context.getApplicationContext();
            this.link = link;
        }

        boolean save(Bitmap bitmap) {
            File file = imageFile(context, link);
            // Creates the folder on first use; if that fails, opening the stream below throws and
            // save returns false.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    // A failed compress or write returns false before the pref is set, so a link
                    // is never marked without its file.
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            SplashPrefs.putBoolean("splash_window_file_name", context, link, true);
            return true;
        }
    }

    public static class WifiSaver extends Saver {
        public WifiSaver(Context context, String link) {
            super(context, link);
        }
    }

    /**
     * Mobile data allows one download per run, so creating this saver for a download sets
     * downloaded at once.
     */
    public static class MobileSaver extends Saver {
        public MobileSaver(Context context, String link) {
            super(context, link);
            // Set in the constructor, before any download or save has happened.
            downloaded = true;
        }
    }
}
