/*
 * Reads the whole crash file into memory and sends it as the plain-text body of one HTTPS POST,
 * with the tag as a URL-encoded query parameter. Host and path are read from ServerConfig on each
 * call. Any exception returns -1, including a missing file or a network error, and so does any
 * status other than 200. The connection is disconnected on every path.
 */
package com.elderex.superb.booster.crashcollector;

import android.content.Context;

import com.turbo.global.utils.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a stored crash to the crash server ("crash.host" + "crash.path.up" in ServerConfig).
 */
public class CrashUploader {
    private final Context context;

    public CrashUploader(Context context) {
        this.context = context;
    }

    /** 0 when the server took the crash, -1 on any failure. */
    public int upload(File crashFile, String tag) {
        HttpURLConnection connection = null;
        try {
            ServerConfig config = ServerConfig.getInstance(context);
            URL url = new URL("https://" + config.getHost("crash.host") + config.getPath("crash.path.up")
                    + "?tag=" + URLEncoder.encode(tag, "UTF-8"));
            byte[] body = read(crashFile);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            // Fixed-length mode streams the body without buffering it again, and it requires
            // exactly body.length bytes to be written.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Only 200 counts as success; a 201 or 204, for example, also returns -1.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? 0 : -1;
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] read(File file) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            // Copies 4096 bytes at a time until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }
}
