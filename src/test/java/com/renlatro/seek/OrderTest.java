package com.renlatro.seek;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.renlatro.seek.activity.GamePayResultActivity;
import com.renlatro.seek.activity.MyOrderActivity;
import com.renlatro.seek.activity.RebateInfoActivity;
import com.renlatro.seek.activity.RechargeInfoActivity;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.fragment.EntertainmentlifeFragment;
import com.renlatro.seek.fragment.ShopingRebateFragment;
import com.renlatro.seek.listener.OnPayResultListener;
import com.renlatro.seek.network.entity.AliRep;
import com.renlatro.seek.network.entity.BaseEntity;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.utils.pay.PayUtil;
import com.renlatro.seek.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.OrderApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying from the H5 page, my orders; the payment rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private Backend backend;
    /**
     * Set by openOrders; list() reads its fragments.
     */
    private MyOrderActivity orders;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
    }

    /** The page's appGoBuy, called on the JavaScript thread as the page calls it. */
    private static SeekWebViewJSBridgeActivity goBuy(String json) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeekWebViewJSBridgeActivity.class)
                .putExtra("url", Enviroment.H5ULR + "api/recharge/goods/detail?brandId=7");
        SeekWebViewJSBridgeActivity web = AppRun.start(intent);
        // The page reaches the app through the interface registered as "KKD_Control".
        SeekWebViewJSBridgeActivity.JsInteration js = (SeekWebViewJSBridgeActivity.JsInteration)
                shadowOf(web.mBWebView).getJavascriptInterface("KKD_Control");
        // The call runs on its own thread, as a page's JavaScript call does. The test joins it,
        // then runs what it posted to the main thread.
        Thread page = new Thread(() -> js.appGoBuy(json));
        page.start();
        page.join();
        AppRun.idle();
        return web;
    }

    /** Taps the pay dialog's way (bt_zfb or bt_wx), then its pay button. */
    private static void pay(int way) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each click is preceded by a second's pass so the debounced listener does not drop it.
        AppRun.pass(1000);
        dialog.findViewById(way).performClick();
        AppRun.pass(1000);
        dialog.findViewById(R.id.bt_pay).performClick();
    }

    private static <T extends Activity> T result(Activity from) throws Exception {
        // The pay answer comes from another thread, so the result screen is awaited before it is
        // followed.
        AppRun.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppRun.follow(from);
    }

    /** My orders, started as the mine tab's row starts it, once the entertainment tab holds this many orders. */
    private RecyclerView openOrders(int count) throws Exception {
        orders = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
        RecyclerView list = list(EntertainmentlifeFragment.class);
        AppRun.pass(1000);
        // Counted in the adapter's data: while it is empty, its one row is the empty view.
        AppRun.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count
                && list.getChildCount() > 0);
        return list;
    }

    /** The list of this tab's fragment (both tabs' lists have the same id). */
    private RecyclerView list(Class<? extends Fragment> tab) {
        // Picked by fragment class, because the two lists share an id.
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rc_list);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " is not shown");
    }

    /** An order made as the page's buy makes it. */
    private static String order(Backend.User user, String productId, int num, String amount) {
        KkdHttpClient.getRxService().payAli(user.userId, user.token, productId, num, amount, "10086", "", "", "")
                .blockingFirst();
        List<OrderApi.Order> orders = OrderApi.orders(user.userId);
        // The newest order is the last in the backend's list.
        return orders.get(orders.size() - 1).orderNo;
    }

    @Test
    public void buyFromThePageWithAlipay() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800029001");
        SeekWebViewJSBridgeActivity web = goBuy("{\"amountId\":\"1001\",\"buyCount\":2,\"sumAmount\":\"19.60\","
                + "\"account\":\"10001\",\"rechargeType\":1}");
        // 9000 is the answer that counts as success (see eachAlipayCodeHasItsOutcome).
        PayTask.setAnswer("9000", "", "");
        pay(R.id.bt_zfb);
        GamePayResultActivity done = result(web);
        assertTrue(AppRun.texts(done.getWindow().getDecorView()).contains("支付成功"));
        // The page hears the result through appGoBuyCallBack, with code 0.
        assertTrue(shadowOf(web.mBWebView).getLastEvaluatedJavascript()
                .startsWith("javascript:appGoBuyCallBack({\"code\":0"));
        OrderApi.Order order = OrderApi.orders(user.userId).get(0);
        // Status 0 before the backend marks the order paid.
        assertEquals("腾讯Q币 10元卡密 2 19.60 0", order.productName + " " + order.num + " " + order.amount + " " + order.status());
        OrderApi.paid(order.orderNo);
        // Once paid, the order holds 2 cards, matching buyCount 2.
        assertEquals(2, order.cards.size());
    }

    @Test
    public void buyWithWeChatAnswersThroughThePayEntry() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800029002");
        SeekWebViewJSBridgeActivity web = goBuy("{\"amountId\":\"1002\",\"buyCount\":1,\"sumAmount\":\"6\","
                + "\"account\":\"qq10001\",\"rechargeType\":2}");
        // Cleared so the wait below ends only on this payment's listener.
        PayUtil.onPayResultListener = null;
        pay(R.id.bt_wx);
        AppRun.await(() -> PayUtil.onPayResultListener != null); // handed to WeChat, which is not here
        assertEquals("微信 6", OrderApi.orders(user.userId).get(0).payChannel + " " + OrderApi.orders(user.userId).get(0).amount);
        // WeChat's answer, sent as WeChat sends it to the app's pay entry
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_OK;
        // The prepayId is "wx" followed by the order number.
        resp.prepayId = "wx" + OrderApi.orders(user.userId).get(0).orderNo;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = web.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        // This token marks the bundle as a message for the WeChat SDK to read.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        resp.toBundle(args.bundle);
        MMessageActV2.send(web, args);
        WXPayEntryActivity entry = AppRun.follow(web);
        // The pay entry hands the answer on and finishes itself.
        assertTrue(entry.isFinishing());
        GamePayResultActivity done = result(web);
        assertTrue(AppRun.texts(done.getWindow().getDecorView()).contains("充值中，预计10分钟到账"));
        assertTrue(shadowOf(web.mBWebView).getLastEvaluatedJavascript().contains("\"code\":0"));
    }

    @Test
    public void myOrdersCountDownRepayAndShowCardCodes() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800030001");
        // One paid 9.80 order and one unpaid 6 order.
        String paid = order(user, "1001", 1, "9.80");
        OrderApi.paid(paid);
        order(user, "1002", 1, "6");
        RecyclerView list = openOrders(2);
        // After two seconds of ticking, the countdown reads 14:5x.
        AppRun.pass(2000);
        List<String> rows = AppRun.texts(list);
        // The unpaid order's row comes first.
        assertEquals("王者荣耀 60点券直充", rows.get(0));
        assertTrue(rows.get(4), rows.get(4).matches("\\*订单将在14:5\\d后失效"));
        assertTrue(rows.containsAll(Arrays.asList("充值成功", "-9.80")));
        // pay again
        AppRun.pass(1000);
        // Child 0 is the unpaid order, the only one offering to pay.
        list.getChildAt(0).findViewById(R.id.bt_pay).performClick();
        PayTask.setAnswer("9000", "", "");
        pay(R.id.bt_zfb);
        GamePayResultActivity done = result(orders);
        assertTrue(AppRun.texts(done.getWindow().getDecorView()).contains("支付成功"));
        // the paid order's card code
        AppRun.pass(1000);
        // Child 1 is the paid order, whose detail holds the card codes.
        list.getChildAt(1).performClick();
        RechargeInfoActivity info = AppRun.follow(orders);
        RecyclerView rc = info.findViewById(R.id.rc);
        AppRun.await(() -> rc.getChildCount() > 0);
        String code = OrderApi.orders(user.userId).get(0).cards.get(0).get("cardNumber");
        // The first card's row is the seventh child of the detail list.
        View card = rc.getChildAt(6);
        assertTrue(AppRun.texts(card).contains(code));
        // The row is clicked before its copy button.
        card.performClick();
        AppRun.idle();
        AppRun.pass(1000);
        card.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shoppingRebatesAndTheirDetail() throws Exception {
        AppRun.signIn(backend, "13800030002");
        openOrders(0); // no entertainment orders: the tab shows its empty view
        ViewPager tabs = orders.findViewById(R.id.vp);
        tabs.setCurrentItem(1, false); // swiped to the second tab
        RecyclerView list = list(ShopingRebateFragment.class);
        // Three children: the rebate row checked below is child 1.
        AppRun.await(() -> list.getChildCount() == 3);
        assertTrue(AppRun.texts(list.getChildAt(1)).containsAll(Arrays.asList("淘宝购物返利", "+2.36", "可提现")));
        AppRun.pass(1000);
        list.getChildAt(1).findViewById(R.id.item_shop_rebate).performClick();
        RebateInfoActivity info = AppRun.follow(orders);
        AppRun.await(() -> AppRun.texts(info.getWindow().getDecorView()).contains("保温杯"));
        assertTrue(AppRun.texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("+2.36", "59.00", "TB66020002")));
    }

    /** A failed second page of rebates is asked for again: no page is skipped. */
    @Test
    public void aFailedRebatePageIsLoadedAgain() throws Exception {
        JsonArray rebates = backend.catalogue.getAsJsonObject("orders").getAsJsonArray("rebateOrders");
        int catalogued = rebates.size();
        // Twenty copies fill a first page of 20, so a pull asks for a second page.
        for (int i = 0; i < 20; i++) {
            rebates.add(rebates.get(0).deepCopy());
        }
        try {
            AppRun.signIn(backend, "13800030006");
            openOrders(0);
            ((ViewPager) orders.findViewById(R.id.vp)).setCurrentItem(1, false);
            RecyclerView list = list(ShopingRebateFragment.class);
            BaseQuickAdapter<?, ?> rebateRows = (BaseQuickAdapter<?, ?>) list.getAdapter();
            AppRun.await(() -> rebateRows.getData().size() == 20);
            // This path now answers with failure, shown as "服务器繁忙".
            backend.failing.add("rebate/orderList");
            ShopTest.pull((SmartRefreshLayout) list.getParent(), -400);
            AppRun.await(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            ShopTest.pull((SmartRefreshLayout) list.getParent(), -400);
            // The second pull loads the rest: 20 + catalogued rows, with no page skipped.
            AppRun.await(() -> rebateRows.getData().size() == 20 + catalogued);
        } finally {
            // Removes the added copies so other tests see the catalogue as it was.
            while (rebates.size() > catalogued) {
                rebates.remove(rebates.size() - 1);
            }
        }
    }

    @Test
    public void eachAlipayCodeHasItsOutcome() throws Exception {
        Activity activity = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), GamePayResultActivity.class));
        AliRep rep = new Gson().fromJson("{\"payInfo\":\"out_trade_no=1\"}", AliRep.class);
        // Only 9000 is success. 4000, 5000, 6002 and 7000 are failures. 8000, 6001 and 6004 call
        // neither listener method.
        String[][] cases = {{"9000", "ok"}, {"4000", "failed"}, {"5000", "failed"}, {"6002", "failed"},
                {"7000", "failed"}, {"8000", ""}, {"6001", ""}, {"6004", ""}};
        for (String[] c : cases) {
            List<String> outcome = new ArrayList<>();
            PayTask.setAnswer(c[0], "", "");
            new PayUtil(activity, rep, new OnPayResultListener() {
                @Override
                public void onSuccess() {
                    outcome.add("ok");
                }

                @Override
                public void onFailed() {
                    outcome.add("failed");
                }
            });
            // Waits up to 1000 × 5 ms = 5 s for the pay thread to post its answer to the main
            // looper.
            for (int t = 0; t < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); t++) {
                Thread.sleep(5); // the pay thread's answer
            }
            AppRun.idle();
            // The code is the failure message, so a wrong case names itself.
            assertEquals(c[0], c[1], String.join("", outcome));
        }
    }

    @Test
    public void anExpiredOrderShowsSoAndCannotBePaid() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800030003");
        String no = order(user, "1002", 1, "6");
        // Moving the creation time back by EXPIRY makes the order expired.
        OrderApi.orders(user.userId).get(0).created -= OrderApi.EXPIRY;
        RecyclerView list = openOrders(1);
        assertEquals(Arrays.asList("王者荣耀 60点券直充", "失效"), AppRun.texts(list).subList(0, 2));
        // An expired row offers no pay button.
        assertFalse(list.getChildAt(0).findViewById(R.id.bt_pay).isShown());
        BaseEntity<AliRep> answer = KkdHttpClient.getRxService().repayAli(user.userId, user.token, no).blockingFirst();
        // Even a direct repay call is refused, with code 1 and "订单已失效".
        assertEquals(1 + " 订单已失效", answer.getCode() + " " + answer.getDesc());
    }

    @Test
    public void repayOfAPaidOrderIsRefused() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800030004");
        String no = order(user, "1002", 1, "6");
        RecyclerView list = openOrders(1);
        // The row was drawn while the order was still unpaid, so it still offers to pay.
        OrderApi.paid(no); // paid meanwhile, while the row still offers to pay
        AppRun.pass(1000);
        list.getChildAt(0).findViewById(R.id.bt_pay).performClick();
        pay(R.id.bt_zfb);
        AppRun.await(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal starts no result screen.
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void aRecycledRowKeepsNoOldCountdown() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800030005");
        // Twelve orders: six paid at 9.80, six unpaid at 6.
        for (int i = 0; i < 12; i++) {
            String no = order(user, i < 6 ? "1001" : "1002", 1, i < 6 ? "9.80" : "6");
            if (i < 6) {
                OrderApi.paid(no);
            }
        }
        RecyclerView list = openOrders(12); // the unpaid ones first
        // Scrolls to the bottom, so the rows drawn are recycled ones.
        list.scrollBy(0, 10000);
        // Runs past the expiry by 2 s: every unpaid order has expired by now.
        AppRun.pass(OrderApi.EXPIRY + 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            String price = ((TextView) list.getChildAt(i).findViewById(R.id.tv_price)).getText().toString();
            String status = ((TextView) list.getChildAt(i).findViewById(R.id.tv_status)).getText().toString();
            // Each row shows its own order's status: unpaid (6) expired, paid (9.80) a success.
            assertEquals(price, price.equals("6") ? "失效" : "充值成功", status);
        }
    }
}
