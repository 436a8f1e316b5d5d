/* Part of the loopback replacement for the feedback server: takes a pushed message and answers with its feedback id. */
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FeedbackPushHandler implements HttpHandler {
    /** The messages pushed so far, by feedback id. */
    static final Map<Integer, List<String>> MESSAGES = new HashMap<>();
    private static int lastId;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject push = new JSONObject(Exchanges.body(exchange));
            String content = push.optString("content");
            if (content.isEmpty()) {
                Exchanges.answer(exchange, 400, "{\"status\":\"empty\"}");
                return;
            }
            int id;
            synchronized (MESSAGES) {
                id = MESSAGES.containsKey(push.optInt("feedback_id")) ? push.optInt("feedback_id") : ++lastId;
                MESSAGES.computeIfAbsent(id, k -> new ArrayList<>()).add(content);
            }
            Exchanges.answer(exchange, 200, new JSONObject().put("status", "ok").put("feedback_id", id).toString());
        } catch (Exception e) {
            Exchanges.answer(exchange, 400, "{\"status\":\"bad request\"}");
        }
    }

    /** The messages pushed under feedbackId so far. */
    public static List<String> messages(int feedbackId) {
        synchronized (MESSAGES) {
            List<String> list = MESSAGES.get(feedbackId);
            return list == null ? new ArrayList<String>() : new ArrayList<>(list);
        }
    }
}
