/*
 * Inflates global_share_dialog into this layout and fills its grid with share targets. WeChat
 * friend and Moments entries are added when a launcher activity from a package containing
 * com.tencent.mm exists. A QQ entry is added when com.tencent.mobileqq is found and the isQQ
 * argument is non-zero. Taps from ShareGridViewAdapter are matched to their entry by display name
 * and forwarded to a ShareCallback, which does nothing until setShareCallback replaces it. The two
 * attribute-set constructors leave mIsShareQQ at 0, so they never offer QQ.
 */
package com.renlatro.seek.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.renlatro.seek.R;

import java.util.ArrayList;
import java.util.List;

public class ShareView extends RelativeLayout{
	private Context mContext;
	private List<Share> mList;
	private static IWXAPI api;
	private int mIsShareQQ;
	
	public ShareView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext=context;
		initUI();
	}

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext=context;
		initUI();
	}
	
	public ShareView(Context context, int isQQ) {
		super(context);
		this.mContext=context;
		// Assigned before initUI because initUI reads this value to decide whether the QQ entry
		// appears.
		this.mIsShareQQ=isQQ;
		initUI();
	}

	private void initUI() {
		View dialogView = RelativeLayout.inflate(mContext, R.layout.global_share_dialog, null);
		addView(dialogView);
		GridView first_line_view=(GridView)dialogView.findViewById(R.id.first_line_view);
		// Insertion order fixes the grid positions. For example, with WeChat installed and QQ
		// present but isQQ set to 0, only two cells appear: friends at 0 and Moments at 1.
		mList=new ArrayList<Share>();
		if (IsHasWeixin()) {
			Share wxShare=new Share();
			wxShare.setShareImg(R.drawable.share_weichart_15);
			wxShare.setShareName("微信好友");
			mList.add(wxShare);
		}
		if (IsHasWeixin()) {
			Share wxCShare=new Share();
			wxCShare.setShareImg(R.drawable.share_wechart_friend_circle);
			wxCShare.setShareName("朋友圈");
			mList.add(wxCShare);
		}
		System.out.println(mIsShareQQ+"去分享到QQQQQQQQQQQQQQQQQQQQQ");
		
		if (IsHasQQ()&&mIsShareQQ!=0) {
			Share qqShare=new Share();
			qqShare.setShareImg(R.drawable.share_qq_icon);
			qqShare.setShareName("QQ");
			mList.add(qqShare);
		}
		
		ShareGridViewAdapter adapter=new ShareGridViewAdapter(mContext, mList);
		first_line_view.setAdapter(adapter);
		// mShareCallback is read when the tap happens, so a callback set after construction still
		// receives taps.
		adapter.setonItemClickListener(new ShareGridViewAdapter.OnItemCliclistener() {
			@Override
			public void onPosition(int position) {
				if (mList.get(position).getShareName().equals("QQ空间")) {
					mShareCallback.onShareToQzone();
				}
				// Dispatch compares the display names set above. Renaming an entry without
				// changing its comparison here leaves that cell doing nothing when tapped.
				if (mList.get(position).getShareName().equals("QQ")) {
					mShareCallback.onShareToQQ();
				}
				if (mList.get(position).getShareName().equals("朋友圈")) {
					mShareCallback.onShareToWxCycle();
				}
				if (mList.get(position).getShareName().equals("微信好友")) {
					mShareCallback.onShareToWx();
				}
				}
		});
	}
	
	public boolean IsHasWeixin() {
		boolean mIsHasWeixin = false;
		PackageManager pm = mContext.getPackageManager();
		// Looks at launcher activities only, then matches by substring. Any package whose name
		// contains the text counts, and the loop scans the whole list without stopping early.
		Intent mainIntent = new Intent("android.intent.action.MAIN", null);
		mainIntent.addCategory("android.intent.category.LAUNCHER");
		@SuppressWarnings("rawtypes")
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);
		for (ResolveInfo i : resolveInfos) {
			if (i.activityInfo.packageName.contains("com.tencent.mm")) {
				mIsHasWeixin = true;
			}
		}
		return mIsHasWeixin;
	}

	/**
	 * First asks the WeChat SDK whether the app is installed and supports its API. If not, it
	 * looks for an installed package whose name equals com.tencent.mm, ignoring case. The SDK
	 * handle is also kept in the static api field.
	 */
	public boolean IsHasWeixinApi(Context context) {
		boolean mIsHasWeixin = false;
		api = WXAPIFactory.createWXAPI(context, "Your WeChat AppId");
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			mIsHasWeixin = true;
		} else {
			PackageManager packageManager = context.getPackageManager();
			// 获取所有已安装程序的包信息
			List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
			if (pinfo != null) {
				for (int i = 0; i < pinfo.size(); i++) {
					if (pinfo.get(i).packageName.equalsIgnoreCase("com.tencent.mm")) {
						mIsHasWeixin = true;
						break;
					}
				}
			}
		}
		return mIsHasWeixin;
	}

	/**
	 * 是否存在qq
	 */
	public boolean IsHasQQ() {
		boolean mIsHasQQ = false;
		PackageManager pm = mContext.getPackageManager();
		Intent mainIntent = new Intent("android.intent.action.MAIN", null);
		mainIntent.addCategory("android.intent.category.LAUNCHER");
		@SuppressWarnings("rawtypes")
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);
		for (ResolveInfo i : resolveInfos) {
			if (i.activityInfo.packageName.contains("com.tencent.mobileqq")) {
				mIsHasQQ = true;
			}
		}
		return mIsHasQQ;
	}

	/**
	 * 是否存在新浪微博
	 */
	public boolean IsHasSina() {
		// Always returns false.
		boolean mIsHasSina = false;
		return mIsHasSina;
	}
	/**
	 * A do-nothing default, so taps made before setShareCallback is called reach a real object
	 * instead of null.
	 */
	ShareCallback mShareCallback = new ShareCallback() {
		
		@Override
		public void onShareToWxCycle() {
			
		}
		@Override
		public void onShareToWx() {

		}
		@Override
		public void onShareToSina() {

		}
		@Override
		public void onShareToQzone() {

		}
		@Override
		public void onShareToQQ() {

		}
	};

	public void setShareCallback(ShareCallback nShareCallback) {
		this.mShareCallback = nShareCallback;
	}

	public interface ShareCallback {
		void onShareToWxCycle();
		void onShareToWx();
		void onShareToSina();
		void onShareToQzone();
		void onShareToQQ();
	}
}
