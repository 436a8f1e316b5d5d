/*
 * Holds the context given at construction in a public final field and does nothing else.
 */
package com.valtaza.ads;

import android.content.Context;

/**
 * The ad SDK's request handler for the app. It only keeps the context.
 */
public class AdRequestHandler {
    public final Context context;

    public AdRequestHandler(Context context) {
        this.context = context;
    }
}
