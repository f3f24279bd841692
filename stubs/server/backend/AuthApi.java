/*
 * The backend replacement's endpoints of the real-name check, auth status, credit query and ID-card OCR,
 * with the OCR service's own path (where the OCR stand-in files the card it read, by order number).
 */
package backend;

import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** OCR and face orders: orderNo → the user who signed it. */
    private static final Map<String, String> ocrOrders = new ConcurrentHashMap<>();
    private static final Map<String, String> faceOrders = new ConcurrentHashMap<>();
    /** What the OCR service read, by order number. */
    private static final Map<String, Card> cardsRead = Collections.synchronizedMap(new HashMap<>());
    /** Face orders the face service found a match for. */
    private static final Map<String, Boolean> faceResults = new ConcurrentHashMap<>();
    /** Verified phones: uuid → userId, phone. */
    private static final Map<String, String[]> verified = new ConcurrentHashMap<>();
    /** A checked user's card validity and face result, by userId. */
    private static final Map<String, String[]> checks = new ConcurrentHashMap<>();

    private AuthApi() {
    }

    /** What the OCR service read from a card (the SDK's result fields). */
    static class Card {
        String name;
        String cardNum;
        String office;
        String validDate;
    }

    /** The face service files its compare result for a face order. */
    public static void faceCompared(String orderNo, boolean match) {
        faceResults.put(orderNo, match);
    }

    static void install(Backend backend) {
        JsonObject auth = backend.catalogue.getAsJsonObject("auth");
        backend.context("/ocr/idcard", exchange -> {
            JsonObject read = backend.gson.fromJson(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            String orderNo = read.has("orderNo") ? read.get("orderNo").getAsString() : null;
            cardsRead.put(orderNo, backend.gson.fromJson(read.get("card"), Card.class));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        backend.file(Backend.H5 + "public/creditAuthor.html",
                auth.get("agreement").getAsString().getBytes(StandardCharsets.UTF_8));
        backend.endpoint("auth/ocr/sign", p -> sign(ocrOrders, backend.user(p), auth.get("ocrAppId").getAsString(), auth));
        backend.endpoint("auth/face/sign", p -> {
            Map<String, Object> data = sign(faceOrders, backend.user(p), FaceService.APP_ID, auth);
            data.put("sign", FaceService.sign((String) data.get("userId"), (String) data.get("nonce"), (String) data.get("version")));
            return data;
        });
        backend.endpoint("auth/ocr/query", p -> {
            order(ocrOrders, backend.user(p), p.get("orderNo"));
            Card card = cardsRead.get(p.get("orderNo"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", card == null ? "1" : "0");
            data.put("msg", card == null ? "未识别到身份证" : "识别成功");
            if (card != null) {
                Map<String, String> result = new LinkedHashMap<>();
                result.put("name", card.name);
                result.put("idcard", card.cardNum);
                data.put("result", result);
            }
            return data;
        });
        backend.endpoint("auth/face/query", p -> {
            order(faceOrders, backend.user(p), p.get("orderNo"));
            return Collections.singletonMap("code", faceResults.getOrDefault(p.get("orderNo"), false) ? "0" : "1");
        });
        backend.endpoint("sms/realName", p -> {
            backend.user(p);
            backend.checkCaptcha(p);
            // Again nothing is texted: the code, always six digits from 100000 to 999999, only
            // waits in smsOutbox, and smsCode later takes it from there.
            backend.smsOutbox.put(p.get("phone"), String.valueOf(100000 + RANDOM.nextInt(900000)));
            return null;
        });
        backend.endpoint("user/realName/verifySmsCode", p -> {
            Backend.User user = backend.user(p);
            smsCode(backend, p.get("phone"), p.get("smsCode"));
            String uuid = UUID.randomUUID().toString().replace("-", "");
            verified.put(uuid, new String[]{user.userId, p.get("phone")});
            return Collections.singletonMap("uuid", uuid);
        });
        backend.endpoint("user/realName", p -> realName(backend, backend.user(p), p));
        backend.endpoint("realName", p -> {
            String[] verifiedPhone = verified.get(String.valueOf(p.get("uuid")));
            return realName(backend, verifiedPhone == null ? null : backend.userById(verifiedPhone[0]), p);
        });
        backend.endpoint("auth/realName", p -> {
            Backend.User user = backend.user(p);
            order(ocrOrders, user, p.get("orderNo"));
            Card card = cardsRead.get(p.get("orderNo"));
            if (card == null || !card.cardNum.equals(p.get("idcard")) || !card.name.equals(p.get("name"))) {
                throw new Backend.Refusal(1, "身份证信息不符");
            }
            boolean face = false;
            for (Map.Entry<String, String> order : faceOrders.entrySet()) {
                face |= order.getValue().equals(user.userId) && faceResults.getOrDefault(order.getKey(), false);
            }
            if (!face) {
                throw new Backend.Refusal(1, "人脸核身未通过");
            }
            smsCode(backend, p.get("phone"), p.get("smsCode"));
            identify(user, card.name, card.cardNum, card.validDate, "已通过", p.get("phone"));
            return null;
        });
        backend.endpoint("auth/bindIdentity", p -> {
            identify(backend.user(p), p.get("name"), p.get("identity"), null, null, null);
            return null;
        });
        backend.endpoint("auth/query", p -> {
            Backend.User user = backend.user(p);
            String[] check = checks.getOrDefault(user.userId, new String[3]);
            if (user.idNo == null) {
                throw new Backend.Refusal(1, "尚未实名认证");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("name", user.realName);
            data.put("sex", user.idNo.length() == 18 ? (user.idNo.charAt(16) - '0') % 2 : 0);
            data.put("idType", "身份证");
            data.put("identity", user.idNo);
            data.put("validDate", check[0]);
            data.put("faceCompare", check[1] == null ? "未检测" : check[1]);
            data.put("phone", check[2] == null ? user.phone : check[2]);
            return data;
        });
    }

    /** A new order of this user, with the SDK's login signature over its fields. */
    private static Map<String, Object> sign(Map<String, String> orders, Backend.User user, String appId, JsonObject auth) {
        String orderNo = appId + System.nanoTime();
        orders.put(orderNo, user.userId);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String version = auth.get("version").getAsString();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", orderNo);
        data.put("appId", appId);
        data.put("version", version);
        data.put("nonce", nonce);
        data.put("userId", user.userId);
        data.put("sign", Backend.sha1(appId + orderNo + nonce + user.userId + version));
        data.put("ip", "127.0.0.1");
        return data;
    }

    private static void order(Map<String, String> orders, Backend.User user, String orderNo) throws Backend.Refusal {
        if (orderNo == null || !user.userId.equals(orders.get(orderNo))) {
            throw new Backend.Refusal(1, "订单不存在");
        }
    }

    /** Checks the SMS code the phone received; each code is good once. */
    private static void smsCode(Backend backend, String phone, String code) throws Backend.Refusal {
        if (phone == null || code == null || !backend.smsOutbox.remove(phone, code)) {
            throw new Backend.Refusal(1, "短信验证码错误");
        }
    }

    private static Object realName(Backend backend, Backend.User user, Map<String, String> p) throws Backend.Refusal {
        String[] verifiedPhone = verified.get(String.valueOf(p.get("uuid")));
        if (user == null || verifiedPhone == null || !verifiedPhone[0].equals(user.userId)) {
            throw new Backend.Refusal(1, "手机号未验证");
        }
        verified.remove(p.get("uuid"));
        identify(user, p.get("realName"), p.get("idNo"), null, null, verifiedPhone[1]);
        return null;
    }

    private static void identify(Backend.User user, String name, String idNo, String validDate, String face, String phone) {
        user.realName = name;
        user.idNo = idNo;
        checks.put(user.userId, new String[]{validDate, face, phone});
    }

}
