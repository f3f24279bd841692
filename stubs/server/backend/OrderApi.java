/*
 * The backend replacement's endpoints of the orders and payment: top-up orders of the catalogue's
 * products, paid through Alipay or WeChat pay (paid once the pay service's notice comes: paid()),
 * their list and detail with card codes, and the shopping rebate orders of the catalogue.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class OrderApi {
    /** An unpaid order expires this long after it was made. */
    public static final long EXPIRY = 15 * 60 * 1000L;
    private static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static final Random RANDOM = new Random();
    private static Backend backend;
    private static long nextNo = 1;

    /** A top-up order; the user paid it when the pay service's notice came. */
    public static class Order {
        public String orderNo, userId, productName, sellPrice, amount, account, region, server, payChannel;
        public int num, chargeType;
        public long created;
        public boolean paid;
        public final List<Map<String, String>> cards = new ArrayList<>();

        /** 1 paid, 0 unpaid, -1 expired. */
        public int status() {
            return paid ? 1 : remain() > 0 ? 0 : -1;
        }

        long remain() {
            return Math.max(0, (created + EXPIRY - System.currentTimeMillis()) / 1000);
        }
    }

    private OrderApi() {
    }

    static void install(Backend b) {
        backend = b;
        b.endpoint("pay/ali", p -> ali(create(p, "支付宝")));
        b.endpoint("pay/wx", p -> wx(create(p, "微信")));
        b.endpoint("pay/repay/ali", p -> ali(repay(p, "支付宝")));
        b.endpoint("pay/repay/wx", p -> wx(repay(p, "微信")));
        b.endpoint("order/list", OrderApi::list);
        b.endpoint("order/detail", OrderApi::detail);
        b.endpoint("rebate/orderList", OrderApi::rebateList);
        b.endpoint("rebate/orderDetail", OrderApi::rebateDetail);
    }

    /** The pay service's notice that this order is paid: card products get their card codes. */
    public static synchronized void paid(String orderNo) {
        Order order = ORDERS.get(orderNo);
        order.paid = true;
        String deadline = new SimpleDateFormat("yyyy-MM-dd").format(new Date(order.created + 365L * 86400000));
        for (int i = 0; order.chargeType == 1 && i < order.num; i++) {
            Map<String, String> card = new LinkedHashMap<>();
            card.put("cardNumber", digits(16));
            card.put("cardPwd", digits(12));
            card.put("cardDeadline", deadline);
            order.cards.add(card);
        }
    }

    /** The user's orders, oldest first. */
    public static synchronized List<Order> orders(String userId) {
        List<Order> list = new ArrayList<>();
        for (Order order : ORDERS.values()) {
            if (order.userId.equals(userId)) {
                list.add(order);
            }
        }
        return list;
    }

    private static synchronized Order create(Map<String, String> p, String channel) throws Backend.Refusal {
        String userId = backend.user(p).userId;
        JsonObject product = null;
        for (JsonElement e : section().getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("productId"))) {
                product = e.getAsJsonObject();
            }
        }
        if (product == null) {
            throw new Backend.Refusal(1, "商品不存在");
        }
        Order order = new Order();
        order.orderNo = String.format("SK%tY%<tm%<td%06d", new Date(), nextNo++);
        order.userId = userId;
        order.productName = product.get("name").getAsString();
        order.sellPrice = product.get("sellPrice").getAsString();
        order.chargeType = product.get("chargeType").getAsInt();
        order.num = Integer.parseInt(p.get("num"));
        order.amount = p.get("amount");
        order.account = p.get("chargeAccount");
        order.region = p.get("chargeRegion");
        order.server = p.get("chargeServer");
        order.payChannel = channel;
        order.created = System.currentTimeMillis();
        ORDERS.put(order.orderNo, order);
        return order;
    }

    private static synchronized Order repay(Map<String, String> p, String channel) throws Backend.Refusal {
        Order order = own(p, "outTradeNo");
        if (order.status() != 0) {
            throw new Backend.Refusal(1, order.paid ? "订单已支付" : "订单已失效");
        }
        order.payChannel = channel;
        return order;
    }

    private static Order own(Map<String, String> p, String key) throws Backend.Refusal {
        Order order = ORDERS.get(p.get(key));
        if (order == null || !order.userId.equals(backend.user(p).userId)) {
            throw new Backend.Refusal(1, "订单不存在");
        }
        return order;
    }

    /** Alipay's order string, as the app hands it to PayTask. */
    private static Object ali(Order order) {
        Map<String, Object> rep = new LinkedHashMap<>();
        // The sign is random digits in this stub, unlike Alipay, which expects an RSA signature
        // over the order string's other fields and checks it before paying.
        rep.put("payInfo", "out_trade_no=" + order.orderNo + "&total_amount=" + order.amount
                + "&subject=" + order.productName + "&sign=" + digits(32));
        return rep;
    }

    /** WeChat's pay fields, named as WeChat names them. */
    private static Object wx(Order order) {
        Map<String, Object> rep = new LinkedHashMap<>();
        rep.put("appid", "wx0000seek");
        rep.put("partnerid", "1900000109");
        rep.put("prepayid", "wx" + order.orderNo);
        rep.put("noncestr", digits(16));
        rep.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        rep.put("package", "Sign=WXPay");
        // The sign is random digits in this stub, unlike WeChat Pay, which expects a sign computed
        // from appid, partnerid, prepayid, noncestr, timestamp and package with the merchant's
        // key.
        rep.put("sign", digits(32));
        return rep;
    }

    private static synchronized Object list(Map<String, String> p) throws Backend.Refusal {
        List<Order> orders = orders(backend.user(p).userId);
        int size = Integer.parseInt(p.get("pageSize"));
        List<Object> rows = new ArrayList<>();
        for (int i = orders.size() - 1 - (Integer.parseInt(p.get("pageNum")) - 1) * size; i >= 0 && rows.size() < size; i--) {
            Order order = orders.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("orderNo", order.orderNo);
            row.put("productName", order.productName);
            row.put("amount", order.amount);
            row.put("createDateStr", date(order.created));
            row.put("orderStatus", order.status());
            row.put("chargeStatus", order.paid ? "充值成功" : "");
            row.put("chargeType", order.chargeType);
            row.put("remainTime", order.remain());
            rows.add(row);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", rows);
        return page;
    }

    private static synchronized Object detail(Map<String, String> p) throws Backend.Refusal {
        Order order = own(p, "orderNo");
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("orderNo", order.orderNo);
        detail.put("orderStatus", order.status());
        detail.put("chargeStatus", order.paid ? "充值成功" : "");
        detail.put("productName", order.productName);
        detail.put("sellPrice", order.sellPrice);
        detail.put("buyNum", String.valueOf(order.num));
        detail.put("amount", order.amount);
        detail.put("chargeType", order.chargeType);
        detail.put("payChannel", order.payChannel);
        detail.put("chargeAccount", order.account);
        detail.put("chargeServer", order.server);
        detail.put("createDateStr", date(order.created));
        detail.put("cardList", order.cards);
        return detail;
    }

    private static Object rebateList(Map<String, String> p) throws Backend.Refusal {
        backend.user(p);
        JsonArray all = section().getAsJsonArray("rebateOrders");
        int size = Integer.parseInt(p.get("pageSize"));
        List<JsonElement> rows = new ArrayList<>();
        for (int i = (Integer.parseInt(p.get("pageNo")) - 1) * size; i < all.size() && rows.size() < size; i++) {
            rows.add(all.get(i));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pages", (all.size() + size - 1) / size);
        page.put("list", rows);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rebateOrders", page);
        return data;
    }

    private static Object rebateDetail(Map<String, String> p) throws Backend.Refusal {
        backend.user(p);
        for (JsonElement e : section().getAsJsonArray("rebateOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("business").getAsString().equals(p.get("business"))
                    && order.get("orderId").getAsString().equals(p.get("orderId"))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("rebateOrder", order);
                return data;
            }
        }
        throw new Backend.Refusal(1, "订单不存在");
    }

    private static JsonObject section() {
        return backend.catalogue.getAsJsonObject("orders");
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(RANDOM.nextInt(10));
        }
        return s.toString();
    }
}
