/*
 * Sends one app's details to a cloud checking service and returns the service's verdict as a
 * CloudResult. It gathers device and host-app attributes into a parameter map and adds a
 * one-element "params" array describing the app. It posts the body to a configured URL and parses
 * the first entry of the reply. The host package name, signature hash, installer and screen
 * metrics are stored on the shared SecurityConfig singleton the first time, so later calls reuse
 * them. A nonzero "ay" code in the reply becomes a CloudException, and the input's identity fields
 * are copied onto the returned result.
 */
package com.albeno.security.cloud;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.albeno.security.model.CloudResult;
import com.albeno.security.request.BaseCloudRequest;
import com.albeno.security.request.CloudException;
import com.albeno.security.request.HttpClient;
import com.albeno.security.request.HttpRequest;
import com.albeno.security.request.HttpRequest.HttpRequestBuilder;
import com.albeno.security.request.SecurityConfig;
import com.albeno.security.request.SecurityConfig.ParamKey;
import com.albeno.security.process.ProcessInfo;
import com.albeno.security.config.ConfigReader;
import com.albeno.security.util.CacheFactory;
import com.albeno.security.util.DebugLogger;
import com.albeno.security.util.NetworkUtils;
import com.albeno.security.util.StringUtils;
import com.albeno.security.util.UrlKeys;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.interlaken.common.net.NetworkUtil;
import org.interlaken.common.utils.ApkRegisterUtils;
import org.interlaken.common.utils.ConvertUtil;
import org.interlaken.common.utils.MccUtil;
import org.interlaken.common.utils.PackageUtil;
import org.interlaken.common.utils.PhoneId;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudChecker extends BaseCloudRequest {

    /**
     * Read once when the class is loaded; every request posts to this same URL.
     */
    private static final String checkUrl = ConfigReader.read(UrlKeys.CONFIG_FILE, "av.check.url");

    private DebugLogger logger = new DebugLogger(CloudChecker.class.getSimpleName());
    /**
     * A static flag that defaults to false; only when it is true is the raw reply logged further
     * down.
     */
    private static boolean enabled;

    /**
     * Both arguments must be non-null, since their fields are read directly. A missing network or
     * an empty reply throws an unchecked RuntimeException, not CloudException. A missing "ay",
     * "az" or "bb" key surfaces as a JSONException.
     */
    public final CloudResult queryCloud(
            Context context, CloudResult input)
            throws CloudException, IOException, JSONException {

        CloudResult result = new CloudResult();

        SecurityConfig sc = SecurityConfig.getInstance();
        // The start time is taken only in debug mode, where it is used to log how long building
        // the parameters took.
        long startTime = SecurityConfig.debug ? System.currentTimeMillis() : 0L;
        // NETWORK_TYPE and CONNECTION_TYPE both write the key "net". CONNECTION_TYPE comes later
        // in this array, so its value is the one left in the map.
        int[] paramKeys = new int[]{
                ParamKey.CLIENT_ID,
                ParamKey.ANDROID_ID,
                ParamKey.PID,
                ParamKey.CHANNEL_ID,
                ParamKey.VERSION_CODE,
                ParamKey.VERSION_NAME,
                ParamKey.MODEL,
                ParamKey.NETWORK_TYPE,
                ParamKey.MANUFACTURER,
                ParamKey.SDK,
                ParamKey.OS,
                ParamKey.COUNTRY_CODE,
                ParamKey.LOCALE,
                ParamKey.SIG_HASH,
                ParamKey.PACKAGE_NAME,
                ParamKey.SCREEN_WIDTH,
                ParamKey.SCREEN_HEIGHT,
                ParamKey.SCREEN_DPI,
                ParamKey.INSTALL_SOURCE,
                ParamKey.CONNECTION_TYPE,
                ParamKey.LOCALE_TIME,
        };

        Map<String, String> params = new HashMap<String, String>();
        // The application context is used for most lookups below; the caller's context is used
        // only for the one-time setup and the first client id call.
        Context ctx = context.getApplicationContext();
        // An empty package name marks the singleton as not yet filled. The name is assigned before
        // the try block, so if the package lookup fails, this block is skipped on later calls and
        // sigHash and installSource are not retried.
        if (TextUtils.isEmpty(sc.packageName)) {
            PackageManager pm = context.getPackageManager();
            sc.packageName = context.getPackageName();
            try {
                PackageInfo pi = pm.getPackageInfo(sc.packageName, PackageManager.GET_SIGNATURES);
                // Only the first signing certificate is hashed, and the hash is the MD5 of its
                // encoded bytes.
                if (pi != null && pi.signatures != null && pi.signatures.length > 0) {
                    byte[] array = pi.signatures[0].toByteArray();
                    sc.sigHash = ConvertUtil.getMD5(array);
                }

                // Android returns null here when the installer is unknown, and that null is what
                // gets sent as installSource.
                sc.installSource = pm.getInstallerPackageName(sc.packageName);
            } catch (Exception e) {
                if (SecurityConfig.debug) {
                    Log.e(SecurityConfig.tag, "err", e);
                }
            }

            // Screen size and density come from the default display and are cached along with the
            // package data.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            sc.screenWidth = dm.widthPixels;
            sc.screenHeight = dm.heightPixels;
            sc.screenDpi = dm.densityDpi;
        }

        // The client id is fetched twice. The first call's result is passed into the second call,
        // and the second call's result is the value that gets sent.
        String clientId = "";
        for (int paramKey : paramKeys) {
            // Any constant that no case matches is stored under "default" with an empty value.
            String key = "default", value = "";
            switch (paramKey) {
                case ParamKey.CLIENT_ID:
                    key = "clientId";
                    clientId = ApkRegisterUtils.getClientId(context, clientId);
                    value = ApkRegisterUtils.getClientId(ctx, clientId);
                    break;
                case ParamKey.ANDROID_ID:
                    key = "androidId";
                    value = PhoneId.getAndroidId(ctx);
                    break;
                case ParamKey.PID:
                    key = "pid";
                    value = String.valueOf(ProcessInfo.getInstance().getPid());
                    break;
                case ParamKey.CHANNEL_ID:
                    key = "channelId";
                    value = ApkRegisterUtils.getChannelId(ctx);
                    break;
                case ParamKey.VERSION_CODE:
                    key = "versionCode";
                    value = String.valueOf(PackageUtil.getSelfVersionCode(ctx));
                    break;
                case ParamKey.VERSION_NAME:
                    key = "versionName";
                    value = SecurityConfig.getVersionName(ctx);
                    break;
                case ParamKey.MODEL:
                    key = "model";
                    // String.valueOf turns a null field into "null". An English locale keeps the
                    // lowercasing independent of the device language.
                    value = String.valueOf(Build.MODEL).toLowerCase(Locale.ENGLISH);
                    break;
                case ParamKey.NETWORK_TYPE:
                    key = "net";
                    value = SecurityConfig.getNetworkType(ctx);
                    break;
                case ParamKey.MANUFACTURER:
                    key = "manufacturer";
                    value = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ENGLISH);
                    break;
                case ParamKey.SDK:
                    key = "sdk";
                    value = String.valueOf(Build.VERSION.SDK_INT);
                    break;
                case ParamKey.OS:
                    key = "os";
                    value = String.valueOf(Build.VERSION.RELEASE);
                    break;
                case ParamKey.COUNTRY_CODE:
                    key = "ccode";
                    value = MccUtil.getMccCountryCode(ctx);
                    break;
                case ParamKey.LOCALE:
                    key = "locale";
                    value = SecurityConfig.getLocale();
                    break;
                case ParamKey.SIG_HASH:
                    key = "sigHash";
                    value = sc.sigHash;
                    break;
                case ParamKey.PACKAGE_NAME:
                    key = "packageName";
                    value = sc.packageName;
                    break;
                case ParamKey.SCREEN_WIDTH:
                    key = "screenWidth";
                    value = String.valueOf(sc.screenWidth);
                    break;
                case ParamKey.SCREEN_HEIGHT:
                    key = "screenHeight";
                    value = String.valueOf(sc.screenHeight);
                    break;
                case ParamKey.SCREEN_DPI:
                    key = "screenDpi";
                    value = String.valueOf(sc.screenDpi);
                    break;
                case ParamKey.INSTALL_SOURCE:
                    key = "installSource";
                    value = sc.installSource;
                    break;
                case ParamKey.CONNECTION_TYPE:
                    key = "net";
                    value = String.valueOf(NetworkUtil.getConnectionType(ctx));
                    break;
                case ParamKey.LOCALE_TIME:
                    Calendar cal = Calendar.getInstance();
                    Date time = cal.getTime();
                    // The pattern gives a 14-digit timestamp, from year down to second, in the
                    // device's default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    key = "localeTime";
                    value = sdf.format(time);
                    break;
                case ParamKey.LOCALE_ZONE:
                    key = "localeZone";
                    // The raw offset leaves out daylight saving time. For example, 19800000 ms
                    // converts to 330 minutes.
                    int rawOffset = Calendar.getInstance().getTimeZone().getRawOffset();
                    value = String.valueOf(TimeUnit.MINUTES.convert(rawOffset, TimeUnit.MILLISECONDS));
                    break;
            }
            // A later put with the same key replaces the earlier value, which is how the duplicate
            // "net" key resolves.
            params.put(key, value);
        }

        if (SecurityConfig.debug) {
            // The full parameter map, including device identifiers, is logged only when debug is
            // on.
            Log.i(SecurityConfig.tag, "params: " + params);
            Log.i(SecurityConfig.tag, "build params cost=" + (System.currentTimeMillis() - startTime) + "ms");
        }

        // The map goes into the base class's builder, and the app description array is then added
        // to the result under "params".
        JSONObject jsonReq = buildParams(params);

        JSONArray jsonParams = new JSONArray();
        JSONObject objParam = new JSONObject();
        // Empty string fields are replaced with "" so that their keys are always present in the
        // JSON.
        objParam.put("aa", StringUtils.isEmpty(input.fileKey) ? "" : input.fileKey);
        objParam.put("bm", StringUtils.isEmpty(input.bundleMd5) ? "" : input.bundleMd5);
        objParam.put("ac", StringUtils.isEmpty(input.appChannel) ? "" : input.appChannel);
        objParam.put("ad", StringUtils.isEmpty(input.appDesc) ? "" : input.appDesc);
        objParam.put("bn", StringUtils.isEmpty(input.packageName) ? "" : input.packageName);
        objParam.put("af", StringUtils.isEmpty(input.appFlags) ? "" : input.appFlags);
        objParam.put("aq", input.appSize);
        // These fields are put without an empty check. With org.json, a null value removes the key
        // instead of storing it.
        objParam.put("ap", input.appPath);
        objParam.put("ao", input.appOwner);
        objParam.put("ag", input.appTag);
        objParam.put("ah", input.signMd5);
        // The type is always "apk", and "ae" is always sent empty.
        objParam.put("ab", "apk");
        objParam.put("ae", "");
        // The array always holds exactly one entry, which matches the reply being read at index 0.
        jsonParams.put(objParam);
        jsonReq.put("params", jsonParams);
        String body = jsonReq.toString();
        // The network is checked only after the body has been built, so the parameter work still
        // happens when offline.
        if (!NetworkUtils.isAvailable(context)) {
            throw new RuntimeException("net work is not available.");
        }
        HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder().url(checkUrl);
        builder.body = body;
        HttpRequest request = new HttpRequest(builder);
        HttpClient client = HttpClient.getInstance();
        // IOException from the client propagates to the caller unchanged.
        String response = client.send(request);
        if (StringUtils.isEmpty(response)) {
            throw new RuntimeException("net work error.");
        } else {
            JSONObject obj = new JSONObject(response);
            int code = obj.getInt("ay");
            String desc = obj.getString("az");
            // The code under "ay" must be zero; any other value is thrown together with the text
            // from "az".
            if (code != 0) {
                throw new CloudException(code, desc);
            }

            if (enabled) {
                // Log to logcat and, when a log file is set, append a timestamped copy
                DebugLogger log = this.logger;
                String msg = "cloud check result = " + response;
                if (log.enabled) {
                    String line = log.getHeader() + log.prefix + msg + log.suffix;
                    Log.i(log.tag, line);
                    // "i" is never empty, so the level is always " -i- ", which the upper-casing
                    // below turns into " -I- ".
                    String level = DebugLogger.isEmpty("i") ? " -i- " : new StringBuilder(" -").append("i").append("- ").toString();
                    String tagPart = "";
                    if (!DebugLogger.isEmpty(log.tag)) {
                        tagPart = " -" + log.tag + "- ";
                    }
                    // The file copy is written only when a log file is set; logcat output needs
                    // only the logger's own flag.
                    if (log.logFile != null) {
                        DebugLogger.write(log.logFile, DebugLogger.getTimestamp() + level.toUpperCase() + tagPart + line);
                    }
                }
            }

            obj = new JSONObject(response);
            // getJSONArray throws when "bb" is missing or is not an array. An empty array leaves
            // the result as a fresh, unfilled CloudResult.
            JSONArray arr = obj.getJSONArray("bb");

            if (arr != null && arr.length() > 0) {
                // Only the first reply entry is parsed, matching the single request entry.
                result.parse(context, arr.getJSONObject(0));
                // If parsing produced no cache or an empty one, a fresh cache is built from the
                // parsed cacheKey.
                if (result.cache == null || result.cache.items.isEmpty()) {
                    result.cache = CacheFactory.create(context, result.cacheKey);
                }
                // The caller's identity fields overwrite whatever parse set, so the result can be
                // matched back to the input app. Some of these fields, such as appIcon, token and
                // sessionId, were never sent to the service.
                result.appChannel = input.appChannel;
                result.packageName = input.packageName;
                result.appDesc = input.appDesc;
                result.appIcon = input.appIcon;
                result.appTag = input.appTag;
                result.appFlags = input.appFlags;
                result.appSize = input.appSize;
                result.appOwner = input.appOwner;
                result.appTime = input.appTime;
                result.appScore = input.appScore;
                result.appPath = input.appPath;
                result.token = input.token;
                result.signMd5 = input.signMd5;
                result.sessionId = input.sessionId;
                result.bundleMd5 = input.bundleMd5;
            }
        }
        // Returns the filled result, or an empty CloudResult when the reply's "bb" array had no
        // entries.
        return result;
    }
}
