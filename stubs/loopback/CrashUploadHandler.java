/* Part of the loopback replacement for the crash server: keeps each uploaded crash report with its tag. */
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CrashUploadHandler implements HttpHandler {
    /** Each upload as "tag" + newline + report. */
    public static final List<String> UPLOADS = new ArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String report = Exchanges.body(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || query == null || !query.startsWith("tag=")
                || report.isEmpty()) {
            Exchanges.answer(exchange, 400, "{\"status\":\"bad request\"}");
            return;
        }
        synchronized (UPLOADS) {
            UPLOADS.add(query.substring(4) + "\n" + report);
        }
        Exchanges.answer(exchange, 200, "{\"status\":\"ok\"}");
    }
}
