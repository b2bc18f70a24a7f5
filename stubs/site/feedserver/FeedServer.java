/*
 * Stand-in for the church site that serves the app's JSON feeds and images: a small HTTP server
 * (the JDK's com.sun.net.httpserver) on 127.0.0.1 that answers each GET with a file from its data
 * folder, picked by the request's path and query: "<data><path>", or "<data><path>@<query>" when
 * there is a query, so that each app guid, message guid and rotator name has its own data.
 * A request with no such file gets 404.
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FeedServer {

    private FeedServer() {
    }

    /** Serves the files under data on 127.0.0.1:port until the server is stopped. */
    public static HttpServer start(int port, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                URI uri = exchange.getRequestURI();
                String query = uri.getRawQuery();
                File file = new File(data, uri.getRawPath() + (query == null ? "" : "@" + query));
                int status = file.isFile() ? 200 : 404;
                byte[] body = status == 200 ? Files.readAllBytes(file.toPath())
                        : ("no such feed: " + uri).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }
}
