/*
 * Builds the tracking event for an ad request to one source, filling the Bundle with session,
 * placement, source, timeout and ad id fields. withRequest sets this event's mark under the
 * requestKey-plus-mediationId slot and measures from the FillEvent mark of that slot, adding a
 * positive difference as take_l. prepare adds nothing, so only what the builders put is
 * dispatched.
 */
package org.galvalor.stark.event;

import android.text.TextUtils;

import org.galvalor.stark.nativeads.AdInfo;
import org.galvalor.stark.stat.SessionManager;

public final class RequestEvent extends TrackEvent {

    public RequestEvent() {
        super(67246453);
    }

    public RequestEvent(String key) {
        super(key, 67246453);
    }

    /**
     * A null info returns this unchanged. requestKey and mediationId must match the ones FillEvent
     * used, or no duration is found.
     */
    public final RequestEvent withRequest(AdInfo pInfo, String requestKey, String pAdId) {
        if(pInfo == null) return this;
        String session = pInfo.sessionId;
        String mediationId = pInfo.mediationId;
        int sourceIndex = pInfo.requestNum;
        long sourceTimeout = pInfo.timeout;
        String placementId = pInfo.placementId;
        String sourceId = pInfo.sourceId;

        params.putString("session_id_s", session);
        //如果有 placementId，上报 placementId，同时上报 mediationId
        if (!TextUtils.isEmpty(placementId)) {
            params.putString("placement_id_s", placementId);
            params.putString("mediation_id_s", mediationId);
        } else {
            // Without a placement id, the mediation id fills placement_id_s and mediation_id_s is
            // omitted.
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

        SessionManager.getInstance().markTime(session, 67246453, requestKey + mediationId);
        // No mark is removed here, so this request mark stays for ShowEvent to measure from.
        long take = SessionManager.getInstance().getTake(session, 67246709, 67246453, requestKey + mediationId);
        if(take > 0) params.putLong("take_l", take);
        return this;
    }

    @Override
    protected final void prepare() {
    }

    public final RequestEvent withStyle(String style) {
        // A "-1" style is skipped like an empty one.
        if (!TextUtils.isEmpty(style) && !TextUtils.equals("-1", style)) {
            params.putString("style_s", style);
        }
        return this;
    }
}
