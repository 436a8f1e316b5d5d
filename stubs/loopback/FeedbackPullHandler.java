/* Part of the loopback replacement for the feedback server: answers each message pushed under a feedback id with one reply. */
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

public final class FeedbackPullHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            int id = new JSONObject(Exchanges.body(exchange)).getInt("feedback_id");
            List<String> messages = FeedbackPushHandler.messages(id);
            JSONArray replies = new JSONArray();
            for (int i = 0; i < messages.size(); i++) {
                replies.put(new JSONObject().put("id", id + "-" + i)
                        .put("content", "Thank you, we read your message \"" + messages.get(i) + "\"."));
            }
            Exchanges.answer(exchange, 200, new JSONObject().put("status", "ok").put("replies", replies).toString());
        } catch (Exception e) {
            Exchanges.answer(exchange, 400, "{\"status\":\"bad request\"}");
        }
    }
}
