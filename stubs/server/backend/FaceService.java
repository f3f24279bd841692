/*
 * Plain stand-in of the face service, at ROOT of the backend replacement's server (the SDK's
 * WbCloudFaceVerifySdk.faceServerUrl points there): the check thresholds (the config JSON);
 * api/idap/v2/ssoLogin checks the sign, decrypts the user's name and ID with the service's private
 * key and opens a session (csrf token, two live actions in a random order); getactivetype picks new
 * actions; api/middle/facecompare takes the picture and files its result for the app backend's
 * face query (AuthApi.faceCompared). It cannot compare faces: a picture scores
 * similarity 90 and liveRate 99 when the SDK took it in the live check (liveImage=1), 35 else.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class FaceService {
    public static final String ROOT = "/face/";
    /** The app's id at the service; its backend signs logins with the secret (see sign). */
    public static final String APP_ID = "IDA0000001";
    private static final String SECRET = "face-stand-in-ticket";
    /** The sessions, by csrf token. */
    public static final Map<String, Session> sessions = new ConcurrentHashMap<>();

    public static class Session {
        public String orderNo, userId, name, idNo, activeType;
        /** The compared picture and the answer's code; null before a comparison. */
        public byte[] picture;
        public String code;
    }

    private FaceService() {
    }

    static void install(Backend backend) {
        backend.context(ROOT, exchange -> {
            Map<String, Object> reply;
            try {
                reply = answer(backend, exchange);
            } catch (Exception e) {
                throw new IOException(e);
            }
            byte[] body = reply == null ? new byte[0] : backend.gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** The sign of a login: SHA-1 hex of the app id, user, nonce, version and secret, sorted. */
    public static String sign(String userId, String nonce, String version) {
        List<String> values = Arrays.asList(APP_ID, userId, nonce, version, SECRET);
        Collections.sort(values);
        return Backend.sha1(String.join("", values));
    }

    private static Map<String, Object> answer(Backend backend, HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        String text = new String(Backend.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : backend.gson.fromJson(text, JsonObject.class);
        Map<String, Object> result = new LinkedHashMap<>();
        if (path.equals("faceid/WbFaceActConfig.json")) {
            result.put("androidFaceAreaMinAct", "0.15");
            result.put("androidFaceAreaMaxAct", "0.5");
            result.put("androidFacePointsPercentAct", "0.5");
            result.put("androidFacePointsVisAct", "0.5");
            return result;
        } else if (path.equals("api/idap/v2/ssoLogin")) {
            if (!APP_ID.equals(query.get("app_id"))
                    || !sign(query.get("user_id"), query.get("nonce"), query.get("version")).equals(query.get("sign"))) {
                return reply("66660001", "签名校验失败", null);
            }
            Session session = new Session();
            session.orderNo = string(body, "orderNo");
            session.userId = query.get("user_id");
            session.name = string(body, "name");
            session.idNo = string(body, "idNo");
            if ("1".equals(string(body, "encrypt"))) {
                byte[] key = decrypt("RSA/ECB/PKCS1Padding", privateKey(), null, mime(string(body, "encryptedAESKey")));
                session.name = aes(key, session.name);
                session.idNo = aes(key, session.idNo);
            }
            session.activeType = actions();
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, session);
            result.put("activeType", session.activeType);
            result.put("needAuth", "0");
            Map<String, Object> reply = reply("0", "请求成功", result);
            reply.put("csrfToken", token);
            reply.put("bizSeqNo", UUID.randomUUID().toString());
            return reply;
        }
        Session session = sessions.get(path.endsWith("getactivetype") ? String.valueOf(query.get("csrfToken"))
                : string(body, "csrfToken"));
        if (session == null) {
            return path.startsWith("api/") ? reply("66660002", "会话已失效", null) : null;
        } else if (path.equals("api/middle/getactivetype")) {
            session.activeType = actions();
            result.put("activeType", session.activeType);
            return reply("0", "请求成功", result);
        } else if (!path.equals("api/middle/facecompare")) {
            return null;
        }
        session.picture = mime(string(body, "image"));
        boolean live = String.valueOf(string(body, "selfLogic")).contains("liveImage=1");
        session.code = session.picture.length == 0 ? "66660011" : live ? "0" : "66660015";
        // The app backend's face query answers for this order what the compare found.
        AuthApi.faceCompared(session.orderNo, session.code.equals("0"));
        result.put("sign", Backend.sha1(session.orderNo + session.code + SECRET));
        result.put("liveRate", live ? "99" : "35");
        result.put("similarity", session.picture.length == 0 ? "0" : "90");
        result.put("retry", "1");
        return reply(session.code, session.code.equals("0") ? "比对成功"
                : session.picture.length == 0 ? "照片为空" : "活体检测未通过;请正对屏幕;重新验证", result);
    }

    private static Map<String, Object> reply(String code, String msg, Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("result", result);
        return reply;
    }

    /** Two of blink (1), open mouth (2) and shake head (3), in a random order. */
    private static String actions() {
        List<String> codes = Arrays.asList("1", "2", "3");
        Collections.shuffle(codes);
        return codes.get(0) + "," + codes.get(1);
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private static byte[] mime(String base64) {
        return base64 == null ? new byte[0] : Base64.getMimeDecoder().decode(base64);
    }

    /** AES/CBC with the IV first; the plain text is the Base64 of the value. */
    private static String aes(byte[] key, String value) throws Exception {
        byte[] data = mime(value);
        byte[] plain = decrypt("AES/CBC/PKCS5Padding", new SecretKeySpec(key, "AES"),
                new IvParameterSpec(data, 0, 16), Arrays.copyOfRange(data, 16, data.length));
        return new String(mime(new String(plain, StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private static byte[] decrypt(String algorithm, java.security.Key key, IvParameterSpec iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    private static PrivateKey privateKey() throws Exception {
        StringBuilder base64 = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get("stubs/server/face/idap_rsa_private_key.pem"))) {
            if (!line.startsWith("-")) {
                base64.append(line.trim());
            }
        }
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(mime(base64.toString())));
    }

}
