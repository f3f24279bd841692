/*
 * Starts a payment as soon as an instance is built. The Alipay constructor runs the blocking
 * PayTask.payV2 call on a new thread and posts its result map to a Handler. The Handler reads
 * resultStatus and calls the shared listener. The WeChat constructor only fills a PayReq from the
 * WxRep and sends it through BaseApplication.mWXAPi, so no result passes back through this class
 * for that path.
 */
package com.renlatro.seek.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.renlatro.seek.base.BaseApplication;
import com.renlatro.seek.listener.OnPayResultListener;
import com.renlatro.seek.network.entity.AliRep;
import com.renlatro.seek.network.entity.PayResult;
import com.renlatro.seek.network.entity.WxRep;
import com.renlatro.seek.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 支付的工具类(支付宝和微信支付)
 */
public class PayUtil {

    private Context mContext;
    private MyHandler mHandler;

    /**
     * Static, so it is shared by every instance; each constructor overwrites it, and MyHandler
     * reads whichever listener was set last at the moment a result arrives.
     */
    public static OnPayResultListener onPayResultListener;

    /**
     * The context must be an Activity, because both PayTask and MyHandler cast it.
     */
    public PayUtil(Context context, AliRep aliRep, OnPayResultListener listener) {
        onPayResultListener = listener;
        mContext = context;
        // Built before aliPay starts the worker, so mHandler is set when the thread sends its
        // message. A Handler made with no Looper argument binds to the constructing thread's
        // Looper, so this constructor must run on a thread that has one.
        mHandler = new MyHandler(mContext);
        aliPay(aliRep);
    }

    private static final int SDK_PAY_FLAG = 1;

    private void aliPay(AliRep aliRep) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) mContext);
                // payV2 blocks until the payment flow finishes, which is why this runs on the
                // thread started below rather than on the caller's thread.
                Map<String, String> result = alipay.payV2(aliRep.getPayInfo(), true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result map back to the handler's thread, where handleMessage calls the
                // listener.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sets no handler; whatever WeChat reports back does not come through MyHandler.
     */
    public PayUtil(Context context, WxRep wxRep, OnPayResultListener listener) {
        onPayResultListener = listener;
        mContext = context;
        wxPay(wxRep);
    }

    private void wxPay(WxRep wxRep) {
        PayReq req = new PayReq();
        //应用的APPID
        req.appId = wxRep.getAppid();
        //微信支付分配的商户号
        req.partnerId = wxRep.getPartnerid();
        //微信返回的支付交易会话ID
        req.prepayId = wxRep.getPrepayid();
        //随机字符串
        req.nonceStr = wxRep.getNoncestr();
        //时间戳
        req.timeStamp = wxRep.getTimestamp();
        //商家根据文档填写
        req.packageValue = wxRep.getPackageX();
        //商家根据文档填写
        req.sign = wxRep.getSign();

        // Uses the app-wide API object held by BaseApplication; this call only sends the request.
        BaseApplication.mWXAPi.sendReq(req);
    }


    /**
     * Static nested class, so it holds no implicit reference to PayUtil; the Activity is held only
     * through a WeakReference.
     */
    private static class MyHandler extends Handler {

        WeakReference<Activity> weakReference;

        public MyHandler(Context context) {
            weakReference = new WeakReference<Activity>((Activity) context);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the Map that payV2 returned, rebuilt here into a PayResult.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // Only "9000" calls onSuccess; "8000", "6001" and "6004" only log; "4000", "5000",
            // "6002" and any other status call onFailed.
            switch (resultStatus) {
                case "9000":  // 支付宝返回码
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtil.e("PayCall-Result", "支付成功");
                    onPayResultListener.onSuccess();
                    break;

                case "8000":
                    LogUtil.e("PayCall-Result", "正在处理中");
                    break;

                case "4000":
                    LogUtil.e("PayCall-Result", "订单支付失败");
                    onPayResultListener.onFailed();
                    break;

                case "6001":
                    LogUtil.e("PayCall-Result", "已取消支付");
                    break;

                case "5000":
                    LogUtil.e("PayCall-Result", "重复请求");
                    onPayResultListener.onFailed();
                    break;

                case "6002":
                    LogUtil.e("PayCall-Result", "网络连接出错");
                    onPayResultListener.onFailed();
                    break;

                case "6004":
                    LogUtil.e("PayCall-Result", "正在处理中");
                    break;
                default:
                    LogUtil.e("PayCall-Result", "支付失败");
                    onPayResultListener.onFailed();
                    break;
            }
        }
    }
}
