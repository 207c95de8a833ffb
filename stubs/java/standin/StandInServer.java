/*
 * Stand-in for the app's and the SDKs' servers (the `*.example` hosts), which are not reachable here.
 * A plain JDK HttpServer on 127.0.0.1; the code is pointed at it through the system property
 * `server.url` (see README). It answers the endpoints that the program calls, computing each answer
 * from the request, and keeps every request it saw so that a test can check what was sent.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {

    /** One request as the server received it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        public final Map<String, List<String>> headers;

        Request(String method, String path, Map<String, String> query, String body, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        /** A parameter from the query or, for a form body, from the body. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : parseQuery(body).get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : " " + query) + (body.isEmpty() ? "" : " body=" + body);
        }
    }

    /** The answer to one request. */
    public static class Reply {
        public final int code;
        public final String contentType;
        public final byte[] body;

        public Reply(int code, String contentType, String body) {
            this(code, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(JSONObject json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString());
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static StandInServer sRunning;

    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger visitorIds = new AtomicInteger(10000);

    private StandInServer() throws IOException {
        String url = System.getProperty("server.url", "");
        int port = url.matches("http://127\\.0\\.0\\.1:\\d+") ? Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)) : 0;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        registerDefaults();
    }

    /**
     * Starts the server (once per process) on the port that `server.url` names, or on a free port
     * when it names none, and points `server.url` at it.
     */
    public static synchronized StandInServer start() throws IOException {
        if (sRunning == null) {
            sRunning = new StandInServer();
            sRunning.server.start();
            System.setProperty("server.url", sRunning.url());
        }
        return sRunning;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Answers requests whose path ends with {@code pathSuffix} (the longest matching suffix wins). */
    public void on(String pathSuffix, Handler handler) {
        handlers.put(pathSuffix, handler);
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests whose path ends with {@code pathSuffix}. */
    public List<Request> requests(String pathSuffix) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path.endsWith(pathSuffix)) {
                out.add(r);
            }
        }
        return out;
    }

    private void registerDefaults() {
        // Visitor account: a new visitor for each device.
        on("/taiji_user/user/getVisitor", r -> {
            String device = r.param("device_no");
            if (device == null || device.isEmpty()) {
                return envelope(1, "device_no missing", null);
            }
            int id = visitorIds.incrementAndGet();
            JSONObject body = new JSONObject()
                    .put("name", "visitor" + id)
                    .put("sex", 0)
                    .put("status", 1)
                    .put("user_id", String.valueOf(id))
                    .put("zyeid", UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString())
                    .put("zysid", UUID.randomUUID().toString())
                    .put("loginStatus", 0)
                    .put("loginBy", 0);
            return envelope(0, "", body);
        });
        // Event log of the tracker: accepted and kept (see requests()).
        on("/log-agent/sensorlog", r -> new Reply(200, "text/plain", "ok"));

        PpSdkEndpoints.register(this);

        // Statistics SDK: its configuration names the upload address, then uploads are accepted.
        on("/sa/conf/appSDKConfig.gif", r -> Reply.json(new JSONObject().put("appConfig",
                new JSONObject().put("log.url.prd", "127.0.0.1:" + port() + "/sa/log"))));
        on("/sa/log", r -> new Reply(200, "text/plain", "ok"));
        LibEndpoints.register(this);
        AppEndpoints.register(this);
        PlayerEndpoints.register(this);
        StreamingEndpoints.register(this);
        AdEndpoints.register(this);
    }

    /** The app servers' envelope: {code, msg, body}. */
    public static Reply envelope(int code, String msg, Object body) throws JSONException {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        if (body != null) {
            json.put("body", body);
        }
        return Reply.json(json);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                    parseQuery(ex.getRequestURI().getRawQuery()), readBody(ex.getRequestBody()),
                    new LinkedHashMap<>(ex.getRequestHeaders()));
            requests.add(req);
            // the longest matching suffix answers
            Handler handler = null;
            int matched = -1;
            for (Map.Entry<String, Handler> e : handlers.entrySet()) {
                if (req.path.endsWith(e.getKey()) && e.getKey().length() > matched) {
                    handler = e.getValue();
                    matched = e.getKey().length();
                }
            }
            reply = handler == null ? new Reply(404, "text/plain", "no such endpoint: " + req.path) : handler.handle(req);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().add("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty() || raw.trim().startsWith("{")) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                map.put(k, v);
            } catch (Exception ignore) {
                // a malformed pair is left out
            }
        }
        return map;
    }
}
