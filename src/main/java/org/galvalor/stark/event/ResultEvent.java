/*
 * Builds the tracking event for the outcome of a source request. It carries the same session,
 * placement and source fields as RequestEvent, plus the result code. withResult sets its own mark
 * and measures from the FillEvent mark of the same requestKey-plus-mediationId slot. It then
 * removes its own mark, so that mark never serves as a start for later events. prepare is empty,
 * so the Bundle is dispatched as built.
 */
package org.galvalor.stark.event;

import android.text.TextUtils;

import org.galvalor.stark.nativeads.ResultCode;
import org.galvalor.stark.nativeads.AdInfo;
import org.galvalor.stark.stat.SessionManager;

public final class ResultEvent extends TrackEvent {

    public ResultEvent() {
        super(67246197);
    }

    public ResultEvent(String key) {
        super(key, 67246197);
    }

    /**
     * A null info returns this unchanged. pResultCode is dereferenced without a check, so it must
     * be non-null.
     */
    public final ResultEvent withResult(AdInfo pInfo, String requestKey, String pAdId, ResultCode pResultCode) {
        if(pInfo == null) return this;
        String session = pInfo.sessionId;
        String mediationId = pInfo.mediationId;
        int sourceIndex = pInfo.requestNum;
        long sourceTimeout = pInfo.timeout;
        String resultCode = pResultCode.code;
        String placementId = pInfo.placementId;
        String sourceId = pInfo.sourceId;

        params.putString("session_id_s", session);
        //如果有 placementId，上报 placementId，同时上报 mediationId
        if (!TextUtils.isEmpty(placementId)) {
            params.putString("placement_id_s", placementId);
            params.putString("mediation_id_s", mediationId);
        } else {
            // Without a placement id, the mediation id is sent as placement_id_s and
            // mediation_id_s is left out.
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
        params.putString("result_code_s", resultCode);

        SessionManager.getInstance().markTime(session, 67246197, requestKey + mediationId);
        long take = SessionManager.getInstance().getTake(session, 67246709, 67246197, requestKey + mediationId);
        // The mark is removed only after getTake has read it. Swapping the two calls would lose
        // the end point of the measurement.
        SessionManager.getInstance().removeTime(session, 67246197, requestKey + mediationId);
        if(take > 0) params.putLong("take_l", take);
        return this;
    }

    public final ResultEvent withStyle(String style) {
        // A "-1" style is treated as no style.
        if (!TextUtils.isEmpty(style) && !TextUtils.equals("-1", style)) {
            params.putString("style_s", style);
        }
        return this;
    }

    @Override
    protected final void prepare() {
    }

}
