/*
 * Holds one feedback conversation. It builds the JSON bodies for pushes and pulls, handles the
 * server's answers through the nested listeners, and keeps the history both in prefs and in
 * historyCache. The caller sends the requests on requestQueue. For a push it must set isSending,
 * schedule a PushTimeoutTask on timeoutTimer and tag the request "push". endSending lets only one
 * of answer, error or timeout finish a push, and only an accepted answer records the message.
 * Pulls merge replies into the history by id and report it through the callback.
 */
package com.elderex.superb.booster.feedback;

import android.content.Context;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.interlaken.common.prefs.PrefUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Feedback talk with the feedback server. A push sends one message and the server answers with
 * the feedback id ("fb_id") that later pulls use to fetch the replies. The history is a JSON
 * array of {type, text[, id]} kept in "feedbackinfo"/"fb_history"; type 0 is the user's message.
 */
public class FeedbackManager {
    private static final String PREFS = "feedbackinfo";

    /**
     * Static, so every manager shares it; the pull listeners clear it on any answer or error.
     */
    public static boolean isPulling;
    /** One queue for the application, so each opening of the screen reuses its threads. */
    private static RequestQueue sharedQueue;
    /**
     * The context the shared queue was built with; a different context stops the old queue and
     * builds a new one.
     */
    private static Context queueContext;

    /**
     * The history JSON as last saved; null or empty means no history yet.
     */
    public String historyCache;
    public Context context;
    public RetryPolicy retryPolicy;
    public RequestQueue requestQueue;
    /**
     * Read without the lock, and set back to false only inside the synchronized endSending.
     */
    public volatile boolean isSending;
    public Timer timeoutTimer;
    public FeedbackCallback callback;
    /** The content of the push in progress; it joins the history when the push succeeds. */
    private String pushContent;

    public FeedbackManager(Context context, FeedbackCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        // A 10-second timeout with no retries; the backoff multiplier has no effect when there are
        // zero retries.
        this.retryPolicy = new DefaultRetryPolicy(10000, 0, 1f);
        // Passes the application context, so every manager of the same app gets the same queue.
        this.requestQueue = queue(this.context);
    }

