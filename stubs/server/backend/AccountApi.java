/*
 * The backend replacement's endpoints of the sign-in and account: captcha pictures, SMS codes,
 * sign-in by phone, SMS code, QQ and WeChat, register, passwords, phone binding and the invite
 * figures. Codes: 201 captcha, 202 SMS code, 203 unknown phone, 204 taken phone, 205 password,
 * 207 QQ/WeChat authorisation, 241 phone bound to another account (answers a flag to send again).
 */
package backend;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

final class AccountApi {
    /** 3x5 digit glyphs, one octal digit a row from the top, 4 the left column. */
    private static final int[] GLYPHS = {075557, 026227, 071747, 071717, 055711, 074717, 074757, 071111, 075757, 075717};
    private static final String ICON = Backend.H5 + "img/share_icon.png";
    private final SecureRandom random = new SecureRandom();
    private final Backend backend;
    private final JsonObject invite;
    /** SMS codes not yet used, by purpose + phone. */
    private final Map<String, String> sms = new HashMap<>();
    /** Accounts by "qq:" or "wx:" + openid. */
    private final Map<String, Backend.User> openids = new HashMap<>();
    /** The flags of 241 answers, by userId + phone. */
    private final Map<String, String> flags = new HashMap<>();
    /** Per userId: friends invited (each earns the inviter the invite's points). */
    private final Map<String, Integer> invites = new HashMap<>();
    private final Set<String> usedAuthCodes = new HashSet<>();

    private AccountApi(Backend backend) {
        this.backend = backend;
        invite = backend.catalogue.getAsJsonObject("account").getAsJsonObject("invite");
    }

