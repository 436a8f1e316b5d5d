/*
 * Stand-in for the interstitial-ad SDK (an ad network client): walks the sources of one load,
 * posting each answer to the main looper.
 */
package org.galvalor.stark.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.galvalor.stark.interstitial.listener.InterstitialLoadListener;
import org.galvalor.stark.interstitial.stats.data.AdRequestInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class InterstitialController {
    public boolean loading;
    public boolean finished;
    public WeakReference<Context> contextRef;
    public AdRequestInfo requestInfo = new AdRequestInfo();
    public int sourceIndex;
    public List<String> sources;
    InterstitialLoadListener listener;
    private boolean destroyed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    InterstitialController(Context context, List<String> sources) {
        this.contextRef = new WeakReference<>(context);
        this.sources = sources;
    }

    /** Asks the current source; with no fill it goes on to the next, and fails after the last. */
    public void loadNext() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || finished) {
                    return;
                }
                InterstitialAd ad;
                synchronized (InterstitialSourceLoader.FILLS) {
                    ad = InterstitialSourceLoader.FILLS.isEmpty() ? null : InterstitialSourceLoader.FILLS.remove(0);
                }
                if (ad != null) {
                    loading = false;
                    finished = true;
                    if (listener != null) {
                        listener.onAdLoaded(ad);
                    }
                } else if (++sourceIndex < sources.size()) {
                    loadNext();
                } else {
                    notifyFailure(ErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    public void notifyFailure(ErrorCode code) {
        loading = false;
        finished = true;
        if (listener != null) {
            listener.onAdFail();
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
