package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the kankan backend (the HTTP API of api/HttpApi.java): the JDK's HTTP server on
 * 127.0.0.1, answering every path of HttpApi as {"code":100,"msg":"...","data":...} from the
 * in-memory {@link State}. Authenticated paths read the query parameters accountId and sessionId
 * (added to every request by the app's common params) and answer {@link #SESSION_LOST} when they
 * do not name a live session. Start: {@code java -cp ... server.KankanServer [port]}.
 */
public final class KankanServer {
    static final int OK = 100;
    /** The code the app treats as "session lost" (ServiceErrorCodeImp logs the user out). */
    static final int SESSION_LOST = 101;

    /** One request: path, parameters (query, form and multipart fields), uploaded files, caller. */
    static final class Req {
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<byte[]> files = new ArrayList<>();
        final List<String> fileNames = new ArrayList<>();
        Account user;

        Req(String path) {
            this.path = path;
        }

        String get(String key) {
            String value = params.get(key);
            return value == null || value.isEmpty() || value.equals("null") ? null : value;
        }

        Double num(String key) {
            try {
                return get(key) == null ? null : Double.valueOf(get(key));
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    /** One answer: the ResultResponse the app reads. */
    static final class Answer {
        final int code;
        final String msg;
        final Object data;

        Answer(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    interface Route {
        Answer handle(Req req);
    }

    static Answer ok(Object data) {
        return new Answer(OK, "success", data);
    }

    static Answer fail(int code, String msg) {
        return new Answer(code, msg, null);
    }

    final State state = new State();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    private KankanServer() {
        new AccountApi(this, state);
        new UserApi(this, state);
        new HomeApi(this, state);
        new TopicApi(this, state);
        new OrderApi(this, state);
    }

    /** Registers a path; {@code login} = the path needs a live session. */
    void on(String path, boolean login, Route route) {
        routes.put(path, route);
        needsLogin.put(path, login);
    }

    public static KankanServer start(int port) {
        KankanServer server = new KankanServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        server.executor = Executors.newFixedThreadPool(4);
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Test hook: the id of the caller's latest order, or null. */
    public String latestOrderId(String accountId) {
        synchronized (state) {
            String id = null;
            for (Map.Entry<String, com.google.gson.JsonObject> e : state.orders.entrySet()) {
                if (e.getValue().get("accountId").getAsString().equals(accountId)) {
                    id = e.getKey();
                }
            }
            return id;
        }
    }

    /** Test hook: the reports received so far (user, post, feedback), each with its request path. */
    public List<Map<String, String>> reports() {
        synchronized (state) {
            return new ArrayList<>(state.reports);
        }
    }

    /** Test hook: a copy of an order (orderId, accountId, productType, productId, payAmount, payType, status). */
    public com.google.gson.JsonObject order(String orderId) {
        synchronized (state) {
            com.google.gson.JsonObject order = state.orders.get(orderId);
            return order == null ? null : order.deepCopy();
        }
    }

    /** Test hook: the SMS code last sent to a mobile number (the log prints it too). */
    public String smsCode(String mobile) {
        synchronized (state) {
            return state.smsCodes.get(mobile);
        }
    }

    public static void main(String[] args) {
        KankanServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("kankan backend stand-in listening on " + server.url());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/files/")) {
            synchronized (state) {
                out = state.uploads.get(path.substring("/files/".length()));
            }
            type = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            if (out == null) {
                status = 404;
                out = new byte[0];
            }
        } else {
            Route route = routes.get(path);
            Answer answer;
            if (route == null) {
                status = 404;
                answer = fail(404, "no such path " + path);
            } else {
                Req req = new Req(path);
                parseForm(exchange.getRequestURI().getRawQuery(), req.params);
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.startsWith("multipart/")) {
                    parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), req);
                } else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), req.params);
                }
                for (String key : new String[]{"accountId", "sessionId"}) {
                    String header = exchange.getRequestHeaders().getFirst(key);
                    if (req.get(key) == null && header != null) {
                        req.params.put(key, header);
                    }
                }
                synchronized (state) {
                    answer = dispatch(route, req);
                }
            }
            out = State.GSON.toJson(answer).replace("{base}", url()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Answer dispatch(Route route, Req req) {
        String accountId = req.get("accountId");
        String sessionId = req.get("sessionId");
        boolean live = accountId != null && accountId.equals(state.sessions.get(sessionId));
        if (live) {
            req.user = state.users.get(accountId);
            req.user.lastActive = System.currentTimeMillis();
        } else if (needsLogin.get(req.path)) {
            return fail(SESSION_LOST, "登录已失效，请重新登录");
        }
        try {
            return route.handle(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return fail(102, "参数错误");
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
            String name = value(headers, "name");
            String fileName = value(headers, "filename");
            if (fileName != null) {
                req.files.add(content.toByteArray());
                req.fileNames.add(fileName);
            } else if (name != null) {
                req.params.put(name, content.toString(StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String value(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