    static void install(Backend backend) {
        AccountApi api = new AccountApi(backend);
        backend.file(ICON, png(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)));
        backend.endpoint("img/getVerifyCode", api::captcha);
        backend.endpoint("sms/login", p -> api.send("login", p, true));
        backend.endpoint("sms/register", p -> api.send("register", p, false));
        backend.endpoint("sms/forgotPassword", p -> api.send("forgot", p, true));
        backend.endpoint("sms/bindPhone", api::sendBind);
        backend.endpoint("login/phone", api::loginPhone);
        backend.endpoint("login/smsCode", p -> {
            api.checkSms("login", p);
            return api.login(api.known(p.get("phone")));
        });
        backend.endpoint("login/qq", p -> {
            if (empty(p.get("accessToken")) || empty(p.get("openid"))) {
                throw new Backend.Refusal(207, "QQ授权失败");
            }
            return api.login(api.account("qq:" + p.get("openid")));
        });
        backend.endpoint("login/weChat", api::loginWeChat);
        backend.endpoint("register", api::register);
        backend.endpoint("user/forgotPassword", p -> {
            api.checkSms("forgot", p);
            api.known(p.get("phone")).password = p.get("password");
            return null;
        });
        backend.endpoint("user/modifyPassword", p -> {
            Backend.User user = backend.user(p);
            if (user.password == null || !user.password.equals(p.get("oldPassword"))) {
                throw new Backend.Refusal(205, "原密码错误");
            }
            user.password = p.get("newPassword");
            return null;
        });
        backend.endpoint("user/bindPhone", api::bindPhone);
        backend.endpoint("point/drawWaCoins", api::drawWaCoins);
    }

    private Object captcha(Map<String, String> p) {
        String code = digits(4);
        String imgId = UUID.randomUUID().toString().replace("-", "");
        backend.captchas.put(imgId, code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("imgId", imgId);
        data.put("imgStream", Base64.getEncoder().encodeToString(png(picture(code))));
        return data;
    }

    /** Sends an SMS code after the captcha; the phone must be registered, or must not be. */
    private Object send(String purpose, Map<String, String> p, boolean registered) throws Backend.Refusal {
        backend.checkCaptcha(p);
        String phone = p.get("phone");
        if (registered) {
            known(phone);
        } else if (backend.userByPhone(phone) != null) {
            throw new Backend.Refusal(204, "该手机号已注册");
        }
        return sendCode(purpose, phone);
    }

    /**
     * A phone bound to another account answers 241 and a flag until the request carries it; the
     * captcha is checked only after, so the same picture serves the request sent again.
     */
    private Object sendBind(Map<String, String> p) throws Backend.Refusal {
        Backend.User user = backend.user(p);
        Backend.User other = backend.userByPhone(p.get("phone"));
        String key = user.userId + p.get("phone");
        if (other != null && other != user && (flags.get(key) == null || !flags.get(key).equals(p.get("flag")))) {
            flags.put(key, "bind" + digits(8));
            Map<String, String> data = new HashMap<>();
            data.put("flag", flags.get(key));
            throw new Backend.Refusal(241, "该手机号已绑定其他账号，是否继续绑定？", data);
        }
        backend.checkCaptcha(p);
        return sendCode("bind", p.get("phone"));
    }

    private Object sendCode(String purpose, String phone) {
        String code = digits(6);
        sms.put(purpose + phone, code);
        // Unlike the real backend, no SMS is sent here: the code only waits in smsOutbox, where a
        // test reads it as the phone would.
        backend.smsOutbox.put(phone, code);
        return null;
    }

    /** Binds the phone to the user; an account that had it loses it. */
    private Object bindPhone(Map<String, String> p) throws Backend.Refusal {
        Backend.User user = backend.user(p);
        checkSms("bind", p);
        Backend.User other = backend.userByPhone(p.get("phone"));
        if (other != null) {
            other.phone = null;
        }
        user.phone = p.get("phone");
        return entity(user);
    }

    private Object loginPhone(Map<String, String> p) throws Backend.Refusal {
        Backend.User user = known(p.get("phone"));
        if (user.password == null || !user.password.equals(p.get("password"))) {
            throw new Backend.Refusal(205, "密码错误");
        }
        return login(user);
    }

    /** The auth code the WeChat stand-in makes is the user's openid, a dot and a one-time part. */
    private Object loginWeChat(Map<String, String> p) throws Backend.Refusal {
        String code = p.get("code");
        int dot = code == null ? -1 : code.lastIndexOf('.');
        if (dot <= 0 || !usedAuthCodes.add(code)) {
            throw new Backend.Refusal(207, "微信授权失败");
        }
        return login(account("wx:" + code.substring(0, dot)));
    }

    private Object register(Map<String, String> p) throws Backend.Refusal {
        checkSms("register", p);
        if (backend.userByPhone(p.get("phone")) != null) {
            throw new Backend.Refusal(204, "该手机号已注册");
        }
        Backend.User user = backend.addUser(p.get("phone"), p.get("password"));
        // A friend who signs up from an invite link counts for the inviter, and earns the inviter coins.
        Backend.User inviter = empty(p.get("inviterId")) ? null : backend.userById(p.get("inviterId"));
        if (inviter != null) {
            invites.merge(inviter.userId, 1, Integer::sum);
            WalletApi.coins(inviter, "邀请好友", invite.get("maxPoints").getAsInt());
        }
        return login(user);
    }

    private Object drawWaCoins(Map<String, String> p) throws Backend.Refusal {
        Backend.User user = backend.user(p);
        int friends = invites.getOrDefault(user.userId, 0);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("maxPoints", invite.get("maxPoints").getAsString());
        data.put("totalPoints", String.valueOf(friends * invite.get("maxPoints").getAsInt()));
        data.put("totalNum", String.valueOf(friends));
        data.put("userId", user.userId);
        data.put("shareUrl", backend.url() + Backend.H5 + invite.get("page").getAsString() + "?inviterId=" + user.userId);
        data.put("shareIcon", backend.url() + ICON);
        data.put("shareTitle", invite.get("title").getAsString());
        data.put("shareContent", invite.get("content").getAsString());
        return data;
    }

    /** The account of a QQ or WeChat openid; one never seen gets a new account without a phone. */
    private Backend.User account(String openid) {
        return openids.computeIfAbsent(openid, k -> backend.addUser(null, null));
    }

    private Backend.User known(String phone) throws Backend.Refusal {
        Backend.User user = backend.userByPhone(phone);
        if (user == null) {
            throw new Backend.Refusal(203, "该手机号未注册");
        }
        return user;
    }


    private void checkSms(String purpose, Map<String, String> p) throws Backend.Refusal {
        String key = purpose + p.get("phone");
        if (sms.get(key) == null || !sms.get(key).equals(p.get("smsCode"))) {
            throw new Backend.Refusal(202, "短信验证码错误");
        }
        sms.remove(key);
    }

    private Object login(Backend.User user) {
        backend.signIn(user);
        return entity(user);
    }

    private static Object entity(Backend.User user) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("userId", user.userId);
        data.put("token", user.token);
        data.put("phone", user.phone);
        return data;
    }

    private String digits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The code's digits drawn dark on light, a glyph pixel 4 px wide, a pixel's margin round. */
    private static BufferedImage picture(String code) {
        int scale = 4;
        BufferedImage image = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int gx = x / scale - 1;
                int row = y / scale - 1;
                boolean lit = gx >= 0 && gx % 4 < 3 && row >= 0 && row < 5
                        && (GLYPHS[code.charAt(gx / 4) - '0'] >> ((4 - row) * 3 + 2 - gx % 4) & 1) == 1;
                image.setRGB(x, y, lit ? 0x333333 : 0xF0F0F0);
            }
        }
        return image;
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
