/*
 * Builds the event describing an ad unit load: unit id, request options and, when a session is
 * known, the time from reportUnit's session-level mark to the mark withUnit sets. reportUnit must
 * be called first for the same session. withUnit then sets its own mark, reads the difference and
 * removes both marks, so each pair is measured once.
 */
package org.galvalor.stark.event;

import android.text.TextUtils;

import org.galvalor.stark.nativeads.AdUnit;
import org.galvalor.stark.nativeads.UnitConfig;
import org.galvalor.stark.nativeads.ResultCode;
import org.galvalor.stark.stat.SessionManager;

public final class UnitEvent extends TrackEvent {

    public UnitEvent() {
        super(67246965);
    }

    /**
     * Sets the starting session mark. A null unit or one without a session is ignored.
     */
    public static void reportUnit(AdUnit pAdUnit) {
        if(pAdUnit == null || TextUtils.isEmpty(pAdUnit.sessionId)) return;

        SessionManager.getInstance().markSessionTime(pAdUnit.sessionId, 50476405);
    }

    /**
     * A null unit returns this unchanged. The unit, its config and its options are dereferenced
     * without checks. Boolean options are sent as 1 or 0.
     */
    public final UnitEvent withUnit(AdUnit pAdUnit) {
        if(pAdUnit == null) return this;
        UnitConfig pUnitConfig = pAdUnit.unit.config;
        String unitId = pAdUnit.unit.unitId;
        int requestType = pUnitConfig.options.requestType ? 1 : 0;
        long bestWaitTimeout = pUnitConfig.options.bestWaiting;
        int prepareIcon = pUnitConfig.options.prepareIcon ? 1: 0;
        int prepareBanner = pUnitConfig.options.prepareBanner ? 1: 0;
        String session = pAdUnit.sessionId;

        params.putString("session_id_s", session);
        params.putString("unit_id_s", unitId);
        params.putInt("unit_request_type_l", requestType);
        params.putLong("unit_best_waiting_l", bestWaitTimeout);
        params.putInt("unit_prepare_icon_l", prepareIcon);
        params.putInt("unit_prepare_banner_l", prepareBanner);
        // Without a session the option fields are still kept, but no timing is done.
        if(TextUtils.isEmpty(session)) return this;

        SessionManager.getInstance().markSessionTime(session, 67246965);
        // getSessionTake receives the two codes as strings, while the mark and remove calls take
        // them as ints.
        long take = SessionManager.getInstance().getSessionTake(session, "50476405", "67246965");
        SessionManager.getInstance().removeSessionTime(session, 67246965);
        SessionManager.getInstance().removeSessionTime(session, 50476405);
        if(take > 0) params.putLong("take_l", take);

        return this;
    }

    public final UnitEvent withRequestNum(int pRequestNum) {
        params.putInt("unit_request_num_l", pRequestNum);
        return this;
    }

    public final UnitEvent withFillCount(int pFillCount) {
        params.putInt("fill_count_l", pFillCount);
        return this;
    }

    public final UnitEvent withResultCode(ResultCode pResultCode) {
        // A null result code is reported as an empty string rather than being omitted.
        params.putString("result_code_s", pResultCode == null ? "" : pResultCode.code);
        return this;
    }

    @Override
    protected final void prepare() {
    }
}
