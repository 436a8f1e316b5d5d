/*
 * Replacement for the maker's HTTP request library: sends the request over HttpURLConnection on a
 * pool thread, parses the body, and calls back on the main thread.
 */
package org.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.interlaken.common.thread.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestTask<Req extends Request, Resp> {
    private final Req request;
    private final ResponseParser<Resp> parser;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestTask(Context context, Req request, ResponseParser<Resp> parser) {
        this.request = request;
        this.parser = parser;
    }

    public void execute(final RequestCallback<Resp> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final RequestResult<Resp> result = new RequestResult<>();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    byte[] body = request.getBody();
                    if (body != null) {
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    int status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        result.data = parser.parse(readAll(connection.getInputStream()));
                    }
                    result.code = status == HttpURLConnection.HTTP_OK ? 0 : status;
                    connection.disconnect();
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
