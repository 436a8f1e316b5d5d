/*
 * Reads one integer from remote config and treats it as an on/off switch.
 */
package com.valtaza.ads.scene;

import android.content.Context;

import org.galvalor.remote.config.RemoteConfig;

/**
 * Whether scene ads may run: the remote switch "scene.ads.allowed" (default on).
 */
public class SceneHelper {
    public static boolean isAllowed(Context context) {
        // Only exactly 1 allows; 0, 2 or any other value turns scene ads off.
        return new RemoteConfig().getInt(context, "scene.ads.allowed", 1) == 1;
    }
}
