package com.renlatro.seek;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renlatro.seek.activity.AuthActivity;
import com.renlatro.seek.activity.BankCardActivity;
import com.renlatro.seek.activity.BindBankCardActivity;
import com.renlatro.seek.activity.DetailedActivity;
import com.renlatro.seek.activity.MyRenlaTroCoinActivity;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.activity.ShareActivity;
import com.renlatro.seek.activity.SuccessResultPageActivity;
import com.renlatro.seek.activity.WalletActivity;
import com.renlatro.seek.activity.WowCoinRecordActivity;
import com.renlatro.seek.utils.CardUtils;
import com.renlatro.seek.utils.IdcardValidator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.WalletApi;

import static com.renlatro.seek.AppRun.await;
import static com.renlatro.seek.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, money details, bank card, coins; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(getApplication(), screen);
    }


    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static List<String> texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    /**
     * 60 clears the 50 minimum, so the whole rebate is withdrawn. Afterwards the balance is 0, the
     * button is off, and the details list both the withdrawal and the credit.
     */
    @Test
    public void walletWithdrawsTheRebates() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800190001");
        WalletApi.credit(user, "购物返利", 60, LocalDateTime.now());
        WalletActivity wallet = AppRun.start(intent(WalletActivity.class));
        // Amounts show in yuan with two decimals: a credit of 60 reads "¥60.00".
        await(() -> text(wallet, R.id.tv_rebate_amount).equals("¥60.00"));
        tap(wallet.findViewById(R.id.bt_withdraw));
        // A successful withdrawal closes the wallet and leaves the toast checked below.
        await(wallet::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // A new screen, so the balance is read from the backend again.
        WalletActivity again = AppRun.start(intent(WalletActivity.class));
        await(() -> text(again, R.id.tv_withdrawable_amount).equals("¥0.00"));
        assertFalse(again.findViewById(R.id.bt_withdraw).isEnabled());
        tap(again.findViewById(R.id.rl_detailed));
        DetailedActivity details = AppRun.follow(again);
        await(() -> texts(details).containsAll(Arrays.asList("提现", "-60.00", "购物返利", "+60.00")));
    }

    /**
     * 49.99 is 0.01 short of the 50 minimum and keeps the button off; 0.01 more reaches 50. Two
     * screens then both offer the withdrawal. Once the first has withdrawn, the second's refusal
     * must come back from the backend, and that screen stays open.
     */
    @Test
    public void withdrawNeedsFiftyAndIsRefusedBeyondTheBalance() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800190002");
        WalletApi.credit(user, "购物返利", 49.99, LocalDateTime.now());
        WalletActivity wallet = AppRun.start(intent(WalletActivity.class));
        await(() -> text(wallet, R.id.tv_rebate_amount).equals("¥49.99"));
        assertFalse(wallet.findViewById(R.id.bt_withdraw).isEnabled());
        WalletApi.credit(user, "购物返利", 0.01, LocalDateTime.now());
        // Both screens load after the balance reaches 50, so both enable the button before either
        // withdraws.
        WalletActivity first = AppRun.start(intent(WalletActivity.class));
        WalletActivity second = AppRun.start(intent(WalletActivity.class));
        await(() -> second.findViewById(R.id.bt_withdraw).isEnabled() && first.findViewById(R.id.bt_withdraw).isEnabled());
        tap(first.findViewById(R.id.bt_withdraw));
        await(first::isFinishing);
        tap(second.findViewById(R.id.bt_withdraw));
        await(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
    }

    /**
     * Months run newest first, each under one header, and rows within a month also run newest
     * first.
     */
    @Test
    public void detailsGroupTheHistoryByMonth() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800190003");
        WalletApi.credit(user, "购物返利", 12.5, LocalDateTime.of(2019, 3, 2, 10, 0));
        WalletApi.credit(user, "购物返利", 40, LocalDateTime.of(2019, 4, 5, 10, 0));
        WalletApi.credit(user, "购物返利", 20, LocalDateTime.of(2019, 4, 9, 10, 0));
        DetailedActivity details = AppRun.start(intent(DetailedActivity.class));
        // March is the last header, so its presence means the whole list is shown.
        await(() -> texts(details).contains("2019-03"));
        assertEquals(Arrays.asList("明细", "2019-04", "购物返利", "2019-04-09 10:00:00", "+20.00",
                "购物返利", "2019-04-05 10:00:00", "+40.00", "2019-03", "购物返利", "2019-03-02 10:00:00", "+12.50"),
                texts(details));
    }

    /**
     * 25 credits load in pages of 20. The first pull adds the other 5; the second finds nothing
     * more and shows the end-of-data footer.
     */
    @Test
    public void detailsPageToTheEnd() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800190004");
        for (int day = 1; day <= 25; day++) {
            // Odd days fall in June and even days in May: day 1 gives 2019-06-01 and day 2 gives
            // 2019-05-02. That is 13 in June and 12 in May.
            WalletApi.credit(user, "购物返利", day, LocalDateTime.of(2019, day % 2 + 5, day, 9, 0));
        }
        DetailedActivity details = AppRun.start(intent(DetailedActivity.class));
        RecyclerView list = details.findViewById(R.id.rc_detailed);
        await(() -> list.getAdapter().getItemCount() == 20);
        pullUp(details.findViewById(R.id.srl_mine), list);
        await(() -> list.getAdapter().getItemCount() == 25);
        pullUp(details.findViewById(R.id.srl_mine), list);
        await(() -> {
            // Each check lets 200 ms of app time pass, so the footer has time to appear.
            AppRun.pass(200);
            return views(details.findViewById(R.id.srl_mine), TextView.class).stream()
                    .anyMatch(view -> text(view).equals("没有更多数据了"));
        });
        assertEquals(25, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        AppRun.idle();
        // The newest credit, 2019-06-25, leads the list, so the first row carries the June header.
        assertEquals("2019-06", ((TextView) list.getChildAt(0).findViewById(R.id.tv_month)).getText());
    }

    /** Scrolls the list to its end and drags the layout up, as a finger loads more. */
    private static void pullUp(View layout, RecyclerView list) {
        // Scroll to the last row first: the drag is meant as a pull past the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.idle();
        long t = SystemClock.uptimeMillis();
        // Down at 900 and up at 100 is a drag of 800 px toward the top.
        int[] ys = {900, 700, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // All four events share the down time t, so the layout takes them as one gesture.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        }
        // 1.5 s of app time lets the load finish before the caller counts rows.
        AppRun.pass(1500);
    }

    /**
     * The user has a real name and ID number, so binding goes straight to the bind screen.
     */
    @Test
    public void bankCardBindsACard() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800190005");
        user.realName = "张三";
        user.idNo = "110101199003071233";
        Intent row = intent(BankCardActivity.class).putExtra("name", "张三").putExtra("idNo", "110101199003071233");
        // Kept as a controller so the screen can be paused and resumed to reload after binding.
        ActivityController<BankCardActivity> cards = Robolectric.buildActivity(BankCardActivity.class, row).setup();
        await(() -> texts(cards.get()).contains("您还没有绑定银行卡"));
        tap(cards.get().findViewById(R.id.ll_bind_card));
        BindBankCardActivity bind = AppRun.follow(cards.get());
        assertEquals("张三", text(bind, R.id.edt_name));
        // The ID number comes with the screen and cannot be edited.
        assertFalse(bind.findViewById(R.id.edt_idcard).isEnabled());
        ((EditText) bind.findViewById(R.id.edt_bankcard_num)).setText("6222021234567890128");
        ((EditText) bind.findViewById(R.id.edt_phone_num)).setText("13800190005");
        tap(bind.findViewById(R.id.bt_bind));
        await(bind::isFinishing);
        assertNotNull(((android.widget.ImageView) bind.findViewById(R.id.img_bank_icon)).getDrawable());
        SuccessResultPageActivity result = AppRun.follow(bind);
        assertTrue(texts(result).containsAll(Arrays.asList("绑定结果", "银行卡绑定成功")));
        // Resuming reloads the bound card.
        cards.pause().resume();
        await(() -> texts(cards.get()).contains("中国工商银行"));
        assertEquals("更换银行卡", text(cards.get(), R.id.tv_bindcard));
        assertTrue(texts(cards.get()).contains("6222021234567890128"));
    }

    /**
     * No real name or ID number is set, so binding first asks in a dialog for real-name auth.
     */
    @Test
    public void bankCardWithoutIdentityAsksForRealName() throws Exception {
        AppRun.signIn(backend, "13800190006");
        BankCardActivity cards = AppRun.start(intent(BankCardActivity.class));
        tap(cards.findViewById(R.id.ll_bind_card));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.confirm_bt));
        assertFalse(dialog.isShowing());
        assertEquals(AuthActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The 18-digit ID pair and the bank card pair each differ only in their last digit. CardUtils
     * also accepts a 15-digit ID.
     */
    @Test
    public void bindChecksTheIdNumberTheCardAndTheRealName() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800190007");
        user.realName = "李四";
        user.idNo = "440304198511200021";
        assertTrue(IdcardValidator.isValidatedAllIdcard("440304198511200021"));
        assertFalse(IdcardValidator.isValidatedAllIdcard("440304198511200022"));
        assertFalse(CardUtils.IDCardValidate("440304208511200027"));
        assertTrue(CardUtils.IDCardValidate("440304851120002"));
        assertTrue(CardUtils.checkBankCard("6222021234567890128"));
        assertFalse(CardUtils.checkBankCard("6222021234567890127"));
        // This ID differs from a valid one in its last digit, so binding stops at the ID check
        // with a toast.
        BindBankCardActivity bind = AppRun.start(intent(BindBankCardActivity.class)
                .putExtra("name", "李四").putExtra("idNo", "440304198511200022"));
        EditText card = bind.findViewById(R.id.edt_bankcard_num);
        card.setText("6222021234567890128");
        tap(bind.findViewById(R.id.bt_bind));
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        // The ID is valid but not the one recorded for the user. The card is checked next, then
        // the backend refuses the mismatch.
        bind = AppRun.start(intent(BindBankCardActivity.class).putExtra("name", "李四").putExtra("idNo", "110101199003071233"));
        card = bind.findViewById(R.id.edt_bankcard_num);
        card.setText("6222021234567890127");
        tap(bind.findViewById(R.id.bt_bind));
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        card.setText("6222021234567890128");
        tap(bind.findViewById(R.id.bt_bind));
        await(() -> "姓名或身份证号与实名信息不一致".equals(ShadowToast.getTextOfLatestToast()));
        // A refused bind keeps the screen open for another try.
        assertFalse(bind.isFinishing());
    }

    /**
     * The first visit of the day signs in on its own: a dialog shows +5, the balance becomes 5 and
     * the streak 1 day.
     */
    @Test
    public void coinsSignInAndOpenTasks() throws Exception {
        AppRun.signIn(backend, "13800190008");
        MyRenlaTroCoinActivity coins = AppRun.start(intent(MyRenlaTroCoinActivity.class));
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("+5", text(ShadowDialog.getLatestDialog(), R.id.tv_addNum));
        AppRun.pass(2500);
        assertEquals("5", text(coins, R.id.tv_num));
        assertEquals("已连续签到： 1天", text(coins, R.id.tv_signDays));
        RecyclerView strip = coins.findViewById(R.id.rv_signs);
        // A strip of 7 days, with day one ticked and the next day offering +5.
        assertEquals(7, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.iv_signed).getVisibility());
        assertEquals("+5", ((TextView) strip.getChildAt(1).findViewById(R.id.tv_coinNum)).getText());
        RecyclerView tasks = coins.findViewById(R.id.mRecyclerview);
        // Scrolling to row 2 lets rows 1 and 2 have bound holders before they are read.
        tasks.scrollToPosition(2);
        AppRun.idle();
        assertEquals("去邀请", text(tasks.findViewHolderForAdapterPosition(1).itemView, R.id.tv_bt));
        tap(tasks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_bt));
        assertEquals(ShareActivity.class.getName(), shadowOf(coins).getNextStartedActivity().getComponent().getClassName());
        assertEquals("购物返利", text(tasks.findViewHolderForAdapterPosition(2).itemView, R.id.tv_title));
        tap(tasks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_bt));
        Intent page = shadowOf(coins).getNextStartedActivity();
        assertEquals(SeekWebViewJSBridgeActivity.class.getName(), page.getComponent().getClassName());
        // The shopping-rebate task opens the backend's activity page in the web screen.
        assertEquals(backend.url() + Backend.H5 + "public/jdactivity.html", page.getStringExtra("url"));
    }

    /**
     * A second visit on the same day adds nothing: no dialog, and the balance stays 5, not 10.
     */
    @Test
    public void coinsSignInOnceADayAndListTheRecordByMonth() throws Exception {
        AppRun.signIn(backend, "13800190009");
        MyRenlaTroCoinActivity coins = AppRun.start(intent(MyRenlaTroCoinActivity.class));
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Clears the first visit's dialog, so a null latest dialog proves that the second visit
        // showed none.
        ShadowDialog.reset();
        MyRenlaTroCoinActivity again = AppRun.start(intent(MyRenlaTroCoinActivity.class));
        await(() -> text(again, R.id.tv_num).equals("5"));
        AppRun.pass(2500);
        assertNull(ShadowDialog.getLatestDialog());
        tap(again.findViewById(R.id.record));
        WowCoinRecordActivity record = AppRun.follow(again);
        String month = YearMonth.now().toString();
        await(() -> texts(record).contains("每日签到"));
        assertTrue(texts(record).containsAll(Arrays.asList(month, "获得： 5", "+5")));
        tap(record.findViewById(R.id.rl_time));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker year = views(picker, NumberPicker.class).get(0);
        // NumberPicker.setValue does not call the change listener, so the listener is called
        // directly with the year one back.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), year.getValue() - 1);
        tap(HomeTest.find(picker, "确认"));
        String before = YearMonth.now().minusYears(1).toString();
        // A year before the sign-in has no coin records.
        await(() -> texts(record).contains("暂无W币记录"));
        assertFalse(texts(record).contains("每日签到"));
        assertEquals(before, text(record, R.id.tv_type_time));
    }

    /**
     * Leaving the record and coming back reloads page one, and a month picker closed without a
     * new month keeps the page count: no page is appended twice.
     */
    @Test
    public void theCoinRecordKeepsItsRowsOnReturn() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800190010");
        for (int i = 0; i < 46; i++) {
            WalletApi.coins(user, "每日签到", 5);
        }
        ActivityController<WowCoinRecordActivity> screen = Robolectric.buildActivity(WowCoinRecordActivity.class,
                intent(WowCoinRecordActivity.class)).setup();
        RecyclerView list = screen.get().findViewById(R.id.rc_detailed);
        await(() -> list.getAdapter().getItemCount() == 20);
        pullUp(screen.get().findViewById(R.id.srl_wcr), list);
        await(() -> list.getAdapter().getItemCount() == 40);
        // A full stop and restart, as when the user leaves and returns. Page one is loaded again:
        // 20 rows.
        screen.pause().stop().restart().start().resume();
        await(() -> list.getAdapter().getItemCount() == 20);
        pullUp(screen.get().findViewById(R.id.srl_wcr), list);
        await(() -> list.getAdapter().getItemCount() == 40);

        tap(screen.get().findViewById(R.id.rl_time));
        // Cancel closes the picker without choosing a month.
        tap(HomeTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        pullUp(screen.get().findViewById(R.id.srl_wcr), list);
        // Waiting for any change lets a wrong count fail the equals rather than time out. Page two
        // appended again would give 60; page three gives 46.
        await(() -> list.getAdapter().getItemCount() != 40);
        assertEquals(46, list.getAdapter().getItemCount());
    }

    /**
     * Depth first, with the view itself checked before its children; the view is included when it
     * matches.
     */
    private static <T> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