    private static synchronized RequestQueue queue(Context app) {
        // Stopping the old queue halts its dispatchers, so requests still waiting on it are no
        // longer processed.
        if (sharedQueue == null || queueContext != app) {
            if (sharedQueue != null) {
                sharedQueue.stop();
            }
            sharedQueue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return sharedQueue;
    }

    /** Reports every message of history to the callback; hasNewMsg tells it to show them. */
    public void parseHistory(JSONArray history, boolean hasNewMsg) throws JSONException {
        // getInt or getString throws for a row that lacks type or text, and in that case the
        // callback is not called at all.
        List<FeedbackMessage> list = new ArrayList<FeedbackMessage>(history.length());
        for (int i = 0; i < history.length(); i++) {
            JSONObject item = history.getJSONObject(i);
            FeedbackMessage message = new FeedbackMessage();
            message.type = item.getInt("type");
            message.text = item.getString("text");
            list.add(message);
        }
        // Copied to a local so a concurrent change to callback cannot null it between the check
        // and the call.
        FeedbackCallback cb = callback;
        if (cb != null) {
            cb.onHistoryLoaded(hasNewMsg, list);
        }
    }

    /** The pull body, or null while nothing was sent yet (no feedback id, so no replies). */
    public String buildPullBody() {
        // 0 stands for no id, since the server's id is saved only after a successful push.
        int feedbackId = PrefUtils.getInt(PREFS, context, "fb_id", 0);
        if (feedbackId == 0) {
            return null;
        }
        try {
            return new JSONObject().put("feedback_id", feedbackId)
                    .put("package_name", context.getPackageName()).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public String buildPushBody(String email, String otherContact, String content) {
        // Kept so the push listener can record this text once the server accepts it; a second
        // build before the answer replaces it.
        pushContent = content;
        try {
            // A first push sends feedback_id 0; request_time is in seconds.
            return new JSONObject().put("feedback_id", PrefUtils.getInt(PREFS, context, "fb_id", 0))
                    .put("email", email).put("contact_way", otherContact).put("content", content)
                    .put("package_name", context.getPackageName()).put("sdk", Build.VERSION.SDK_INT)
                    .put("model", Build.MODEL).put("request_time", System.currentTimeMillis() / 1000L)
                    .toString();
        } catch (JSONException e) {
            // Returns an empty body on failure, whereas buildPullBody returns null.
            return "";
        }
    }

    /**
     * Adds the replies whose id the history lacks, in the server's order, and saves the history.
     * Reports the whole history, as new when anything was added.
     */
    void mergeReplies(JSONArray replies) throws JSONException {
        // A malformed historyCache makes this throw, and the pull listener swallows the exception,
        // so nothing is reported.
        JSONArray history = historyCache == null || historyCache.isEmpty()
                ? new JSONArray() : new JSONArray(historyCache);
        Set<String> known = new HashSet<String>();
        for (int i = 0; i < history.length(); i++) {
            // Rows without an id, such as the user's own messages, add the empty string.
            known.add(history.getJSONObject(i).optString("id"));
        }
        boolean added = false;
        for (int i = 0; replies != null && i < replies.length(); i++) {
            JSONObject reply = replies.getJSONObject(i);
            String id = reply.getString("id");
            // Set.add returns false for any id already seen, so duplicates inside one answer are
            // skipped too; for example, ids a, b, b with a known add a single row for b.
            if (known.add(id)) {
                history.put(new JSONObject().put("type", 1).put("text", reply.getString("content")).put("id", id));
                added = true;
            }
        }
        // The history is saved only when something changed, but the callback hears it either way.
        if (added) {
            saveHistory(history);
        }
        parseHistory(history, added);
    }

    private void saveHistory(JSONArray history) {
        historyCache = history.toString();
        PrefUtils.putString(PREFS, context, "fb_history", historyCache);
    }

    /** Ends the push in progress; false when it has already ended (answered or timed out). */
    synchronized boolean endSending() {
        // Called from response delivery and from the Timer thread. The lock lets only the first
        // caller through, so an answer that arrives after the timeout is ignored.
        if (!isSending) {
            return false;
        }
        isSending = false;
        // Cancelling stops a timeout that has not run yet; when the timeout task itself is the
        // caller, the timer has already fired.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        return true;
    }

    void sendFinished(boolean success) {
        FeedbackCallback cb = callback;
        if (cb != null) {
            cb.onSendFinished(success);
        }
    }

    /** Called by the manager from any thread. */
    public interface FeedbackCallback {
        void onSendFinished(boolean success);

        void onHistoryLoaded(boolean hasNewMsg, List<FeedbackMessage> newMsgList);
    }

    /** One row of the history: type 0 is the user's message, any other type a reply. */
    public static class FeedbackMessage {
        public int type;
        public String text;
    }

    /** POST of a JSON body; answers are never cached. */
    public static class PullRequest extends JsonObjectRequest {
        public PullRequest(FeedbackManager manager, String url, PullListener listener,
                PullErrorListener errorListener, String body) {
            super(Request.Method.POST, url, body, listener, errorListener);
            // Caching is off so every request goes to the server.
            setShouldCache(false);
        }
    }

    public static class PushRequest extends JsonObjectRequest {
        public PushRequest(FeedbackManager manager, String url, PushListener listener,
                PushErrorListener errorListener, String body) {
            super(Request.Method.POST, url, body, listener, errorListener);
            setShouldCache(false);
        }
    }

    public static class PullListener implements Response.Listener<JSONObject> {
        private final FeedbackManager manager;

        public PullListener(FeedbackManager manager) {
            this.manager = manager;
        }

        @Override
        public void onResponse(JSONObject response) {
            // Cleared before merging, so a parse failure does not block the next pull.
            isPulling = false;
            try {
                // A missing "replies" array yields null, which mergeReplies treats as no replies
                // while still reporting the history.
                manager.mergeReplies(response.optJSONArray("replies"));
            } catch (JSONException e) {
                // A malformed answer leaves the history as it was.
            }
        }
    }

    public static class PullErrorListener implements Response.ErrorListener {
        public PullErrorListener(FeedbackManager manager) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            isPulling = false;
        }
    }

    /** On "ok" keeps the feedback id and adds the sent message to the history. */
    public static class PushListener implements Response.Listener<JSONObject> {
        private final FeedbackManager manager;

        public PushListener(FeedbackManager manager) {
            this.manager = manager;
        }

        @Override
        public void onResponse(JSONObject response) {
            // False when the timeout or error path has already finished this push.
            if (!manager.endSending()) {
                return;
            }
            boolean ok = "ok".equals(response.optString("status"));
            if (ok) {
                // An ok answer without feedback_id stores 0, so buildPullBody keeps returning
                // null.
                PrefUtils.putInt(PREFS, manager.context, "fb_id", response.optInt("feedback_id"));
                try {
                    // Appends the sent text as a type 0 row with no id, so mergeReplies never
                    // matches it against a reply.
                    JSONArray history = manager.historyCache == null || manager.historyCache.isEmpty()
                            ? new JSONArray() : new JSONArray(manager.historyCache);
                    manager.saveHistory(history.put(new JSONObject().put("type", 0).put("text", manager.pushContent)));
                } catch (JSONException e) {
                    // A broken cache is replaced by the next good one.
                }
            }
            // Reached for ok and not-ok answers alike, after any history save.
            manager.sendFinished(ok);
        }
    }

    public static class PushErrorListener implements Response.ErrorListener {
        private final FeedbackManager manager;

        public PushErrorListener(FeedbackManager manager) {
            this.manager = manager;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only a push still in progress reports failure.
            if (manager.endSending()) {
                manager.sendFinished(false);
            }
        }
    }

    /** Gives the push up when no answer came in time. */
    public static class PushTimeoutTask extends TimerTask {
        private final FeedbackManager manager;

        public PushTimeoutTask(FeedbackManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            if (manager.endSending()) {
                // Removes the requests tagged "push", so a late answer is not delivered.
                manager.requestQueue.cancelAll("push");
                manager.sendFinished(false);
            }
        }
    }
}
