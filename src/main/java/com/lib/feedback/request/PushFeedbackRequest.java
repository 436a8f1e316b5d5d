/*
 * Builds the encrypted query that submits a feedback message with device statistics, and reports
 * the server's status back to the caller as a PushResult. buildPushUrl collects CPU, memory and
 * storage figures, Base64- and URL-encodes the message text, appends app and device parameters in
 * a fixed order, then adds the stored feedback id, timestamp, contact details and image link. The
 * assembled query is DES-encrypted, Base64-encoded and URL-encoded as one string. As Volley's
 * listener, the instance reads the status field on a ThreadPool task for a success response and
 * reports errors immediately, handing the callback exactly one PushResult either way.
 */
package com.lib.feedback.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lib.feedback.FeedbackCallback;
import com.lib.feedback.FeedbackConfig;
import com.lib.feedback.model.PushResult;
import com.lib.feedback.util.DeviceStats;
import com.lib.feedback.util.PushParams;

import java.net.URLEncoder;
import java.util.Locale;

import org.interlaken.common.net.NetworkUtil;
import org.interlaken.common.share.CommonSharedPref;
import org.interlaken.common.thread.ThreadPool;
import org.interlaken.common.utils.ApkRegisterUtils;
import org.interlaken.common.utils.ConvertUtil;
import org.interlaken.common.utils.Libs;
import org.interlaken.common.utils.MccUtil;
import org.interlaken.common.utils.PackageUtil;
import org.interlaken.common.utils.StorageDeviceUtils;
import org.json.JSONObject;

public final class PushFeedbackRequest implements Response.Listener<JSONObject>, Response.ErrorListener {
    final Context context;
    final FeedbackCallback<PushResult> callback;
    public final FeedbackConfig config;

