/*
 * Builds the encrypted query for fetching the backend's replies to earlier feedback, and turns the
 * server's JSON answer into a PullResult for the caller. buildPullUrl gathers device and app
 * parameters in a fixed order, adds the stored feedback id and a seconds timestamp, then
 * DES-encrypts, Base64-encodes and URL-encodes the whole string. The same instance also serves as
 * Volley's success and error listener: a response is parsed with ReplyParser on a ThreadPool task,
 * while an error is reported straight away, and in both cases the callback, if set, receives
 * exactly one PullResult.
 */
package com.lib.feedback.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lib.feedback.FeedbackCallback;
import com.lib.feedback.FeedbackConfig;
import com.lib.feedback.model.PullResult;
import com.lib.feedback.model.ReplyParser;
import com.lib.feedback.util.PullParams;

import java.net.URLEncoder;
import java.util.List;

import org.interlaken.common.share.CommonSharedPref;
import org.interlaken.common.thread.ThreadPool;
import org.interlaken.common.utils.ConvertUtil;
import org.interlaken.common.utils.Libs;
import org.interlaken.common.utils.PackageUtil;
import org.json.JSONObject;

/**
 *
 *         获反馈问题后台回复
 */

public final class PullFeedbackRequest implements Response.Listener<JSONObject>, Response.ErrorListener {
    final Context context;
    final FeedbackCallback<PullResult> callback;
    public final FeedbackConfig config;

    public PullFeedbackRequest(Context context, FeedbackConfig config, FeedbackCallback<PullResult> callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    /**
     * Parsing runs inside a task submitted to ThreadPool, so onResult is invoked from that task
     * rather than from the thread that delivered the response; a null response yields an error
     * PullResult instead of reaching ReplyParser.
     */
    @Override
    public final void onResponse(final JSONObject response) {
        ThreadPool.getInstance().submit(new Runnable() {
            public final void run() {
                if (response == null) {
                    if (PullFeedbackRequest.this.callback != null) {
                        PullFeedbackRequest.this.callback.onResult(new PullResult("reponse jsonObject==null"));
                    }
                    return;
                }
                List result = ReplyParser.parse(response);
                if (PullFeedbackRequest.this.callback != null) {
                    PullFeedbackRequest.this.callback.onResult(new PullResult(result));
                }

            }
        });
    }

    /**
     * Unlike onResponse, no task is submitted: the callback gets a fixed error message on the
     * calling thread, and the VolleyError itself is not passed on.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        if (this.callback != null) {
            this.callback.onResult(new PullResult("pull onErrorResponse-->"));
        }

    }

    /**
     * Returns null when org.homeplanet.c.d_2.c gives an empty value, an empty string when
     * encryption or encoding throws, and the encoded payload otherwise.
     */
    public final String buildPullUrl() {
        // Falls back to 0 when no fb_id is stored under feedbackinfo.
        int feedBackId = CommonSharedPref.getInt("feedbackinfo", this.context, "fb_id", 0);
        if (TextUtils.isEmpty(org.homeplanet.c.d_2.c(this.context)))
            return null;
        Object[] args = new Object[3];
        PullParams pullParams = PullParams.getInstance();
        // The array order fixes the order of the query pairs; each key appends one "&name=value"
        // pair.
        PullParams.Param[] keys = {PullParams.Param.CLIENT_ID, PullParams.Param.PID, PullParams.Param.CHANNEL_ID,
                PullParams.Param.VERSION_CODE, PullParams.Param.VERSION_NAME, PullParams.Param.LOCALE,
                PullParams.Param.PACKAGE_NAME, PullParams.Param.SCREEN_WIDTH, PullParams.Param.SCREEN_HEIGHT,
                PullParams.Param.SCREEN_DPI};
        StringBuilder builder = new StringBuilder(256);
        // PullParams is a shared singleton; an empty packageName is taken as not yet initialised,
        // so init runs with this context before its fields are read.
        if (TextUtils.isEmpty(pullParams.packageName)) {
            pullParams.init(this.context);
        }
        for (PullParams.Param key : keys) {
            switch (key) {
                case CLIENT_ID:
                    builder.append("&clientId=");
                    builder.append(org.homeplanet.c.d_2.c(this.context));
                    break;
                case PID:
                    builder.append("&pid=");
                    builder.append(String.valueOf(this.config.pid));
                    break;
                case CHANNEL_ID:
                    builder.append("&channelId=");
                    builder.append(org.homeplanet.c.d_2.b(this.context));
                    break;
                case VERSION_CODE:
                    builder.append("&versionCode=");
                    builder.append(String.valueOf(PackageUtil.getSelfVersionCode(this.context)));
                    break;
                case VERSION_NAME:
                    builder.append("&versionName=");
                    builder.append(PullParams.getVersionName(this.config.appVersionName, this.config.appVersionSuffix));
                    break;
                case LOCALE:
                    builder.append("&locale=");
                    builder.append(PullParams.getLocale());
                    break;
                case PACKAGE_NAME:
                    builder.append("&packageName=");
                    builder.append(pullParams.packageName);
                    break;
                case SCREEN_WIDTH:
                    builder.append("&screenWidth=");
                    builder.append(pullParams.screenWidth);
                    break;
                case SCREEN_HEIGHT:
                    builder.append("&screenHeight=");
                    builder.append(pullParams.screenHeight);
                    break;
                case SCREEN_DPI:
                    builder.append("&screenDpi=");
                    builder.append(pullParams.screenDpi);
                    break;
                default:
                    break;
            }
        }
        args[0] = PullParams.formatParams(builder.toString());
        args[1] = feedBackId;
        // Integer division turns milliseconds into whole seconds, e.g. 5999 ms becomes 5.
        args[2] = String.valueOf(System.currentTimeMillis() / 1000L);
        // With no stored id the tail reads "&feedback_id=0&request_time=" followed by the seconds
        // value.
        String params = String.format("%s&feedback_id=%s&request_time=%s", args);
        // 参数经DES加密、Base64编码后再URL编码
        try {
            return URLEncoder.encode(Libs.encodeBase64(Libs.DES_encrypt(params, ConvertUtil.getHttpDesKey())), "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
