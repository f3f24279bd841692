/*
 * Static factories that build the app's pop-up dialogs and a bottom option picker. Most methods
 * inflate a layout, fill its text views and wrap the view in a CRMDialog with a transparent style.
 * Each then sets whether back or an outside tap may dismiss it, and wires its buttons either to an
 * internal listener that cancels the dialog or to a listener the caller passes in. Every dialog
 * method returns its dialog without showing it, so the caller must call show(), and must dismiss
 * it wherever the caller's listener is the only way out. The option picker is the exception: it is
 * shown before it is returned.
 */
package com.renlatro.seek.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.IntRange;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.renlatro.seek.R;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.share.ShareView;
import com.renlatro.seek.view.CRMDialog;

import java.util.List;

/**
 * Holds no state; every member is a static method, so calls share nothing except the Context or
 * Activity passed in.
 */
public class DialogUtils {
    /**
     * 使用框架，讲实现独立出来
     *
     * @param activity
     * @param datas
     * @param selectItem
     * @param onOptionPickListener
     * @return
     */
    public static OptionPicker showOptionPicker(Activity activity, final List<String> datas, final String selectItem, OptionPicker.OnOptionPickListener onOptionPickListener) {
        // Delegates with a fixed offset of 2, inside the 1–5 range the delegate declares; a null
        // or empty list still yields null.
        return showOptionPickerWithOffset(activity, datas, selectItem, 2, onOptionPickListener);
    }

    /**
     * 底部选择控件，可设置优先显示内容位置
     *
     * @param activity
     * @param datas
     * @param selectItem
     * @param offset
     * @param onOptionPickListener
     * @return
     */
    public static OptionPicker showOptionPickerWithOffset(Activity activity, final List<String> datas, final String selectItem, @IntRange(from = 1, to = 5) int offset, OptionPicker.OnOptionPickListener onOptionPickListener) {
        OptionPicker picker = null;
        // A null or empty list returns null before anything is built, so callers must null-check
        // the result before using it.
        if (datas == null || datas.size() == 0)
            return picker;
        picker = new OptionPicker(activity, datas);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.setTopLineVisible(false); //控件是否显示顶部分切线
        picker.setBackgroundColor(Color.WHITE);  //控件背景色
        picker.setCycleDisable(true);
        picker.setOffset(offset); //偏移量
        picker.setTopHeight(55);  //上方滚轮距离顶部边框距离
        picker.setTopPadding(20);  //顶部栏dp
        picker.setCancelText("取消");
        picker.setCancelTextSize(16);
        // The 0xFF high byte makes these ARGB colour ints fully opaque; the same rule applies to
        // the grey and divider colours below.
        picker.setCancelTextColor(0xFF7388FF);

        picker.setSubmitText("完成");
        picker.setSubmitTextSize(16);
        picker.setSubmitTextColor(0xFF7388FF);  //完成按钮颜色
        picker.setTextSize(17);
        picker.setTextColor(Color.BLACK, 0xFF9B9B9B);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setColor(0xFFE5E5E5);  //上下两条分界线颜色
        config.setAlpha(140); //配置透明度
        config.setRatio(0.3f);
        picker.setDividerConfig(config);
        picker.setCanceledOnTouchOutside(true); //控件外部是否可以点击消失

        // A null or empty selectItem skips preselection and leaves the picker's default item; any
        // other value is passed on unchanged.
        if (!TextUtils.isEmpty(selectItem))
            picker.setSelectedItem(selectItem);
        picker.setOnItemPickListener(onOptionPickListener);
        // Shown here, unlike every dialog factory below, so the returned picker is already on
        // screen when the caller gets it.
        picker.show();
        return picker;
    }

    /**
     * 弹框
     *
     * @param ctx
     * @param title
     * @param cancelText
     * @param sureText
     * @param mClickListener
     * @return
     */

    public static Dialog ensureDialog(final Context ctx, String title, String cancelText, String sureText, OnSingleClickListener mClickListener) {
        // Inflated with a null parent, so the root element's layout_ attributes are not applied
        // from the XML; the dialog window sizes the view when setContentView attaches it.
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_ensure, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(title);
        TextView cancle_bt = (TextView) view.findViewById(R.id.cancle_bt);
        cancle_bt.setText(cancelText);
        TextView confirm_bt = (TextView) view.findViewById(R.id.confirm_bt);
        confirm_bt.setText(sureText);
        final Dialog mDialog = new CRMDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        // Outside taps are ignored, but back still cancels because cancelable stays true.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        // The cancel button closes the dialog without telling the caller; a caller that needs to
        // react must set a cancel or dismiss listener on the returned dialog.
        cancle_bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        // Only the confirm button reaches the caller's listener, which must dismiss the dialog
        // itself if it should close after confirming.
        confirm_bt.setOnClickListener(mClickListener);
        return mDialog;
    }


