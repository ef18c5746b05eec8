/*
 * Stand-in for the dispatch server that the driver app talks to: the REST calls of IApiRequest
 * under /api/v1/ and the WebSocket of WebSocketManager at /ws/driver, written from the app's calls
 * and models. REST (the JDK's HttpServer) and the WebSocket (Java-WebSocket) share one port: a
 * small front reads each connection's first request head and joins the connection to the side it
 * asks for. The state lives in memory, seeded from seed.json beside this file; each area of
 * endpoints (Accounts, Commons, Orders, ...) registers its calls here and works on that state.
 */
package dispatch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class DispatchServer {

    public static final String API = "/api/v1/";
    public static final String WS_PATH = "/ws/driver";
    public static final Path SEED = Paths.get("stubs/server/dispatch/seed.json");
    private static final String HOST = "127.0.0.1";

    /** Runs the server on its own: java dispatch.DispatchServer [port, default 8000] [seed file]. */
    public static void main(String[] args) throws IOException {
        DispatchServer server = new DispatchServer(args.length > 1 ? Paths.get(args[1]) : SEED);
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        // The HTTP and WebSocket threads keep the process alive.
        System.out.println("REST " + server.getBaseUrl() + "  WebSocket " + server.getWebSocketUrl());
    }

    static final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** The whole state: the seed file's lists and objects, changed in place by the endpoints. */
    public final JsonObject data;
    public final Accounts accounts;
    public final Commons commons;
    public final Orders orders;
    public final Vehicles vehicles;
    public final Dialogs dialogs;
    public final Payments payments;
    public final Routes routes;

    private final List<Route> calls = new ArrayList<>();
    private final Map<String, SocketHandler> socketHandlers = new HashMap<>();
    /** Per driver id: the pushed frames, by hash, that the app has not answered with read_hash. */
    private final Map<String, Map<String, JsonObject>> unread = new HashMap<>();
    private ExecutorService pool;
    private ServerSocket front;
    private HttpServer http;
    private Sockets sockets;

    public DispatchServer() throws IOException {
        this(SEED);
    }

    public DispatchServer(Path seed) throws IOException {
        data = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        onSocket("pre_init", this::preInit);
        onSocket("init", this::init);
        onSocket("read_hash", (session, m) -> {
            if (session.driver != null)
                unread.getOrDefault(id(session.driver), Collections.emptyMap()).remove(string(m, "hash"));
        });
        onSocket("update_location", (session, m) -> {
            JsonObject vehicle = session.driver == null ? null : find("vehicles", "id", session.driver.get("vehicle"));
            if (vehicle != null)
                vehicle.add("current_coordinates", m.get("location"));
        });
        accounts = new Accounts(this);
        commons = new Commons(this);
        orders = new Orders(this);
        vehicles = new Vehicles(this);
        dialogs = new Dialogs(this);
        payments = new Payments(this);
        routes = new Routes(this);
    }

    /**
     * Starts on the given port of 127.0.0.1; 0 picks a free one (see getBaseUrl). After stop it
     * starts again, on the same port if asked, with the state as it was.
     */
    public void start(int port) throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "dispatch-front");
            thread.setDaemon(true);
            return thread;
        });
        InetAddress host = InetAddress.getByName(HOST);
        http = HttpServer.create(new InetSocketAddress(host, 0), 0);
        http.createContext("/", this::serveHttp);
        http.start();
        sockets = new Sockets(new InetSocketAddress(host, 0));
        sockets.start();
        try {
            if (!sockets.started.await(10, TimeUnit.SECONDS))
                throw new IOException("the WebSocket side did not start");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(host, port));
        pool.execute(this::accept);
    }

    public void stop() throws IOException, InterruptedException {
        front.close();
        http.stop(0);
        sockets.stop(1000);
        pool.shutdownNow();
    }

    /** The value for the app's setting (IApiRequest.SERVER_PROPERTY), e.g. http://127.0.0.1:8000. */
    public String getBaseUrl() {
        return "http://" + HOST + ":" + front.getLocalPort();
    }

    public String getWebSocketUrl() {
        return "ws://" + HOST + ":" + front.getLocalPort() + WS_PATH;
    }

    // ---------------------------------------------------------------- state

    JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The objects of a list whose field holds the value (compared as text; a null value matches none). */
    public List<JsonObject> where(String list, String field, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(list))
            if (same(e.getAsJsonObject().get(field), value))
                found.add(e.getAsJsonObject());
        return found;
    }

    public JsonObject find(String list, String field, Object value) {
        List<JsonObject> found = where(list, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The object of a list with this id, or a 404; tests read the state through it. */
    public JsonObject get(String list, Object id) {
        JsonObject found = find(list, "id", id);
        if (found == null)
            throw new ApiError(404, "Not found.");
        return found;
    }

    /** An id for a new object of the list: one more than the highest there. */
    int nextId(String list) {
        int max = 0;
        for (JsonElement e : list(list))
            max = Math.max(max, integer(e.getAsJsonObject(), "id", 0));
        return max + 1;
    }

    static boolean same(JsonElement e, Object value) {
        if (value instanceof JsonElement)
            value = ((JsonElement) value).isJsonPrimitive() ? ((JsonElement) value).getAsString() : null;
        return value != null && e != null && e.isJsonPrimitive() && e.getAsString().equals(value.toString());
    }

    static String id(JsonObject o) {
        return o.get("id").getAsString();
    }

    static String string(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int integer(JsonObject o, String field, int otherwise) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? otherwise : e.getAsInt();
    }

    // ---------------------------------------------------------------- REST

    interface Handler {
        Object handle(Request request);
    }

    private static class Route {
        final String method;
        final Pattern path;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(Pattern.quote(API + path).replace("*", "\\E([^/]+)\\Q"));
            this.auth = auth;
            this.handler = handler;
        }
    }

    /**
     * Registers a call: method, path under /api/v1/ where * stands for one path segment (the
     * request's params, in order), and whether it needs the header Authorization: Token TOKEN.
     * The handler's return value goes out as JSON (null: an empty body).
     */
    void on(String method, String path, boolean auth, Handler handler) {
        calls.add(new Route(method, path, auth, handler));
    }

    /** A REST call as the handlers see it. */
    static class Request {
        String method;
        /** The Content-Type header, e.g. multipart/form-data; boundary=... */
        String type;
        /** This call's URL without its query, for paging links. */
        String url;
        final List<String> params = new ArrayList<>();
        final Map<String, String> query = new LinkedHashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        byte[] raw;
        /** The driver the token names, on calls that need one. */
        JsonObject driver;
        /** The header Authorization, as sent. */
        String authorization;

        JsonObject json() {
            if (!body.isJsonObject())
                throw new ApiError(400, "A JSON object is expected.");
            return body.getAsJsonObject();
        }

        int intQuery(String name, int otherwise) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
        }

        boolean flag(String name) {
            return intQuery(name, 0) != 0;
        }

        String link(int offset) {
            Map<String, String> q = new LinkedHashMap<>(query);
            q.put("offset", String.valueOf(offset));
            return url + "?" + q.entrySet().stream()
                    .map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                    .collect(Collectors.joining("&"));
        }
    }

    /** An error reply: {"non_field_errors": [message]}, or the message under another field. */
    static class ApiError extends RuntimeException {
        final int code;
        final String field;

        ApiError(int code, String message) {
            this(code, "non_field_errors", message);
        }

        ApiError(int code, String field, String message) {
            super(message);
            this.code = code;
            this.field = field;
        }

        JsonObject body() {
            JsonObject body = new JsonObject();
            JsonArray messages = new JsonArray();
            messages.add(getMessage());
            body.add(field, messages);
            return body;
        }
    }

    /**
     * A list as the query asks: with limit, the page {count, next, previous, results} at offset
     * (next and previous are full URLs or null); without, the whole list.
     */
    JsonElement page(Request request, List<JsonObject> items) {
        JsonArray results = new JsonArray();
        if (!request.query.containsKey("limit")) {
            items.forEach(results::add);
            return results;
        }
        int limit = request.intQuery("limit", 10);
        int offset = Math.min(request.intQuery("offset", 0), items.size());
        items.subList(offset, Math.min(offset + limit, items.size())).forEach(results::add);
        JsonObject page = new JsonObject();
        page.addProperty("count", items.size());
        page.addProperty("next", offset + limit < items.size() ? request.link(offset + limit) : null);
        page.addProperty("previous", offset > 0 ? request.link(Math.max(0, offset - limit)) : null);
        page.add("results", results);
        return page;
    }

    /** The account of the list (drivers, assistants, ...) whose token the header names, or a 401. */
    JsonObject authorize(String list, String header) {
        JsonObject account = header == null || !header.startsWith("Token ") ? null
                : find(list, "token", header.substring("Token ".length()));
        if (account == null)
            throw new ApiError(401, "Invalid token.");
        return account;
    }

    private void serveHttp(HttpExchange exchange) throws IOException {
        int code = 200;
        Object out = null;
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            request.url = "http://" + exchange.getRequestHeaders().getFirst("Host") + path;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                if (!kv[0].isEmpty())
                    request.query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            request.raw = exchange.getRequestBody().readAllBytes();
            String type = request.type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (request.raw.length > 0 && type != null && type.contains("json"))
                request.body = JsonParser.parseString(new String(request.raw, StandardCharsets.UTF_8));
            Route route = null;
            for (Route r : calls) {
                Matcher m = r.path.matcher(path);
                if (r.method.equals(request.method) && m.matches()) {
                    route = r;
                    for (int i = 1; i <= m.groupCount(); i++)
                        request.params.add(m.group(i));
                    break;
                }
            }
            if (route == null)
                throw new ApiError(404, "Not found.");
            synchronized (this) {
                request.authorization = exchange.getRequestHeaders().getFirst("Authorization");
                if (route.auth)
                    request.driver = authorize("drivers", request.authorization);
                out = route.handler.handle(request);
            }
        } catch (ApiError e) {
            code = e.code;
            out = e.body();
        } catch (JsonSyntaxException | NumberFormatException e) {
            code = 400;
            out = new ApiError(400, e.getMessage()).body();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = new ApiError(500, e.toString()).body();
        }
        byte[] bytes = out == null ? new byte[0] : gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length > 0 ? bytes.length : -1);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // ---------------------------------------------------------------- WebSocket

    /** What the server knows of one socket: the tablet (device id) and, after init, the driver. */
    static class Session {
        final WebSocket socket;
        String device;
        JsonObject driver;

        Session(WebSocket socket) {
            this.socket = socket;
        }

        void reply(JsonObject frame) {
            if (socket.isOpen())
                socket.send(gson.toJson(frame));
        }
    }

    interface SocketHandler {
        void handle(Session session, JsonObject message);
    }

    /** Registers what to do with a message of this type from the app. */
    void onSocket(String type, SocketHandler handler) {
        socketHandlers.put(type, handler);
    }

    /**
     * Pushes {type, data} to the driver's sockets with a fresh data.hash. The frame counts as
     * unread until the app answers read_hash; unread frames go out again, bundled in one info
     * frame, at the driver's next init.
     */
    synchronized void push(JsonObject driver, String type, JsonObject payload) {
        JsonObject data = payload.deepCopy();
        String hash = UUID.randomUUID().toString();
        data.addProperty("hash", hash);
        JsonObject frame = frame(type);
        frame.add("data", data);
        unread.computeIfAbsent(id(driver), k -> new LinkedHashMap<>()).put(hash, frame);
        send(driver, frame);
    }

    /** Sends the frame to every open socket of the driver, as it is (no hash, not kept). */
    synchronized void send(JsonObject driver, JsonObject frame) {
        send(session -> session.driver == driver, frame);
    }

    /** Sends the frame, as it is, to every open socket whose session the filter takes. */
    synchronized void send(Predicate<Session> to, JsonObject frame) {
        for (WebSocket socket : sockets.getConnections()) {
            Session session = socket.getAttachment();
            if (session != null && to.test(session) && socket.isOpen())
                socket.send(gson.toJson(frame));
        }
    }

    static JsonObject frame(String type) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        return frame;
    }

    /** A frame with data.text, as the app reads error messages. */
    static JsonObject frame(String type, String text) {
        JsonObject frame = frame(type);
        JsonObject data = new JsonObject();
        data.addProperty("text", text);
        frame.add("data", data);
        return frame;
    }

    /**
     * A tablet without a driver: pairs it with the vehicle whose QR code or plate it sends, or
     * that it was paired with before, then answers pinit_success (vehicle_name) and
     * pre_login_success; pinit_error when no vehicle matches.
     */
    private void preInit(Session session, JsonObject m) {
        session.device = string(m, "device_id");
        JsonObject vehicle = find("vehicles", "qr_code", string(m, "qr_code"));
        if (vehicle == null)
            vehicle = find("vehicles", "plate", string(m, "plate"));
        if (vehicle == null)
            vehicle = find("vehicles", "device_imei", session.device);
        if (vehicle == null) {
            session.reply(frame("pinit_error", "No vehicle matches this QR code or plate."));
            return;
        }
        if (session.device != null)
            vehicle.addProperty("device_imei", session.device);
        JsonObject success = frame("pinit_success");
        success.addProperty("vehicle_name", string(vehicle, "vehicle_id"));
        session.reply(success);
        session.reply(frame("pre_login_success"));
    }

    /** A tablet with a token: init_success and the unread frames, or init_error for an unknown token. */
    private void init(Session session, JsonObject m) {
        JsonObject driver = find("drivers", "token", string(m, "token"));
        if (driver == null) {
            session.reply(frame("init_error", "Invalid token."));
            return;
        }
        session.device = string(m, "device_id");
        session.driver = driver;
        session.reply(frame("init_success"));
        Map<String, JsonObject> left = unread.remove(id(driver));
        if (left != null && !left.isEmpty()) {
            JsonObject info = frame("info");
            JsonArray messages = new JsonArray();
            left.values().forEach(messages::add);
            info.add("messages", messages);
            session.reply(info);
        }
    }

    private class Sockets extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Sockets(InetSocketAddress address) {
            super(address);
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            socket.setAttachment(new Session(socket));
            if (!handshake.getResourceDescriptor().startsWith(WS_PATH))
                socket.close(CloseFrame.POLICY_VALIDATION, "Unknown path.");
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                SocketHandler handler = socketHandlers.get(string(message, "type"));
                if (handler != null)
                    synchronized (DispatchServer.this) {
                        handler.handle(socket.getAttachment(), message);
                    }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- one port for both

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> join(client));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /**
     * Reads the connection's first request head and joins the connection to the WebSocket side
     * if it asks for an upgrade, else to REST; the bytes then flow both ways unchanged.
     */
    private void join(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, last = 0; last != 0x0d0a0d0a && (b = in.read()) >= 0; last = last << 8 | b)
                head.write(b);
            boolean upgrade = head.toString(StandardCharsets.ISO_8859_1).toLowerCase(Locale.ROOT)
                    .contains("upgrade: websocket");
            try (Socket side = new Socket(HOST, upgrade ? sockets.getPort() : http.getAddress().getPort())) {
                side.getOutputStream().write(head.toByteArray());
                pool.execute(() -> {
                    try {
                        in.transferTo(side.getOutputStream());
                        side.shutdownOutput();
                    } catch (IOException e) {
                        // either end closed
                    }
                });
                side.getInputStream().transferTo(client.getOutputStream());
            }
        } catch (IOException e) {
            // either end closed
        }
    }
}
