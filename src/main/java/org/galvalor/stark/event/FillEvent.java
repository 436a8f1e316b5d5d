/*
 * Builds and reports a tracking event for one ad source's fill result, timed per session under a
 * slot string made of the request key plus the mediation id. The static reportTake sets a start
 * mark in SessionManager. withResult later sets an end mark under this event's code, reads the
 * elapsed time between the two marks and adds it as take_l, along with placement, source and
 * result fields. When report runs, prepare looks up the cached AdData by key and, depending on
 * which network's native ad it holds, adds advertiser, package, price and type fields to the same
 * Bundle.
 */
package org.galvalor.stark.event;

import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.json.JSONObject;
import org.galvalor.stark.meta.AdMetaExtractor;
import org.galvalor.stark.nativeads.AdData;
import org.galvalor.stark.nativeads.AdInfo;
import org.galvalor.stark.nativeads.ResultCode;
import org.galvalor.stark.stat.AdCache;
import org.galvalor.stark.stat.AdLogger;
import org.galvalor.stark.stat.SessionManager;

public final class FillEvent extends TrackEvent {

    public FillEvent() {
        super(67246709);
    }

    public FillEvent(String key) {
        super(key, 67246709);
    }

    /**
     * Must be called before withResult with the same requestKey and AdInfo, so that getTake there
     * finds a start mark. Nothing is recorded when the info, its session or the key is missing.
     */
    public static void reportTake(AdInfo pInfo, String requestKey) {
        if (pInfo == null || TextUtils.isEmpty(pInfo.sessionId) || TextUtils.isEmpty(requestKey)) return;

        // The slot name is requestKey joined to mediationId, e.g. "k1" and "m9" give "k1m9".
        // withResult must build the identical string to find this mark.
        SessionManager.getInstance().markTime(pInfo.sessionId, 50475125, requestKey + pInfo.mediationId);
    }

