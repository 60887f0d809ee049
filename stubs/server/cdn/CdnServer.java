/*
 * Stand-in for the app list's CDN, https://cdn.sampleapps.example: a small HTTP server on loopback
 * that serves the files under stubs/cdn, and the routing that points that host at it. Used by the
 * tests and by the start example; the app itself is unchanged.
 */
package cdn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.file.Files;

public final class CdnServer {
    static final String HOST = "cdn.sampleapps.example";
    /** The port lives in a System property: Robolectric loads this class once per sandbox, the JVM's URL routing once. */
    static final String PORT_PROPERTY = "cdn.stub.port";
    /** The folder served, read on each request; stubs/cdn unless a test points it elsewhere. */
    public static final String ROOT_PROPERTY = "cdn.stub.root";

    private CdnServer() {
    }

    /** Starts the server and routes https://cdn.sampleapps.example to it, once per JVM. */
    public static synchronized void start() throws IOException {
        if (System.getProperty(PORT_PROPERTY) != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(System.getProperty(ROOT_PROPERTY, "stubs/cdn"), exchange.getRequestURI().getPath());
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type",
                        file.getName().endsWith(".json") ? "application/json" : "image/png");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.setProperty(PORT_PROPERTY, String.valueOf(server.getAddress().getPort()));
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            @Override
            public URLStreamHandler createURLStreamHandler(String protocol) {
                return "https".equals(protocol) ? new Route() : null;
            }
        });
    }

    /** Sends https requests for the CDN host to the loopback server; no other https host is reachable here. */
    static final class Route extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            // Any https host other than the CDN fails here with an IOException, whereas the JVM's
            // default handler would try a real connection.
            if (!HOST.equals(url.getHost())) {
                throw new IOException("No route to " + url.getHost() + " here");
            }
            int port = Integer.parseInt(System.getProperty(PORT_PROPERTY));
            // The request goes out as plain http to loopback, so no TLS handshake or certificate
            // check takes place.
            return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), port, url.getFile()).openConnection();
        }
    }
}
