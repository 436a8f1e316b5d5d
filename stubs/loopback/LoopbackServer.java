/*
 * Replacement for the app's own servers (feedback, crash upload, splash data): one small HTTPS
 * server on 127.0.0.1, run inside the host's JVM by tests and the start runner. Its certificate is
 * loopback.p12 beside this file; trust() makes this JVM trust it.
 */
package loopback;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class LoopbackServer {
    private static final char[] PASSWORD = "loopback".toCharArray();
    private static HttpsServer server;

    /** Starts the server once per JVM with every endpoint; returns "127.0.0.1:port". */
    public static synchronized String start() throws Exception {
        if (server == null) {
            SSLContext ssl = sslContext();
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/feedback/push", new FeedbackPushHandler());
            server.createContext("/feedback/pull", new FeedbackPullHandler());
            server.createContext("/crash/upload", new CrashUploadHandler());
            server.createContext("/splash/data", new SplashDataHandler());
            server.createContext("/splash/image/", new SplashImageHandler());
            server.start();
            SSLContext.setDefault(ssl);
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        }
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves path with handler from now on. */
    public static synchronized void handle(String path, HttpHandler handler) throws Exception {
        start();
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException notThere) {
            // First handler for this path.
        }
        server.createContext(path, handler);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File("stubs/loopback/loopback.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return ssl;
    }
}
