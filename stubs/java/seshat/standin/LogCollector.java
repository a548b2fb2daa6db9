/*
 * Stand-in for the Seshat log collector (the server SeshatAgent sends session log archives to, real
 * host https://log-collector.example), written for this project. A small working server on 127.0.0.1
 * (com.sun.net.httpserver) that receives what SessionLogArchive.sendAllFiles posts: each file of a
 * session's archive (POST /receive/{appKey}/{sessionId}/file/{fileName}, the file's bytes), then the
 * session's metadata (POST /receive/{appKey}/{sessionId}/metadata, JSON), and keeps them per app key
 * and session. Point the agent at it with -Dseshat.server=http://127.0.0.1:<port>.
 */
package seshat.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogCollector {

    /** One session's archive as received: its files by name and, once the last post came, its metadata. */
    public static class Archive {
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        public volatile String metadata;
    }

    /** app key + "/" + session id -> the session's archive */
    private final Map<String, Archive> archives = new ConcurrentHashMap<>();
    private HttpServer httpServer;

    public LogCollector start(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/receive/", this::receive);
        httpServer.start();
        return this;
    }

    public void stop() {
        httpServer.stop(0);
    }

    /** e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    /** The archive received for an app's session, or null. */
    public Archive archive(String appKey, String sessionId) {
        return archives.get(appKey + "/" + sessionId);
    }

    private void receive(HttpExchange exchange) throws IOException {
        // "", "receive", appKey, sessionId, "file", fileName  or  "", "receive", appKey, sessionId, "metadata"
        String[] path = exchange.getRequestURI().getPath().split("/");
        int status;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else if (path.length == 6 && "file".equals(path[4])) {
            archives.computeIfAbsent(path[2] + "/" + path[3], key -> new Archive()).files.put(path[5], body(exchange));
            status = 200;
        } else if (path.length == 5 && "metadata".equals(path[4])) {
            archives.computeIfAbsent(path[2] + "/" + path[3], key -> new Archive()).metadata =
                    new String(body(exchange), StandardCharsets.UTF_8);
            status = 200;
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }
}
