/* Replacement for the app's splash server: the splash-window data, two items whose images this server also serves. */
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class SplashDataHandler implements HttpHandler {
    /** Item types with their image names: an interstitial (1) and a splash (0). */
    private static final Object[][] ITEMS = {{1, "interstitial.png"}, {0, "splash.png"}};

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String base = "https://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/splash/image/";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeInt(ITEMS.length);
        for (Object[] item : ITEMS) {
            out.writeInt((Integer) item[0]);
            out.writeUTF(base + item[1]);
        }
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream body = exchange.getResponseBody()) {
            bytes.writeTo(body);
        }
    }
}
