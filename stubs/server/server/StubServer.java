/*
 * Stand-in backend for the app, for tests and local runs: one com.sun.net.httpserver server on
 * 127.0.0.1 that answers the app's form POSTs to /i/... from the in-memory State, always with
 * HTTP 200 and the envelope the app's converter reads ({"code":"0","data":..} or
 * {"code":"<error>","error":"<message>"}). Endpoints live in the *Api classes of this package,
 * which are found on the class path and each register their paths here, so an area can be added
 * without touching this file. shared() starts one instance per JVM and publishes its address in
 * the system property baby.base.url.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;

public final class StubServer {

    /** System property holding the shared instance's base URL; the app's HttpConfig reads it. */
    public static final String BASE_URL_PROPERTY = "baby.base.url";

    /** Marker result: answers {"code":"0","data":null}. */
    public static final Object NULL = new Object();

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One form endpoint: the returned object is the envelope's data. */
    public interface Endpoint {
        Object handle(Req req) throws Exception;
    }

    /** A handler for non-envelope paths (files, pictures, upload protocol). */
    public interface RawHandler {
        void handle(HttpExchange ex, StubServer server) throws IOException;
    }

    /** Thrown by endpoints for an error envelope. */
    public static final class ApiError extends RuntimeException {
        public final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final String INSTANCE_KEY = "stub.server";

    private static StubServer shared;

    private final State state;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, RawHandler> raws = new TreeMap<>(Collections.reverseOrder());
    private HttpServer http;
    private ExecutorService pool;
    private String baseUrl;

    public StubServer() {
        this(State.load());
    }

    public StubServer(State state) {
        this.state = state;
        registerAreas();
    }

    public State state() {
        return state;
    }

    /** Base URL the server listens on, e.g. http://127.0.0.1:8080 (null before start). */
    public String baseUrl() {
        return baseUrl;
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    public synchronized void raw(String prefix, RawHandler handler) {
        raws.put(prefix, handler);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        http.start();
        int bound = http.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + bound;
        // Addresses handed out in data (pictures, uploads) use the public base when one is set,
        // e.g. http://10.0.2.2:8080 for an emulator.
        state.publicBase = System.getProperty("stub.publicBase", baseUrl);
        return bound;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /**
     * The one instance of this JVM, started on a free port on first use. Its base URL is kept in
     * the system property baby.base.url, to be read before the Application starts. The instance is
     * also kept in the system properties (key stub.server), so that a copy of this class loaded by
     * another class loader (a Robolectric sandbox) finds it instead of starting a second server;
     * such a copy gets the address from sharedBaseUrl() but cannot use the object itself.
     */
    public static synchronized StubServer shared() {
        synchronized (System.getProperties()) {
            if (shared == null) {
                Object other = System.getProperties().get(INSTANCE_KEY);
                if (other != null) {
                    throw new IllegalStateException("stub server was started by another class loader: " + other);
                }
                StubServer s = new StubServer();
                // Started from a daemon thread, so that the server's own threads are daemons too
                // and never keep a test JVM alive.
                IOException[] failure = new IOException[1];
                Thread starter = new Thread(() -> {
                    try {
                        s.start(0);
                    } catch (IOException e) {
                        failure[0] = e;
                    }
                }, "stub-server-start");
                starter.setDaemon(true);
                starter.start();
                try {
                    starter.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (failure[0] != null || s.baseUrl() == null) {
                    throw new IllegalStateException("stub server failed to start", failure[0]);
                }
                System.getProperties().put(INSTANCE_KEY, s);
                System.setProperty(BASE_URL_PROPERTY, s.baseUrl());
                shared = s;
            }
            return shared;
        }
    }

    /** Starts the shared instance if none runs in this JVM and returns its base URL. */
    public static String sharedBaseUrl() {
        synchronized (System.getProperties()) {
            Object instance = System.getProperties().get(INSTANCE_KEY);
            if (instance != null) {
                return System.getProperty(BASE_URL_PROPERTY);
            }
            return shared().baseUrl();
        }
    }

    @Override
    public String toString() {
        return "StubServer " + baseUrl;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer();
        s.start(Integer.parseInt(System.getProperty("stub.port", "8080")));
        System.out.println("stub server: " + s.baseUrl());
    }

    // ------------------------------------------------------------------ dispatch

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Endpoint endpoint = routes.get(path);
            if (endpoint != null) {
                answer(ex, path, endpoint);
                return;
            }
            RawHandler raw = null;
            synchronized (this) {
                for (Map.Entry<String, RawHandler> e : raws.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        raw = e.getValue();
                        break;
                    }
                }
            }
            if (raw != null) {
                raw.handle(ex, this);
            } else if (path.startsWith("/i/")) {
                send(ex, 200, "application/json; charset=utf-8",
                        error("-404", "接口不存在: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex, String path, Endpoint endpoint) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Map<String, List<String>> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.toLowerCase().contains("x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        params.remove("sign");
        String json;
        try {
            Object data;
            synchronized (state) {
                data = endpoint.handle(new Req(path, params, state, ex));
            }
            json = "{\"code\":\"0\",\"data\":" + (data == NULL || data == null ? "null" : GSON.toJson(data)) + "}";
        } catch (ApiError e) {
            json = error(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            json = error("-500", "服务器错误: " + e);
        }
        if (Boolean.getBoolean("stub.log")) {
            System.err.println("[stub] " + path + " " + params + " -> " + json);
        }
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static String error(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("error", message);
        return GSON.toJson(m);
    }

    static void parseForm(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ areas

    /** Calls the static register(StubServer) of every class of this package named *Api. */
    private void registerAreas() {
        List<String> names = new ArrayList<>();
        try {
            ClassLoader cl = StubServer.class.getClassLoader();
            Enumeration<URL> dirs = cl.getResources("server");
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(url.toURI()).list();
                    if (files != null) {
                        Collections.addAll(names, files);
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    Enumeration<JarEntry> en = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                    while (en.hasMoreElements()) {
                        String n = en.nextElement().getName();
                        if (n.startsWith("server/") && n.indexOf('/', 7) < 0) {
                            names.add(n.substring(7));
                        }
                    }
                }
            }
            Collections.sort(names);
            for (String n : names) {
                if (n.endsWith("Api.class") && !n.contains("$")) {
                    Class<?> c = Class.forName("server." + n.substring(0, n.length() - 6), true, cl);
                    Method m = c.getDeclaredMethod("register", StubServer.class);
                    m.setAccessible(true);
                    m.invoke(null, this);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub server: registering endpoints failed", e);
        }
    }
}
