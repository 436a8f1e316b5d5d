/*
 * Builds the event reported when an ad is shown. withSession measures from the RequestEvent mark
 * of the same requestKey-plus-mediationId slot, then calls removeKey for that slot. withAdData
 * adds headline, summary and image URLs from the AdData. dispatch overrides the base class and
 * hands the Bundle to EventReporter.listener instead of EventReporter.report. finish then drops
 * the cached AdData for this event's key.
 */
package org.galvalor.stark.event;

import android.text.TextUtils;

import org.galvalor.stark.nativeads.AdData;
import org.galvalor.stark.nativeads.AdInfo;
import org.galvalor.stark.stat.AdCache;
import org.galvalor.stark.stat.EventReporter;
import org.galvalor.stark.stat.SessionManager;

public final class ShowEvent extends TrackEvent {

    public ShowEvent() {
        super( 67245685);
    }

    public ShowEvent(String key) {
        super(key, 67245685);
    }

    /**
     * A null info returns this unchanged. The slot string must match the one RequestEvent used for
     * a duration to be found.
     */
    public final ShowEvent withSession (AdInfo pInfo, String pAdId, String requestKey) {
        if(pInfo == null) return this;
        String session = pInfo.sessionId;
        String mediationId = pInfo.mediationId;
        int sourceIndex = pInfo.requestNum;
        long sourceTimeout = pInfo.timeout;
        String placementId = pInfo.placementId;
        String sourceId = pInfo.sourceId;

        SessionManager.getInstance().markTime(session, 67245685, requestKey + mediationId);
        long take = SessionManager.getInstance().getTake(session, 67246453, 67245685, requestKey + mediationId);
        // The duration is read before removeKey is called with the same slot string, so the value
        // is captured first.
        SessionManager.getInstance().removeKey(session, requestKey + mediationId);

        if(take > 0) params.putLong("take_l", take);
        params.putString("session_id_s", session);
        //如果有 placementId，上报 placementId，同时上报 mediationId
        if (!TextUtils.isEmpty(placementId)) {
            params.putString("placement_id_s", placementId);
            params.putString("mediation_id_s", mediationId);
        } else {
            // Without a placement id, the mediation id fills placement_id_s and mediation_id_s is
            // not set.
            params.putString("placement_id_s", mediationId);
        }
        //如果有 sourceId，上报 sourceId，否则上报 requestKey
        if (!TextUtils.isEmpty(sourceId)) {
            params.putString("source_id_s", sourceId);
        } else if(!TextUtils.isEmpty(requestKey)) {
            params.putString("source_id_s", requestKey);
        }
        params.putInt("source_request_num_l", sourceIndex);
        params.putLong("source_timeout_l", sourceTimeout);
        if (!TextUtils.isEmpty(pAdId)) {
            params.putString("ad_id_s", pAdId);
        }
        return this;
    }

    public final ShowEvent withAdData (AdData pAdData) {
        // Null or destroyed ad data adds nothing. A missing icon or banner is reported as an empty
        // URL.
        if (pAdData == null || pAdData.isDestroyed()) return this;
        params.putString("headline_s", pAdData.headline);
        params.putString("summary_s", pAdData.summary);
        params.putString("icon_url_s", pAdData.icon==null ? "" : pAdData.icon.url);
        params.putString("banner_url_s", pAdData.banner==null ? "" : pAdData.banner.url);
        return this;
    }

    public final ShowEvent withStyle(String style) {
        if (!TextUtils.isEmpty(style) && !TextUtils.equals("-1", style)) {
            params.putString("style_s", style);
        }
        return this;
    }

    @Override
    protected final void dispatch() {
        // With no listener set, the event is not delivered, but finish still runs afterwards.
        if (EventReporter.listener != null) {
            EventReporter.listener.onEvent(code, params);
        }
    }

    @Override
    protected final void finish() {
        // Runs after dispatch in report, so this event's AdData leaves AdCache once the show is
        // sent. A later FillEvent with the same key would find nothing to enrich.
        AdCache.remove(key);
    }
}
