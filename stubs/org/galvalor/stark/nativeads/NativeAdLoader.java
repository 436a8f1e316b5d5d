/*
 * Stand-in for the native-ad SDK (an ad network client). It reaches no network: a load reports
 * NETWORK_NO_FILL, posted to the main looper, unless a test has handed it an ad with fill().
 */
package org.galvalor.stark.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.galvalor.stark.nativeads.listener.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader {
    private static final List<NativeAd> FILLS = new ArrayList<>();

    public final Controller controller = new Controller();
    final String unitId;
    private NativeAdListener listener;

    NativeAdLoader(Builder builder) {
        unitId = builder.unitId;
    }

    /** A test's own call: the next load of any unit delivers this ad. */
    public static void fill(NativeAd ad) {
        synchronized (FILLS) {
            FILLS.add(ad);
        }
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public class Controller {
        private boolean loading;
        private boolean destroyed;

        public boolean isLoading() {
            return loading;
        }

        public void load() {
            loading = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    if (destroyed || listener == null) {
                        return;
                    }
                    NativeAd ad;
                    synchronized (FILLS) {
                        ad = FILLS.isEmpty() ? null : FILLS.remove(0);
                    }
                    if (ad != null) {
                        listener.onAdLoaded(ad);
                    } else {
                        listener.onAdFailed(ResultCode.NETWORK_NO_FILL);
                    }
                }
            });
        }

        public void destroy() {
            destroyed = true;
        }
    }

    public static class Builder {
        final Context context;
        final String unitId;
        UnitConfig unitConfig;

        public Builder(Context context, String unitId) {
            this.context = context;
            this.unitId = unitId;
        }

        public Builder setStrategy(String strategy, long timeoutMillis) {
            return this;
        }

        public Builder setSourceStrategy(String strategy, long timeoutMillis) {
            return this;
        }

        public Builder setUnitConfig(UnitConfig unitConfig) {
            this.unitConfig = unitConfig;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
