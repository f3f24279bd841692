/*
 * Replacement of the app's backend (HttpInterFace's server) for tests and tries: an HTTP server
 * on a loopback port of this JVM, with the backend's shared state (users, tokens, captcha and
 * SMS codes), the catalogue loaded from stubs/server/catalogue.json, and answers in the
 * backend's form: BaseEntity JSON {code, desc, data}. Each area's endpoints are installed by
 * its own class from start().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    public static final String API = "/finder-api/api/";
    public static final String H5 = "/finder-h5/";
    public static final int TOKEN_OUT = -2;

    /** Answers an endpoint with its data, or throws Refusal for the backend's error codes. */
    public interface Endpoint {
        Object answer(Map<String, String> params) throws Refusal;
    }

    public static class Refusal extends Exception {
        public final int code;
        public final Object data;

        public Refusal(int code, String desc) {
            this(code, desc, null);
        }

        public Refusal(int code, String desc, Object data) {
            super(desc);
            this.code = code;
            this.data = data;
        }
    }

    public static class User {
        public String userId;
        public String phone;
        public String password;
        public String token;
        public String nickName;
        public String realName;
        public String idNo;
    }

    private static Backend instance;

    public final Gson gson = new Gson();
    public final JsonObject catalogue;
    public final List<User> users = new ArrayList<>();
    /** Captcha codes by imgId, each checked once. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** The SMS codes sent, by phone, as the phone would receive them. */
    public final Map<String, String> smsOutbox = new ConcurrentHashMap<>();
    /** Endpoints whose next request the server refuses with an error of its own (code 500), as a test asks. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer server;
    private int nextUserId = 10001;

    /** The one server of this JVM, started on first use. */
    public static synchronized Backend get() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private Backend() throws IOException {
        try (Reader in = new FileReader("stubs/server/catalogue.json")) {
            catalogue = gson.fromJson(in, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        HomeApi.install(this);
        AccountApi.install(this);
        WalletApi.install(this);
        ShopApi.install(this);
        OrderApi.install(this);
        AuthApi.install(this);
        FaceService.install(this);
        server.start();
    }

    /** The server's root, e.g. http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void endpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Hands the requests under this path to a handler of its own (a service of another form). */
    public void context(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** Serves a file's bytes at this path (an APK, a page). */
    public void file(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public synchronized User addUser(String phone, String password) {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.phone = phone;
        user.password = password;
        users.add(user);
        return user;
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users) {
            if (phone != null && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userById(String userId) {
        for (User user : users) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** Gives the user a new token, as a sign-in does. */
    public String signIn(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user.token;
    }

    /** Checks the captcha a request answers (imgId and code); each picture is good once. */
    public void checkCaptcha(Map<String, String> params) throws Refusal {
        String code = params.get("imgId") == null ? null : captchas.remove(params.get("imgId"));
        if (code == null || !code.equals(params.get("code"))) {
            throw new Refusal(201, "图形验证码错误");
        }
    }

    /** The user that userId and token name, or the backend's token-out answer. */
    public synchronized User user(Map<String, String> params) throws Refusal {
        for (User user : users) {
            if (user.userId.equals(params.get("userId")) && user.token != null
                    && user.token.equals(params.get("token"))) {
                return user;
            }
        }
        throw new Refusal(TOKEN_OUT, "登录已失效，请重新登录");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        if (files.containsKey(path)) {
            body = files.get(path);
            type = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        } else if (path.startsWith(API) && endpoints.containsKey(path.substring(API.length()))) {
            Map<String, String> params = params(exchange);
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                if (failing.remove(path.substring(API.length()))) {
                    throw new Refusal(500, "服务器繁忙");
                }
                Object data = endpoints.get(path.substring(API.length())).answer(params);
                reply.put("code", 0);
                reply.put("desc", "成功");
                reply.put("data", data);
            } catch (Refusal refusal) {
                reply.put("code", refusal.code);
                reply.put("desc", refusal.getMessage());
                reply.put("data", refusal.data);
            }
            body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** SHA-1 hex of the text, as the services sign. */
    public static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
