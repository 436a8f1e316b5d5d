/* Stand-in for the interstitial-ad SDK (an ad network client): one loaded full-screen ad. */
package org.galvalor.stark.interstitial;

public class InterstitialAd {
    public long loadTime;
    public long expireDuration;
    public boolean ready;
    public boolean destroyed;
    public InterstitialType type;
    public AdListener adListener;
    public CloseListener closeListener;
    boolean shown;

    public InterstitialAd(InterstitialType type, long expireDuration) {
        this.type = type;
        this.expireDuration = expireDuration;
        this.loadTime = System.currentTimeMillis();
        this.ready = true;
    }

    public boolean isLoaded() {
        return ready && !destroyed;
    }

    public boolean canShow() {
        return isLoaded() && !shown;
    }

    public void show() {
        shown = true;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }

    public interface AdListener {
        void onAdShown();

        void onAdClicked();
    }

    public interface CloseListener {
        void onAdClosed();
    }
}