    /**
     * 只有确定样式的弹框
     *
     * @param ctx
     * @param tip
     * @param sureText
     * @return
     */
    public static Dialog tipDialog(final Context ctx, String tip, String sureText) {
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_tip, null);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_tip.setText(tip);
        tv_sure.setText(sureText);
        final Dialog mDialog = new CRMDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        // The single button only cancels the dialog and has no caller callback; back also cancels,
        // since cancelable is true.
        tv_sure.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });

        return mDialog;
    }


    /**
     * 下载微信弹框
     *
     * @param ctx
     * @return
     */
    public static Dialog downLoadWeChartDialog(final Context ctx, OnSingleClickListener mClickListener) {
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_download_wechart, null);
        TextView cancle_bt = (TextView) view.findViewById(R.id.cancle_bt);
        TextView confirm_bt = (TextView) view.findViewById(R.id.confirm_bt);
        TextView topContent = (TextView) view.findViewById(R.id.tv_content);
        TextView mTvContentBottom = (TextView) view.findViewById(R.id.tv_content_bottom);

        final Dialog mDialog = new CRMDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside tap dismisses this dialog, and both buttons go to the same
        // caller listener. That listener must tell cancle_bt and confirm_bt apart by id and
        // dismiss the dialog itself, or the dialog cannot be closed.
        mDialog.setCancelable(false);
        cancle_bt.setOnClickListener(mClickListener);
        confirm_bt.setOnClickListener(mClickListener);
        // The lower text view is hidden, so only the layout's own top text is displayed.
        mTvContentBottom.setVisibility(View.GONE);

        return mDialog;
    }

    /**
     * 跳转到下一步
     *
     * @param ctx
     * @param mClickListener
     * @return
     */
    public static Dialog toRealNameDialog(final Context ctx, OnSingleClickListener mClickListener) {
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_realname, null);
        TextView cancle_bt = (TextView) view.findViewById(R.id.cancle_bt);
        TextView confirm_bt = (TextView) view.findViewById(R.id.confirm_bt);

        final Dialog mDialog = new CRMDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        // Same modal setup as the download dialog: the caller's listener receives both buttons and
        // owns closing the dialog.
        mDialog.setCancelable(false);
        cancle_bt.setOnClickListener(mClickListener);
        confirm_bt.setOnClickListener(mClickListener);


        return mDialog;
    }

    /**
     * 活动分享弹框
     *
     * @param ctx
     * @param isShareQQ     是否分享到qq和qq空间
     * @param nShareCallback
     * @return
     */
    public static Dialog generateShareActDialog(final Context ctx, int isShareQQ, final ShareView.ShareCallback nShareCallback) {

        // The share panel is built in code instead of inflated; isShareQQ is passed straight
        // through to ShareView.
        ShareView view = new ShareView(ctx, isShareQQ);
        final Dialog mAlertDialog = new CRMDialog(ctx, R.style.TransparentDialogAlter);
        // MATCH_PARENT width with WRAP_CONTENT height lets the panel span the window width while
        // its height follows its content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAlertDialog.setContentView(view, params);
        // Unlike most dialogs here, an outside tap cancels this one.
        mAlertDialog.setCanceledOnTouchOutside(true);
        // Wraps the caller's callback so that each share choice first forwards to nShareCallback
        // and then cancels the dialog. nShareCallback must therefore be non-null, or any choice
        // throws a NullPointerException.
        view.setShareCallback(new ShareView.ShareCallback() {

            @Override
            public void onShareToWxCycle() {
                nShareCallback.onShareToWxCycle();
                mAlertDialog.cancel();
            }

            @Override
            public void onShareToSina() {
                nShareCallback.onShareToSina();
                mAlertDialog.cancel();
            }

            @Override
            public void onShareToWx() {
                nShareCallback.onShareToWx();
                mAlertDialog.cancel();
            }

            @Override
            public void onShareToQzone() {
                nShareCallback.onShareToQzone();
                mAlertDialog.cancel();
            }

            @Override
            public void onShareToQQ() {
                nShareCallback.onShareToQQ();
                mAlertDialog.cancel();
            }
        });
        // The view with id other only closes the panel and does not call the callback.
        view.findViewById(R.id.other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.cancel();
            }
        });

        return mAlertDialog;
    }

    /**
     * 腾讯qq和微信弹框
     *
     * @param ctx
     * @return
     */
    public static Dialog tencentDialog(final Context ctx, int type, OnSingleClickListener mClickListener) {
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.tencent_login_dialog, null);
        TextView cancle_bt = (TextView) view.findViewById(R.id.cancle_bt);
        TextView confirm_bt = (TextView) view.findViewById(R.id.confirm_bt);
        TextView topContent = (TextView) view.findViewById(R.id.tv_content);
        TextView bottomContent = (TextView) view.findViewById(R.id.tv_content_bottom);
        // type 0 and 1 each set their own pair of messages; any other value leaves the layout's
        // default text.
        if (type == 0) {
            topContent.setText("未安装微信");
            bottomContent.setText("是否去下载最新版微信");
        } else if (type == 1) {
            topContent.setText("未安装QQ");
            bottomContent.setText("是否去下载最新版QQ");
        }
        final Dialog mDialog = new CRMDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // With back and outside taps disabled, this internal cancel button is the only way out
        // that needs no caller code; confirm goes to the caller.
        cancle_bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }

            }

        });
        confirm_bt.setOnClickListener(mClickListener);

        return mDialog;
    }

    /**
     * 绑定手机号弹框
     *
     * @param ctx
     * @param text
     * @param mClickListener
     * @return
     */
    public static Dialog bindPhoneDialog(final Context ctx, String text, OnSingleClickListener mClickListener) {
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_bind_phone, null);
        TextView cancle_bt = (TextView) view.findViewById(R.id.cancle_bt);
        TextView confirm_bt = (TextView) view.findViewById(R.id.confirm_bt);
        TextView topContent = (TextView) view.findViewById(R.id.tv_content);

        // A null or empty text keeps the message defined in the layout.
        if (!TextUtils.isEmpty(text)) topContent.setText(text);

        final Dialog mDialog = new CRMDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        // Fully modal: both buttons go to the caller's listener, which must dismiss the dialog
        // itself.
        mDialog.setCancelable(false);
        cancle_bt.setOnClickListener(mClickListener);
        confirm_bt.setOnClickListener(mClickListener);

        return mDialog;
    }

    /**
     * 下载apk
     *
     * @param ctx
     * @param title
     * @param mOnClickListener
     * @return
     */
    public static Dialog downloadAPKDialog(Context ctx, String title, View.OnClickListener mOnClickListener) {
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.downloadapkdialog_layout, null);
        TextView title_tv = (TextView) view.findViewById(R.id.title);
        title_tv.setText(title);
        // The dimiss view is the only wired control, and it goes to the caller's listener.
        // setCancelable is not called here, so back-key behaviour is whatever the dialog defaults
        // to.
        view.findViewById(R.id.dimiss).setOnClickListener(mOnClickListener);
        Dialog mAlertDialog = new CRMDialog(ctx, R.style.TransparentDialog);
        mAlertDialog.setContentView(view);
        mAlertDialog.setCanceledOnTouchOutside(false);
        return mAlertDialog;
    }

    /**
     * 升级弹框
     *
     * @param ctx
     * @param versionDesc
     * @param mustUpdateStatus
     * @param appVersion
     * @param mOnClickListener
     * @return
     */
    public static Dialog updateDialog(final Context ctx, String versionDesc, final int mustUpdateStatus, String appVersion, View.OnClickListener mOnClickListener) {
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_update_dialog, null);
        ScrollView scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        // Turning off overscroll removes the edge effect shown when the version notes are scrolled
        // past either end.
        scrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        View close = view.findViewById(R.id.close);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        TextView tv_versionDesc = (TextView) view.findViewById(R.id.tv_versionDesc);

        // Example: appVersion "2.1" gives the header "V2.1 新版上线"; a null or empty version clears
        // the header instead.
        if (!TextUtils.isEmpty(appVersion)) {
            tv.setText("V" + appVersion + " 新版上线");
        } else {
            tv.setText("");
        }
        tv_versionDesc.setText(versionDesc);
        // Only 0 and 1 change the close button; any other mustUpdateStatus leaves the visibility
        // set in the layout.
        if (mustUpdateStatus == 0) {// 不是强制更新才显示关闭按钮
            close.setVisibility(View.VISIBLE);
        } else if (mustUpdateStatus == 1) {
            close.setVisibility(View.GONE);
        }
        final Dialog mDialog = new CRMDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        // Handles back itself and returns true, so the default cancel path is not used. The
        // listener runs for both the key-down and key-up events, and the isShowing check keeps the
        // second event from cancelling again. For mustUpdateStatus 1 it finishes the activity and
        // exits the process, which requires ctx to be an Activity or the cast throws
        // ClassCastException.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                    if (mustUpdateStatus == 1) {
                        ((Activity) ctx).finish();
                        System.exit(0);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The close and update buttons share the caller's listener, which tells them apart by id
        // and dismisses the dialog itself.
        close.setOnClickListener(mOnClickListener);
        view.findViewById(R.id.bottom_toUpdate).setOnClickListener(mOnClickListener);

        return mDialog;
    }

    /**
     * 下载弹框
     *
     * @param ctx
     * @param message
     * @param confirmListener
     * @return
     */
    public static Dialog haveDownloadedDialog(final Context ctx, String message, View.OnClickListener confirmListener) {

        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_dialog_downloaded, null);
        Dialog mAlertDialog = new CRMDialog(ctx, R.style.TransparentDialog);
        TextView tvContent = (TextView) view.findViewById(R.id.dialog_message_deletebank);
        tvContent.setText(message);
        mAlertDialog.setContentView(view);
        // Both buttons get the same listener, so it must tell them apart by view id.
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_deletebank);
        cancelBtn.setOnClickListener(confirmListener);
        TextView confirmBtn = (TextView) view.findViewById(R.id.confirm_deletebank);
        confirmBtn.setOnClickListener(confirmListener);

        // Neither back nor an outside tap closes it, so only the caller's listener can dismiss it.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        return mAlertDialog;
    }


    /**
     * 授权信息弹框
     *
     * @param context
     * @param onSingleClickListener
     * @return
     */
    public static Dialog authDialog(final Context context, OnSingleClickListener onSingleClickListener) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_auth, null);
        TextView btOk = (TextView) view.findViewById(R.id.bt_ok);
        final Dialog dialog = new CRMDialog(context, R.style.TransparentDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // bt_ok is the only wired control; with back and outside taps disabled, the caller's
        // listener must dismiss the dialog.
        btOk.setOnClickListener(onSingleClickListener);

        return dialog;
    }

    /**
     * 支付方式弹框
     *
     * @param ctx
     * @param mClickListener
     * @return
     */
    public static Dialog payDialog(final Context ctx, OnSingleClickListener mClickListener) {
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_pay, null);
        ImageView close = (ImageView) view.findViewById(R.id.img_close);
        LinearLayout btZfb = (LinearLayout) view.findViewById(R.id.bt_zfb);
        LinearLayout btWx = (LinearLayout) view.findViewById(R.id.bt_wx);
        Button btPay = (Button) view.findViewById(R.id.bt_pay);

        final Dialog mDialog = new CRMDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // The close image cancels internally. The two payment rows and the pay button all go to
        // the caller's listener, which tells them apart by id.
        close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        btZfb.setOnClickListener(mClickListener);
        btWx.setOnClickListener(mClickListener);
        btPay.setOnClickListener(mClickListener);


        return mDialog;
    }

    /**
     * 服务消息弹框
     *
     * @param ctx
     * @param text
     * @return
     */
    public static Dialog csDialog(final Context ctx, String text) {
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_customer_service, null);
        TextView confirm_bt = (TextView) view.findViewById(R.id.confirm_bt);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // A null or empty text keeps the layout's default message.
        if (!TextUtils.isEmpty(text)) tvContent.setText(text);
        final Dialog mDialog = new CRMDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // Its only button closes the dialog, because back and outside taps are disabled.
        confirm_bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        return mDialog;
    }

    /**
     * 签到成功动画
     *
     * @param ctx
     * @param text
     * @return
     */
    public static Dialog signSuccessDialog(final Context ctx, String text) {
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_sign_success, null);
        TextView tv_addNum = (TextView) view.findViewById(R.id.tv_addNum);
        tv_addNum.setText(text);
        final Dialog mDialog = new CRMDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // Alpha runs through 0, 1, 0 over 2000 ms, so the view fades in up to the 1000 ms midpoint
        // and then fades out, eased at both ends by the accelerate-decelerate interpolator.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 0f);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setDuration(2000);
        // Both end and cancel close the dialog, so it disappears on its own once the fade stops
        // for either reason.
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Started before the caller shows the dialog, so the 2000 ms run begins here, and any
        // delay before show() shortens the visible fade.
        alphaAnimator.start();
        return mDialog;
    }
}