    /**
     * A null info returns this unchanged. pResultCode is read without a null check, so it must not
     * be null.
     */
    public final FillEvent withResult(AdInfo pInfo, String requestKey, ResultCode pResultCode, String pInfoDesc) {
        if (pInfo == null) {
            return this;
        }
        String session = pInfo.sessionId;
        String mediationId = pInfo.mediationId;
        int sourceIndex = pInfo.requestNum;
        long sourceTimeout = pInfo.timeout;
        String resultCode = pResultCode.code;
        String placementId = pInfo.placementId;
        String sourceId = pInfo.sourceId;

        SessionManager.getInstance().markTime(session, 67246709, requestKey + mediationId);
        // take_l is added only when SessionManager gives a positive duration between the
        // reportTake mark and the mark just set.
        long take = SessionManager.getInstance().getTake(session, 50475125, 67246709, requestKey + mediationId);
        if(take > 0) params.putLong("take_l", take);

        // On any non-OK result the end mark is dropped. On success it stays, and RequestEvent and
        // ResultEvent measure from it for the same slot.
        if (pResultCode != ResultCode.RESULT_0K) {
            SessionManager.getInstance().removeTime(session, 67246709, requestKey + mediationId);
        }

        params.putString("session_id_s", session);
        //如果有 placementId，上报 placementId，同时上报 mediationId
        if (!TextUtils.isEmpty(placementId)) {
            params.putString("placement_id_s", placementId);
            params.putString("mediation_id_s", mediationId);
        } else {
            // Without a placement id, the mediation id goes into placement_id_s and mediation_id_s
            // is left unset.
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
        if (!TextUtils.isEmpty(pInfoDesc)) {
            params.putString("result_info_s", pInfoDesc);
        }
        params.putString("result_code_s", resultCode);
        return this;
    }

    public final FillEvent withFillCount(int pFillCount) {
        params.putInt("fill_count_l", pFillCount);
        return this;
    }

    public final FillEvent withStyle(String style) {
        // The style "-1" is treated like an empty style and leaves style_s unset.
        if (!TextUtils.isEmpty(style) && !TextUtils.equals("-1", style)) {
            params.putString("style_s", style);
        }
        return this;
    }

    @Override
    protected final void prepare() {
        // prepare runs inside report before dispatch. Without a key or cached AdData there is
        // nothing to enrich, and the event still dispatches whatever the builders added.
        if(TextUtils.isEmpty(key)) return;

        AdData data = AdCache.get(key);
        if(data == null) return;

        final Object ad = data.sourceAd;
        if (ad == null || params == null) return;

        AdMetaExtractor.AdMetaInfo info = null;
        // For Google native ads, metadata is read by walking chains of named fields through
        // AdMetaExtractor, with a JSON search as fallback.
        if (ad instanceof NativeAd) {
            String session = params.getString("session_id_s");
            NativeAd nativeAd = (NativeAd) ad;
            // These defaults stay in place for the diagnostic log when the ad is neither a content
            // ad nor an app-install ad.
            String adType = "U_K";
            String advertiser = "";
            Object extracted = null;
            String classType = "false";
            String field = "NULL";
            String testField = "U_L";
            // Content ads expose an advertiser name directly. It is kept as a fallback package
            // value and logged as the test field.
            if (nativeAd instanceof NativeContentAd) {
                field = "0";
                NativeContentAd adContent = (NativeContentAd) nativeAd;
                CharSequence charSequence = adContent.getAdvertiser();
                if (charSequence != null) {
                    advertiser = charSequence.toString();
                }

                extracted = AdMetaExtractor.readField(nativeAd, "zzHu", "zzGA", "zzGM");
                if (!(extracted instanceof JSONObject)) {
                    // A second field path, tried only when the first one does not yield a
                    // JSONObject.
                    extracted = AdMetaExtractor.readField(nativeAd, "zzHu", "zzrk", "h", "f");
                }
                adType = "contentAd";
                testField = advertiser;
            } else if (nativeAd instanceof NativeAppInstallAd) {
                field = "1";
                extracted = AdMetaExtractor.readField(nativeAd, "zzHr", "zzrk", "j", "f");
                // testField records which field path was used, "j" or "a", for the diagnostic log.
                testField = "j";
                if(!(extracted instanceof JSONObject)) {
                    extracted = AdMetaExtractor.readField(nativeAd, "zzHr", "zzrk", "a", "f");
                    testField = "a";
                }
                adType = "installAd";
            }

            if(extracted != null) {
                // classType becomes "true" whenever any object was read, even one that is not a
                // JSONObject.
                classType = "true";
            }

            final StringBuffer nativeBuffer = new StringBuffer();
            // If no path produced a JSONObject, searchJson scans the ad with the given limits and
            // writes its trace into nativeBuffer. The boolean tells parse whether this is an
            // app-install ad.
            info = AdMetaExtractor.parse(extracted instanceof JSONObject ? (JSONObject) extracted
                    : AdMetaExtractor.searchJson(nativeAd, 1, 20, 5, nativeBuffer), nativeAd instanceof NativeAppInstallAd);

            // The log is written only when the search appended to nativeBuffer, so a direct field
            // hit produces no log entry.
            if (!TextUtils.isEmpty(session) && nativeBuffer.length() > 0) {
                AdLogger.log(session, adType, testField, classType, info.advertiser, info.pkg, nativeBuffer.toString());
            }

            // When parsing finds no advertiser, the content ad's advertiser name is stored as the
            // package. For other ad kinds that name is empty.
            if (TextUtils.isEmpty(info.advertiser)) {
                info.pkg = advertiser;
            }

            // type ends up "0" for content ads, "1" for app-install ads and "NULL" otherwise.
            info.type = field;
        } else if (ad instanceof com.facebook.ads.NativeAd) {
            info = AdMetaExtractor.fromFacebook((com.facebook.ads.NativeAd)ad);
        } else if (ad instanceof com.mopub.nativeads.NativeAd) {
            info = AdMetaExtractor.fromMopub((com.mopub.nativeads.NativeAd)ad);
        }

        // Facebook and MoPub results share this output, and an empty type is sent as "NULL". For
        // any other ad class info stays null and nothing is added.
        if (info != null && params != null) {
            params.putString("advertiser_s", info.advertiser);
            params.putString("pkg_s", info.pkg);
            params.putString("bid_price_s", info.bidPrice);
            params.putString("charge_price_s", info.chargePrice);
            params.putString("type_s", TextUtils.isEmpty(info.type) ? "NULL" : info.type);
        }
    }
}
