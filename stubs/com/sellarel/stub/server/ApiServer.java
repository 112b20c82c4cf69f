package com.sellarel.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Stands in for the app's HTTP API server (the paths of com/sellarel/base/api/DoctorApi.java and of the Retrofit
 * interfaces *Api.java), which can't be had here. A JDK com.sun.net.httpserver server on 127.0.0.1, a free port,
 * one per JVM, keeping what it is sent in an in-memory {@link Store} for the life of the run.
 *
 * <p><b>Starting it.</b> {@code ApiServer.start()} starts it once and returns its base URL
 * (https://127.0.0.1:PORT), which it also sets as the System property {@code api.base.url} that the app's network
 * layer reads. The start command and the tests call it before the application starts.
 *
 * <p><b>Requests.</b> Whatever the app sends (a JSON object body, form fields, the query string) is merged into
 * one {@link Request#params} object: a handler reads {@code req.str("target")}, {@code req.integer("otherid")} ...
 * without caring which form was used.
 *
 * <p><b>Replies.</b> Success: HTTP 200 and the data itself, a JSON object of the reply's fields (what the app reads
 * with ApiResponse.getJson() or Gson beans such as VerifyImage, Doctor) or a JSON array for a list (Retrofit's
 * List&lt;T&gt;; ApiResponse's JsonDeserializer files an array under "root"). Refusal: HTTP 200 too, and
 * {@code {"code": N, "message": "..."}}, N the error code the app's code tables know (e.g. 40103 wrong password,
 * 40001/40002 token refused), message a text the app may show; ApiResponse takes "code" (missing = 0) as its
 * error code. An unknown path answers HTTP 404, a handler that throws HTTP 500. Build replies with
 * {@link Reply#ok()}{@code .put(...)} or {@link Reply#list}; refuse with {@code throw new ApiServer.Fail(code, message)}.
 *
 * <p><b>A newer version.</b> With the System property {@code api.update} set to {@code VERSION,ADDRESS} (the start
 * command passes it on: {@code ./start "STEPS" -Dapi.update=3.3.0,https://...}), each successful JSON object reply
 * carries {@code apiversion} VERSION and the {@code message} of the update prompt, as the real server's do when a
 * new version is out: its 立即更新 button opens ADDRESS (event "view": the app then exits), 以后再说 closes it.
 *
 * <p><b>Tokens.</b> {@code req.doctorId()} checks the request's {@code access_token}: an unknown or logged-out
 * token is refused with 40001 (the app: session invalid, log in again); a token replaced by a login of the same
 * account elsewhere with 40002 (the app: "logged in elsewhere", logout to the login screen).
 *
 * <p><b>How a part adds its endpoints</b> (in its own file, nothing to change here):
 * <pre>
 * // stubs/com/sellarel/stub/server/TeamEndpoints.java
 * public class TeamEndpoints implements ApiServer.Endpoints {
 *     public void register(ApiServer s) {
 *         s.on("/doctor/serviceAdd", req -> {
 *             JsonObject team = new JsonObject();
 *             team.addProperty("name", req.str("name"));
 *             team.addProperty("doctorid", req.doctorId());        // refuses a bad token
 *             int id = s.store.table("teams").insert(team);       // assigns team's "id"
 *             return Reply.ok().put("serviceid", id);
 *         });
 *         s.on("/doctor/serviceList", req -> Reply.list(s.store.table("teams").where("doctorid", req.doctorId())));
 *     }
 * }
 * </pre>
 * The class names in {@link #PARTS} are looked up when the server starts; a part whose class is not written yet is
 * skipped. A part with another class name adds it to {@link #PARTS}. Tests reach the stored data through
 * {@code ApiServer.get().store}.
 */
public final class ApiServer {

    /** One per part: registers the part's paths with {@link #on}. Needs a public no-argument constructor. */
    public interface Endpoints {
        void register(ApiServer s);
    }

    /** A path's work: reads the request, changes or reads {@link #store}, returns the reply (or throws {@link Fail}). */
    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    /** Thrown by a handler (or by {@link Request#doctorId()}) to answer with an error code and message. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The endpoint classes, by simple name in this package; missing ones are skipped. */
    private static final String[] PARTS = {
            "AccountEndpoints", "TeamEndpoints", "PatientsEndpoints", "MessagesEndpoints", "MeasureEndpoints", "EcgEndpoints", "CoreEndpoints",
            "OpenEndpoints",
    };

    private static ApiServer instance;

    /** Everything the server was sent and keeps, for the life of the run. */
    public final Store store = new Store();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private HttpServer http;
    private String baseUrl;

    /** Starts the server once per JVM, sets System property api.base.url to its base URL and returns it. */
    public static synchronized String start() {
        if (instance == null) {
            ApiServer s = new ApiServer();
            s.listen();
            instance = s;
        }
        System.setProperty("api.base.url", instance.baseUrl);
        return instance.baseUrl;
    }

    /** The running server (started if it was not yet). */
    public static synchronized ApiServer get() {
        start();
        return instance;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Registers the work for a path (exact match; a path ending in "/" also takes everything below it). */
    public void on(String path, Handler handler) {
        if (handlers.put(path, handler) != null) {
            log("two parts answer " + path + ": the one registered last is kept");
        }
    }

    /** Prints a line the person running the app reads (codes sent "by SMS", what was stored). */
    public static void log(String text) {
        System.out.println("[ApiServer] " + text);
    }

    private void listen() {
        for (String name : PARTS) {
            try {
                Class<?> c = Class.forName(ApiServer.class.getPackage().getName() + "." + name);
                ((Endpoints) c.getDeclaredConstructor().newInstance()).register(this);
            } catch (ClassNotFoundException e) {
                // that part has not written its endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + name, e);
            }
        }
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            http = https;
        } catch (Exception e) {
            throw new IllegalStateException("cannot open a port on 127.0.0.1", e);
        }
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
        baseUrl = "https://127.0.0.1:" + http.getAddress().getPort();
        log("listening at " + baseUrl + " with " + handlers.size() + " paths");
    }

    /**
     * The app reaches its server over https only (BaseUrlInterceptor sets the scheme). A certificate for 127.0.0.1,
     * made once per JVM with the JDK's keytool, that this JVM then trusts as a phone trusts the real server's, with
     * the host name check a phone's HttpsURLConnection makes.
     */
    private static SSLContext tls() throws Exception {
        char[] password = "stand-in".toCharArray();
        File store = new File(System.getProperty("java.io.tmpdir"), "api-stand-in-" + ProcessHandle.current().pid() + ".p12");
        if (!store.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "api", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                    "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", new String(password)).redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
            store.deleteOnExit();
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private Handler find(String path) {
        Handler h = handlers.get(path);
        String p = path;
        while (h == null && p.lastIndexOf('/') > 0) {
            p = p.substring(0, p.lastIndexOf('/'));
            h = handlers.get(p + "/");
        }
        return h;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        try {
            Request req = Request.read(ex, this);
            Handler h = find(path);
            if (h == null) {
                log("no endpoint for " + ex.getRequestMethod() + " " + path);
                reply = Reply.fail(404, "no such path: " + path).status(404);
            } else {
                reply = h.handle(req);
            }
        } catch (Fail f) {
            reply = Reply.fail(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, String.valueOf(e)).status(500);
        }
        announceUpdate(reply);
        byte[] body = reply.bytes();
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        ex.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Adds the newer version of the setting api.update (VERSION,ADDRESS), if set, to a successful JSON object reply. */
    private static void announceUpdate(Reply reply) {
        String[] update = System.getProperty("api.update", "").split(",", 2);
        if (update.length < 2 || reply.raw != null || !reply.body.isJsonObject() || reply.body.getAsJsonObject().has("code")
                || reply.body.getAsJsonObject().has("message")) return;
        JsonObject message = new JsonObject();
        message.addProperty("title", "发现新版本");
        message.addProperty("content", "新版本 " + update[0] + " 已发布，请下载更新。");
        JsonArray buttons = new JsonArray();
        JsonObject ok = new JsonObject();
        ok.addProperty("label", "立即更新");
        ok.addProperty("event", "view");
        ok.addProperty("data", update[1]);
        buttons.add(ok);
        JsonObject later = new JsonObject();
        later.addProperty("label", "以后再说");
        later.addProperty("event", "cancel");
        buttons.add(later);
        message.add("buttons", buttons);
        reply.put("apiversion", update[0]).put("message", message);
    }

    /** One request: its path, method, and every parameter it carried (query, form fields, JSON body). */
    public static final class Request {
        public final String method;
        public final String path;
        public final JsonObject params = new JsonObject();
        /** The request's body as sent (a file upload's multipart bytes, for instance). */
        public byte[] body = new byte[0];
        private final ApiServer server;

        private Request(String method, String path, ApiServer server) {
            this.method = method;
            this.path = path;
            this.server = server;
        }

        static Request read(HttpExchange ex, ApiServer server) throws IOException {
            Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), server);
            r.addForm(ex.getRequestURI().getRawQuery());
            String body;
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                in.transferTo(b);
                r.body = b.toByteArray();
                body = b.toString(StandardCharsets.UTF_8.name()).trim();
            }
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    r.params.add(e.getKey(), e.getValue());
                }
            } else if (!String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/")) {
                r.addForm(body);
            }
            return r;
        }

        private void addForm(String form) throws IOException {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.addProperty(k, v);
            }
        }

        public boolean has(String name) {
            return params.has(name) && !params.get(name).isJsonNull();
        }

        /** The parameter as text, or null when it was not sent. */
        public String str(String name) {
            if (!has(name)) return null;
            JsonElement e = params.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The parameter as a number, or null when it was not sent or is not a number. */
        public Integer integer(String name) {
            String s = str(name);
            if (s == null || s.isEmpty()) return null;
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** The parameter, which must be sent and not empty, else the request is refused with 10002. */
        public String required(String name) {
            String s = str(name);
            if (s == null || s.isEmpty()) throw new Fail(10002, "缺少参数 " + name);
            return s;
        }

        /** The id of the doctor whose access_token this request carries; refuses it (40001/40002) otherwise. */
        public int doctorId() {
            return server.store.doctorIdForToken(str("access_token"));
        }
    }

    /**
     * A reply. Success: the data itself, a JSON object of the reply's fields ({@link #ok()} then {@code put}) or
     * a JSON array ({@link #list}). Refusal: {"code": N, "message": "..."}.
     */
    public static final class Reply {
        private JsonElement body = new JsonObject();
        private byte[] raw;
        private String type = "application/json; charset=utf-8";
        private int status = 200;

        /** A success with no fields yet; add them with put. */
        public static Reply ok() {
            return new Reply();
        }

        /** A success whose fields are a copy of obj's (e.g. a stored row). */
        public static Reply ok(JsonObject obj) {
            Reply r = new Reply();
            r.body = obj.deepCopy();
            return r;
        }

        /** A success whose body is the list itself (the app reads it as List<T>, or as "root" of its JSON). */
        public static Reply list(JsonArray items) {
            Reply r = new Reply();
            r.body = items;
            return r;
        }

        /** A refusal with the app's error code and a message it may show. */
        public static Reply fail(int code, String message) {
            Reply r = new Reply();
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", message);
            r.body = o;
            return r;
        }

        /** A body that is not JSON (an image, a page). */
        public static Reply bytes(String contentType, byte[] body) {
            Reply r = new Reply();
            r.raw = body;
            r.type = contentType;
            return r;
        }

        public Reply put(String name, String value) {
            body.getAsJsonObject().addProperty(name, value);
            return this;
        }

        public Reply put(String name, Number value) {
            body.getAsJsonObject().addProperty(name, value);
            return this;
        }

        public Reply put(String name, Boolean value) {
            body.getAsJsonObject().addProperty(name, value);
            return this;
        }

        public Reply put(String name, JsonElement value) {
            body.getAsJsonObject().add(name, value);
            return this;
        }

        Reply status(int status) {
            this.status = status;
            return this;
        }

        int status() {
            return status;
        }

        String contentType() {
            return type;
        }

        byte[] bytes() {
            return raw != null ? raw : body.toString().getBytes(StandardCharsets.UTF_8);
        }
    }
}