    public PushFeedbackRequest(Context context, FeedbackConfig config, FeedbackCallback<PushResult> callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    /**
     * Work happens in a task submitted to ThreadPool, so the callback runs from that task; a null
     * response short-circuits to an error PushResult.
     */
    @Override
    public final void onResponse(final JSONObject response) {
        ThreadPool.getInstance().submit(new Runnable() {
            public final void run() {
                if (response == null) {
                    if (PushFeedbackRequest.this.callback != null) {
                        PushFeedbackRequest.this.callback.onResult(new PushResult("reponse jsonObject==null"));
                    }
                    return;
                }
                // optString returns an empty string when the status key is missing, so a body
                // without it still produces a PushResult rather than an exception.
                String status = response.optString("status");
                if (PushFeedbackRequest.this.callback != null) {
                    PushFeedbackRequest.this.callback.onResult(new PushResult(status));
                }

            }
        });
    }

    /**
     * Reports a fixed message on the calling thread; the VolleyError details are dropped.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        if (this.callback != null) {
            this.callback.onResult(new PushResult("push onErrorResponse-->"));
        }

    }

    /**
     * plainText may be null, in which case content stays null and String.format writes the text
     * "null" for it; email, contactWay and imageLink are inserted as given, without their own
     * encoding.
     */
    public final String buildPushUrl(String email, String contactWay, String plainText, String imageLink) {
        int cpuCore = DeviceStats.getCpuCoreCount();
        int cpuFrequency = 0;
        // Shifting right by 10 divides by 1024 and the int cast truncates, e.g. 3,000,000 becomes
        // 2929.
        int memoryTotal = (int) (DeviceStats.getTotalMemory() >> 10);
        int memoryFree = (int) (DeviceStats.getFreeMemory() >> 10);
        // Shifting right by 20 divides by 1,048,576, e.g. 5,000,000,000 becomes 4768.
        int storageTotal = (int) (StorageDeviceUtils.getDataFileSpaceTotalSize() >> 20);
        int storageFree = (int) (StorageDeviceUtils.getDataFileSpaceFreeSize() >> 20);
        String content = null;
        if (plainText != null) {
            try {
                // The text is Base64-encoded from its bytes in the platform default charset;
                // Base64.DEFAULT inserts line breaks, which URL encoding then escapes along with
                // '+', '/' and '='; an encoding failure aborts with an empty string.
                content = URLEncoder.encode(Base64.encodeToString(plainText.getBytes(), Base64.DEFAULT), "UTF-8");
            } catch (Exception ex) {
                return "";
            }
        }

        PushParams pushParams = PushParams.getInstance();
        // The array order fixes the order of the query pairs, one "&name=value" pair per key.
        PushParams.Param[] keys = {PushParams.Param.CLIENT_ID, PushParams.Param.PID, PushParams.Param.CHANNEL_ID,
                PushParams.Param.VERSION_CODE, PushParams.Param.VERSION_NAME, PushParams.Param.MODEL,
                PushParams.Param.NET, PushParams.Param.MANUFACTURER, PushParams.Param.SDK,
                PushParams.Param.OS, PushParams.Param.CCODE, PushParams.Param.LOCALE,
                PushParams.Param.PACKAGE_NAME, PushParams.Param.SCREEN_WIDTH, PushParams.Param.SCREEN_HEIGHT,
                PushParams.Param.SCREEN_DPI};
        StringBuilder builder = new StringBuilder(256);
        // An empty packageName marks the shared PushParams singleton as uninitialised, so its
        // fields are filled from this context before use.
        if (TextUtils.isEmpty(pushParams.packageName)) {
            pushParams.init(context);
        }
        for (PushParams.Param key : keys) {
            switch (key) {
                case CLIENT_ID:
                    builder.append("&clientId=");
                    builder.append(ApkRegisterUtils.getClientId(context, ""));
                    break;
                case PID:
                    builder.append("&pid=");
                    builder.append(String.valueOf(config.pid));
                    break;
                case CHANNEL_ID:
                    builder.append("&channelId=");
                    builder.append(ApkRegisterUtils.getChannelId(context));
                    break;
                case VERSION_CODE:
                    builder.append("&versionCode=");
                    builder.append(String.valueOf(PackageUtil.getSelfVersionCode(context)));
                    break;
                case VERSION_NAME:
                    builder.append("&versionName=");
                    builder.append(PushParams.getVersionName(config.appVersionName, config.appVersionSuffix));
                    break;
                case MODEL:
                    builder.append("&model=");
                    // String.valueOf turns a null Build field into "null", and lower-casing with
                    // Locale.ENGLISH keeps the result independent of the device language.
                    builder.append(String.valueOf(Build.MODEL).toLowerCase(Locale.ENGLISH));
                    break;
                case NET:
                    builder.append("&net=");
                    builder.append("");
                    break;
                case MANUFACTURER:
                    builder.append("&manufacturer=");
                    builder.append(String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ENGLISH));
                    break;
                case SDK:
                    builder.append("&sdk=");
                    builder.append(String.valueOf(Build.VERSION.SDK_INT));
                    break;
                case OS:
                    builder.append("&os=");
                    builder.append(String.valueOf(Build.VERSION.RELEASE));
                    break;
                case CCODE:
                    builder.append("&ccode=");
                    builder.append(MccUtil.getMccCountryCode(context));
                    break;
                case LOCALE:
                    builder.append("&locale=");
                    builder.append(PushParams.getLocale());
                    break;
                case PACKAGE_NAME:
                    builder.append("&packageName=");
                    builder.append(pushParams.packageName);
                    break;
                case SCREEN_WIDTH:
                    builder.append("&screenWidth=");
                    builder.append(pushParams.screenWidth);
                    break;
                case SCREEN_HEIGHT:
                    builder.append("&screenHeight=");
                    builder.append(pushParams.screenHeight);
                    break;
                case SCREEN_DPI:
                    builder.append("&screenDpi=");
                    builder.append(pushParams.screenDpi);
                    break;
                case CONNECTION_TYPE:
                    builder.append("&net=");
                    builder.append(NetworkUtil.getConnectionType(context));
                    break;
                default:
                    break;
            }
        }
        String params = PushParams.formatParams(builder.toString());
        Object[] args = new Object[13];
        args[0] = params;
        // The stored fb_id, or 0 when none has been saved under feedbackinfo.
        args[1] = CommonSharedPref.getInt("feedbackinfo", context, "fb_id", 0);
        args[2] = cpuCore;
        args[3] = cpuFrequency;
        args[4] = memoryTotal;
        args[5] = memoryFree;
        args[6] = storageTotal;
        args[7] = storageFree;
        // Seconds since the epoch; integer division drops the milliseconds.
        args[8] = System.currentTimeMillis() / 1000L;
        args[9] = email;
        args[10] = contactWay;
        args[11] = content;
        args[12] = imageLink;
        // Arguments fill the placeholders in order, so args and the format string must be kept in
        // step; e.g. args[11] becomes the content value.
        String query = String.format("%s&feedback_id=%s&cpu_core_num=%s&cpu_frequency=%s&memoryTotal=%s&memoryFree=%s&storageTotal=%s&storageFree=%s&request_time=%s&email=%s&contact_way=%s&content=%s&image_link=%s", args);

        // 参数经DES加密、Base64编码后再URL编码
        try {
            // Any exception in encryption or encoding makes the method return an empty string
            // instead of throwing.
            return URLEncoder.encode(Libs.encodeBase64(Libs.DES_encrypt(query, ConvertUtil.getHttpDesKey())), "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
