// Stand-in for the app's backend server (https://app-server.example/api/) and its media hosts: HTTPS, envelope {Code, Msg, Data, ExData}.
package cn.calravel.hkbger.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * One HTTPS server for the API (POST /api/...) and the media hosts (GET of files by path).
 * Start it in-process with {@link #start()} (tests), or alone with {@link #main(String[])}.
 * System properties: standin.ip (127.0.0.1, the address the hosts file gives), standin.port (443), standin.dir (target/standin: certificate, truststore,
 * media), standin.seed (stubs/server/data/seed.json), standin.renderMillis (0), standin.verbose.
 */
public final class StandInServer {

    /** The hosts the app's code names; all resolve to this server through the hosts file. */
    public static final String[] HOSTS = {"app-server.example", "app.example", "media.example", "media-host.example",
            "cdn.example", "static.example", "video.example", "docs.example", "app-cdn.example",
            "vendor.example", "media.vendor.example", "www.vendor.example"};

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StandInServer running;
    /** Runs while the server does and stops it when interrupted, a handle every sandbox can reach. */
    private final Thread owner;

    final Store store;
    final Media media;
    final File dir;
    private final HttpsServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Set<String> busy = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final boolean verbose = Boolean.getBoolean("standin.verbose");

    interface Route {
        Reply handle(Req r) throws Exception;
    }

    private StandInServer(int port) throws Exception {
        dir = new File(System.getProperty("standin.dir", "target/standin")).getAbsoluteFile();
        dir.mkdirs();
        media = new Media(new File(dir, "media"));
        store = new Store(new File(System.getProperty("standin.seed", "stubs/server/data/seed.json")));
        Accounts.register(this);
        Templates.register(this);
        Projects.register(this);
        Pay.register(this);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1")), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(Tls.serverContext(dir)));
        server.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "standin");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        owner = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                server.stop(0);
            }
        }, "standin-owner");
        owner.setDaemon(true);
        owner.start();
        Tls.trustInProcess(dir);
    }

    /** Starts the server once per JVM (port from standin.port, default 443) and trusts its certificate in this JVM. */
    public static synchronized StandInServer start() throws Exception {
        return start(Integer.getInteger("standin.port", 443));
    }

    public static synchronized StandInServer start(int port) throws Exception {
        if (running == null || !running.owner.isAlive()) {
            // Each Robolectric sandbox loads its own copy of this class: the server of another copy gives way.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().equals("standin-owner")) {
                    t.interrupt();
                    t.join();
                }
            }
            running = new StandInServer(port);
        }
        return running;
    }

    public static synchronized void stop() throws InterruptedException {
        if (running != null) {
            running.owner.interrupt();
            running.owner.join();
            running = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The truststore holding the server's self-signed certificate (PKCS12, password "changeit"). */
    public File truststore() {
        return Tls.truststore(dir);
    }

    /** While on, the API answers "server busy" (Code 503), as an overloaded backend does: the app's error paths. */
    public void busy(String api, boolean on) {
        if (on) {
            busy.add(api);
        } else {
            busy.remove(api);
        }
    }

    /** The last email validation code sent to this address (the stand-in's mailbox), or null. */
    public String emailCode(String email) {
        synchronized (store) {
            return store.emailCodes.get(email);
        }
    }

    /** The records of one kind (action, channel, guide, firebase_token, feedback ...), oldest first. */
    public List<JsonObject> records(String kind) {
        synchronized (store) {
            List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject r : store.records) {
                if (kind.equals(r.get("kind").getAsString())) out.add(r);
            }
            return out;
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 443));
        System.out.println("Stand-in server on https://127.0.0.1:" + s.port() + "/api/ ; truststore " + s.truststore()
                + " ; map the hosts with -Djdk.net.hosts.file=stubs/server/hosts");
        Thread.currentThread().join();
    }

    void route(String path, Route r) {
        routes.put(path, r);
    }

    /** A route that needs no uid/token (login, signed push, open statistics). */
    void openRoute(String path, Route r) {
        routes.put(path, r);
        open.add(path);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5));
            } else {
                media.serve(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        Reply reply;
        Route route = routes.get(name);
        try {
            Req req = new Req(ex);
            if (route == null) {
                reply = Reply.fail(404, "no such api: " + name);
            } else if (busy.contains(name)) {
                reply = Reply.fail(503, "server busy");
            } else {
                synchronized (store) {
                    if (!open.contains(name)) {
                        req.user = store.auth(req.uid(), req.token());
                    }
                    reply = (!open.contains(name) && req.user == null)
                            ? Reply.fail(401, "token invalid, please log in again") : route.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, "server error: " + e);
        }
        if (verbose || reply.code != 200) {
            System.out.println("[standin] " + ex.getRequestMethod() + " /api/" + name + " -> " + reply.code + " " + reply.msg);
        }
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("Code", reply.code);
        env.put("Msg", reply.msg);
        env.put("Data", reply.data);
        env.put("ExData", reply.exData);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A parsed API request: JSON body, form fields or multipart parts, plus the headers. */
    static final class Req {
        final JsonObject body = new JsonObject();
        final Headers headers;
        List<Multipart.Part> parts = java.util.Collections.emptyList();
        Store.User user;

        Req(HttpExchange ex) throws IOException {
            headers = ex.getRequestHeaders();
            byte[] raw = readAll(ex.getRequestBody());
            String type = "";
            for (String t : headers.getOrDefault("Content-Type", java.util.Collections.emptyList())) {
                if (type.isEmpty() || t.contains("boundary=")) type = t;
            }
            if (type.startsWith("multipart/")) {
                parts = Multipart.parse(type, raw);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        body.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } else if (raw.length > 0) {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    e.getAsJsonObject().entrySet().forEach(kv -> body.add(kv.getKey(), kv.getValue()));
                }
            }
        }

        String s(String key) {
            JsonElement e = body.get(key);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            String h = headers.getFirst(key);
            return h == null ? "" : h;
        }

        int i(String key, int def) {
            try {
                String v = s(key);
                return v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonObject obj(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        int uid() {
            return i("uid", -1);
        }

        String token() {
            return s("token");
        }
    }

    /** What a route answers: Code 200 with Data (and ExData), or another code with a message. */
    static final class Reply {
        final int code;
        final String msg;
        final Object data;
        final Object exData;

        Reply(int code, String msg, Object data, Object exData) {
            this.code = code;
            this.msg = msg;
            this.data = data;
            this.exData = exData;
        }

        static Reply ok(Object data) {
            return new Reply(200, "success", data, null);
        }

        static Reply ok(Object data, Object exData) {
            return new Reply(200, "success", data, exData);
        }

        static Reply fail(int code, String msg) {
            return new Reply(code, msg, null, null);
        }
    }
}
