/*
 * The backend replacement's endpoints of the home page, card market, update check and the mine tab's figures.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeApi {
    /** The update status answered (a setting of the server): 0 none, 1 prompt, 2 forced. */
    public static volatile int updateStatus;
    /** The users' credit scores, by userId (none: not queried yet). */
    public static final Map<String, String> creditScores = new ConcurrentHashMap<>();

    private HomeApi() {
    }


    static void install(final Backend backend) {
        final JsonObject update = section(backend, "update").getAsJsonObject();
        final String apk = Backend.H5 + "apk/seek_" + update.get("versionId").getAsString() + ".apk";
        backend.file(apk, "seek apk".getBytes(StandardCharsets.UTF_8));
        backend.endpoint("index", params -> {
            // A stored user's expired token is refused, as on every signed call; the personal
            // data banner carries the caller's auth status ("0" signed out).
            String authStatus = "0";
            if (params.get("userId") != null && !params.get("userId").isEmpty()) {
                authStatus = authStatus(backend.user(params));
            }
            String index = section(backend, "index").toString().replace("{authStatus}", authStatus);
            return backend.gson.fromJson(index, JsonElement.class);
        });
        backend.endpoint("cardMarket/index", params -> section(backend, "cardMarket"));
        backend.endpoint("app/version/updateForRenlatro", params -> {
            JsonObject answer = section(backend, "update").getAsJsonObject();
            answer.addProperty("updateStatus", updateStatus);
            answer.addProperty("url", backend.url() + apk);
            return answer;
        });
        backend.endpoint("auth/personal", params -> {
            Backend.User user = backend.user(params);
            WalletApi.Wallet wallet = WalletApi.wallet(user);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", user.realName);
            // The ID number's 17th digit: odd for men ("1"), even for women ("0").
            info.put("sex", user.idNo == null || user.idNo.length() < 17 ? ""
                    : String.valueOf((user.idNo.charAt(16) - '0') % 2));
            info.put("phone", user.phone);
            info.put("identity", user.idNo);
            info.put("label", section(backend, "label").getAsString());
            info.put("balance", wallet.balance);
            info.put("renlatroCoin", wallet.coins);
            info.put("score", creditScores.get(user.userId));
            info.put("hasPwd", user.password != null && !user.password.isEmpty());
            info.put("authStatus", authStatus(user));
            return info;
        });
    }

    /** "1" for a user with a real name, else "0". */
    private static String authStatus(Backend.User user) {
        return user.realName == null ? "0" : "1";
    }

    /** A part of the catalogue's home section, its "{h5}" links pointed at this server's pages. */
    private static JsonElement section(Backend backend, String name) {
        String json = backend.catalogue.getAsJsonObject("home").get(name).toString();
        return backend.gson.fromJson(json.replace("{h5}", backend.url() + Backend.H5), JsonElement.class);
    }
}
