/*
 * The backend replacement's endpoints of the wallet, bank cards and coins: per user, the wallet's
 * money and its history, the bound card, the coins with their records and the sign-in streak.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public final class WalletApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, Wallet> wallets = new HashMap<>();

    /** A user's wallet: its money is made of rebates, so the rebate amount is the balance. */
    static final class Wallet {
        BigDecimal balance = BigDecimal.ZERO;
        /** Credits and withdrawals, newest first: operDate, operType, amount ("+12.50"). */
        final List<Map<String, Object>> history = new ArrayList<>();
        Map<String, Object> card;
        int coins;
        LocalDate lastSign;
        int streak;
        /** Coin records, newest first: operationTime, operationDes, operationPoint. */
        final List<Map<String, Object>> points = new ArrayList<>();
    }

    private WalletApi() {
    }

    static synchronized Wallet wallet(Backend.User user) {
        return wallets.computeIfAbsent(user.userId, id -> new Wallet());
    }

    /** Credits the user's wallet (a rebate an order earned, say), recorded in its history. */
    public static synchronized void credit(Backend.User user, String operType, double amount, LocalDateTime at) {
        Wallet wallet = wallet(user);
        BigDecimal money = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
        wallet.balance = wallet.balance.add(money);
        record(wallet, operType, "+" + money, at);
    }

    /** Gives the user coins (a sign-in, an invited friend), recorded in the coin record. */
    public static synchronized void coins(Backend.User user, String operationDes, int point) {
        Wallet wallet = wallet(user);
        wallet.coins += point;
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("operationTime", LocalDateTime.now().format(TIME));
        record.put("operationDes", operationDes);
        record.put("operationPoint", String.valueOf(point));
        wallet.points.add(0, record);
    }

    private static void record(Wallet wallet, String operType, String amount, LocalDateTime at) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("operDate", at.format(TIME));
        entry.put("operType", operType);
        entry.put("amount", amount);
        wallet.history.add(entry);
        wallet.history.sort((a, b) -> ((String) b.get("operDate")).compareTo((String) a.get("operDate")));
    }

    static void install(Backend backend) {
        JsonObject catalogue = backend.catalogue.getAsJsonObject("wallet");
        backend.endpoint("wallet/balance", params -> {
            Wallet wallet = wallet(backend.user(params));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("balance", wallet.balance.setScale(2));
            data.put("rebateAmount", wallet.balance.setScale(2));
            return data;
        });
        backend.endpoint("wallet/withdraw", params -> {
            Wallet wallet = wallet(backend.user(params));
            synchronized (WalletApi.class) {
                BigDecimal amount = new BigDecimal(params.get("amount")).setScale(2, RoundingMode.HALF_UP);
                if (amount.compareTo(wallet.balance) > 0) {
                    throw new Backend.Refusal(1, "可提现金额不足");
                }
                wallet.balance = wallet.balance.subtract(amount);
                record(wallet, "提现", "-" + amount, LocalDateTime.now());
            }
            return null;
        });
        backend.endpoint("wallet/history", params -> {
            Wallet wallet = wallet(backend.user(params));
            return page(wallet.history, params.get("pageNum"), params.get("pageSize"), "pageCount", "data");
        });
        backend.endpoint("wallet/my/cardInfo", params -> {
            Map<String, Object> card = wallet(backend.user(params)).card;
            return card == null ? new HashMap<>() : card;
        });
        backend.endpoint("wallet/cardInfo", params -> {
            backend.user(params);
            return card(catalogue, params.get("bankNo"));
        });
        backend.endpoint("wallet/bindCard", params -> {
            Backend.User user = backend.user(params);
            if (user.idNo == null) {
                throw new Backend.Refusal(1, "请先完成实名认证");
            }
            if (!user.realName.equals(params.get("name")) || !user.idNo.equalsIgnoreCase(params.get("identity"))) {
                throw new Backend.Refusal(1, "姓名或身份证号与实名信息不一致");
            }
            wallet(user).card = card(catalogue, params.get("bankNo"));
            return null;
        });
        backend.endpoint("sign/userSign", params -> {
            Backend.User user = backend.user(params);
            return sign(backend, catalogue, user, wallet(user));
        });
        backend.endpoint("point/pointHistory", params -> {
            Wallet wallet = wallet(backend.user(params));
            String time = params.get("time");
            String month = time == null || time.isEmpty() ? "" : time.substring(0, 4) + "-" + time.substring(4);
            Map<String, Integer> monthly = new TreeMap<>();
            List<Map<String, Object>> shown = new ArrayList<>();
            for (Map<String, Object> point : wallet.points) {
                String at = (String) point.get("operationTime");
                monthly.merge(at.substring(0, 7), Integer.parseInt((String) point.get("operationPoint")), Integer::sum);
                if (at.startsWith(month)) {
                    shown.add(point);
                }
            }
            Map<String, String> giveMonthly = new TreeMap<>();
            monthly.forEach((key, sum) -> giveMonthly.put(key, String.valueOf(sum)));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("giveMonthly", giveMonthly);
            data.put("pointHistory", page(shown, params.get("pageNo"), params.get("pageSize"), "pages", "list"));
            return data;
        });
    }

    /** Signs the user in for today unless already done; answers the coins, streak, strip and tasks. */
    private static synchronized Map<String, Object> sign(Backend backend, JsonObject catalogue,
                                                         Backend.User user, Wallet wallet) {
        List<Integer> points = new ArrayList<>();
        for (JsonElement point : catalogue.getAsJsonArray("signPoints")) {
            points.add(point.getAsInt());
        }
        LocalDate today = LocalDate.now();
        Map<String, Object> data = new LinkedHashMap<>();
        if (!today.equals(wallet.lastSign)) {
            wallet.streak = today.minusDays(1).equals(wallet.lastSign) ? wallet.streak + 1 : 1;
            wallet.lastSign = today;
            int point = points.get((wallet.streak - 1) % points.size());
            coins(user, "每日签到", point);
            data.put("wylDailySign", day(user.userId, today, point));
        }
        // the strip: the days of the streak's current round, signed up to today
        int round = (wallet.streak - 1) % points.size();
        List<Map<String, Object>> strip = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            strip.add(day(i <= round ? user.userId : null, today.plusDays(i - round), points.get(i)));
        }
        String h5 = backend.url() + Backend.H5;
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement task : catalogue.getAsJsonArray("tasks")) {
            JsonObject copy = task.getAsJsonObject().deepCopy();
            if ("1".equals(copy.get("taskLinkType").getAsString())) {
                copy.addProperty("taskLink", h5 + copy.get("taskLink").getAsString());
            }
            tasks.add(copy);
        }
        data.put("signSum", String.valueOf(wallet.streak));
        data.put("wCoin", wallet.coins);
        data.put("ruleLink", h5 + catalogue.get("ruleLink").getAsString());
        data.put("wylDailySignList", strip);
        data.put("taskList", tasks);
        return data;
    }

    private static Map<String, Object> day(String userId, LocalDate date, int point) {
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("userId", userId);
        day.put("signDate", date.format(DateTimeFormatter.ofPattern("MM.dd")));
        day.put("point", String.valueOf(point));
        return day;
    }

    /** The bank of the card number's prefix, with its colour as card face and logo. */
    private static Map<String, Object> card(JsonObject catalogue, String bankNo) throws Backend.Refusal {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("bankNo", bankNo);
        for (JsonElement element : catalogue.getAsJsonArray("banks")) {
            JsonObject bank = element.getAsJsonObject();
            if (bankNo.startsWith(bank.get("prefix").getAsString())) {
                String image = image(Integer.parseInt(bank.get("color").getAsString().substring(1), 16));
                card.put("bankName", bank.get("bankName").getAsString());
                card.put("bankImg", image);
                card.put("logoImg", image);
            }
        }
        return card;
    }

    /** A solid PNG of the colour, in Base64. */
    private static String image(int rgb) throws Backend.Refusal {
        BufferedImage image = new BufferedImage(32, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 20; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new Backend.Refusal(500, e.toString());
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** One page (numbered from 1) of the list, with the number of pages. */
    private static synchronized Map<String, Object> page(List<Map<String, Object>> all, String pageNo, String pageSize,
                                                         String pagesName, String listName) {
        int no = Integer.parseInt(pageNo);
        int size = Integer.parseInt(pageSize);
        int from = Math.min((no - 1) * size, all.size());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put(pagesName, (all.size() + size - 1) / size);
        page.put(listName, new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
        return page;
    }
}
