/*
 * Popup panel of six share buttons that sends one piece of content, made of a url, an image url
 * and text, to a social platform through the Umeng socialize service. WEIXIN, WEIXIN_CIRCLE and QQ
 * are posted directly by performShare, whose result toast ends by dismissing the popup. QZONE,
 * SINA and TENCENT instead open ShareActivity with the content plus a platform title and type.
 * When such a platform is not yet authorised, performOauth runs first, and its completion callback
 * then opens the same activity.
 */
package com.zenlazo.daibanbao.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.common.ShareActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.OauthHelper;

public class CustomShareBoard extends PopupWindow implements View.OnClickListener {
	private Activity mActivity;
	private String url;
	private String imageurl;
	private String content;
	/**
	 * Service obtained by the descriptor "com.umeng.share"; it both runs authorisation and posts
	 * shares.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	public CustomShareBoard(Activity context, String url, String imageurl, String content) {
		super(context);
		mActivity = context;
		this.url = url;
		this.imageurl = imageurl;
		this.content = content;
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_share, null);
		view.findViewById(R.id.btnWeiXin).setOnClickListener(this);
		view.findViewById(R.id.btnWXCircle).setOnClickListener(this);
		view.findViewById(R.id.btnSina).setOnClickListener(this);
		view.findViewById(R.id.btnQQZone).setOnClickListener(this);
		view.findViewById(R.id.btnQQ).setOnClickListener(this);
		view.findViewById(R.id.btnTencent).setOnClickListener(this);

		setContentView(view);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Setting a background drawable together with focusable is what lets a PopupWindow close
		// on outside touches and the back key.
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnWeiXin:// 微信
			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.btnWXCircle:
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.btnQQZone:
			// These three platforms share one contract with ShareActivity: the extras title,
			// content, url, imageurl and type, where type is "qzone", "sina" or "tencent".
			if(OauthHelper.isAuthenticated(mActivity, SHARE_MEDIA.QZONE)){
				Intent intent=new Intent();
				intent.setClass(mActivity, ShareActivity.class);
				intent.putExtra("title", "QQ空间");
				intent.putExtra("content", content);
				intent.putExtra("url", url);
				intent.putExtra("imageurl", imageurl);
				intent.putExtra("type", "qzone");
				mActivity.startActivity(intent);
			}else{
				//执行授权
				performOauth(SHARE_MEDIA.QZONE);
			}
			break;
		case R.id.btnQQ:
			performShare(SHARE_MEDIA.QQ);
			break;
		case R.id.btnSina:
			if(OauthHelper.isAuthenticated(mActivity, SHARE_MEDIA.SINA)){
				Intent intent=new Intent();
				intent.setClass(mActivity, ShareActivity.class);
				intent.putExtra("title", "新浪微博");
				intent.putExtra("content", content);
				intent.putExtra("url", url);
				intent.putExtra("imageurl", imageurl);
				intent.putExtra("type", "sina");
				mActivity.startActivity(intent);
			}else{
				//执行授权
				performOauth(SHARE_MEDIA.SINA);
			}
			
			break;
		case R.id.btnTencent:
			if (OauthHelper.isAuthenticated(mActivity, SHARE_MEDIA.TENCENT)) {
				Intent intent=new Intent();
				intent.setClass(mActivity, ShareActivity.class);
				intent.putExtra("title", "腾讯微博");
				intent.putExtra("content", content);
				intent.putExtra("url", url);
				intent.putExtra("imageurl", imageurl);
				intent.putExtra("type", "tencent");
				mActivity.startActivity(intent);
			} else {
				// 执行授权
				performOauth(SHARE_MEDIA.TENCENT);
			}
			break;
		default:
			break;
		}
	}
	private void performOauth(SHARE_MEDIA share_media) {
		// Toasts report each stage of authorisation. Only onComplete continues, by opening
		// ShareActivity for the platform it is given.
		mController.doOauthVerify(mActivity, share_media, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(mActivity, "授权开始", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(mActivity, "授权错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				Toast.makeText(mActivity, "授权完成", Toast.LENGTH_SHORT).show();
				// 获取相关授权信息
				value.getString("uid");
				Intent intent = new Intent();
				intent.setClass(mActivity, ShareActivity.class);
				intent.putExtra("content", content);
				intent.putExtra("url", url);
				intent.putExtra("imageurl", imageurl);
				// Title and type are chosen from the returned platform and match the extras set
				// for an account that is already authorised.
				if (platform == SHARE_MEDIA.SINA) {
					intent.putExtra("title", "新浪微博");
					intent.putExtra("type", "sina");
				} else if (platform == SHARE_MEDIA.TENCENT) {
					intent.putExtra("title", "腾讯微博");
					intent.putExtra("type", "tencent");
				} else if (platform == SHARE_MEDIA.QZONE) {
					intent.putExtra("title", "QQ空间");
					intent.putExtra("type", "qzone");
				}
				mActivity.startActivity(intent);
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(mActivity, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void performShare(SHARE_MEDIA platform) {
		// The same listener is passed to postShare and is also registered on the service.
		mController.postShare(mActivity, platform, mSnsPostListener);
		mController.registerListener(mSnsPostListener);
	}

	/**
	 * Field initialisers run before the constructor body, so this listener exists before any
	 * button can trigger performShare.
	 */
	SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			platform.toString();
			String showText;
			// Status 200 counts as success and any other code shows the failure text; either way
			// the popup is then dismissed.
			if (eCode == 200) {
				showText = "分享成功";
			} else {
				showText = "分享失败";
			}
			Toast.makeText(mActivity, showText, Toast.LENGTH_SHORT).show();
			dismiss();
		}

	};
}
