/*
 * Lets the user edit a text and post it, with a link and an image, to one social platform through
 * the Umeng social service. processLogic fills the text box and the preview from the intent's
 * content and imageurl extras, using the app icon when no image address is given. A tap on share
 * first loads the controller with general, QZone and Tencent Weibo contents built from the text as
 * it then stands, and only then calls directShare for the platform named by the type extra, so the
 * post carries any edits the user made.
 */
package com.zenlazo.daibanbao.ui.common;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;

public class ShareActivity extends BaseActivity implements OnClickListener {

	private Button btnBack;
	private TextView tvBarTitle;
	private Button btnShare;
	private EditText etContent;
	private ImageView ivImage;

	private String type;//sina qzone tencent
	private String content;
	private String imageurl;
	private String url;
	
	private String title;
	
	/**
	 * One controller for the screen, keyed by the descriptor; setShareContent writes to it and
	 * share posts through it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_share);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		btnShare = getViewById(R.id.btnShare);
		etContent = getViewById(R.id.etContent);
		ivImage = getViewById(R.id.ivImage);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btnShare.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title = getIntent().getStringExtra("title");
		tvBarTitle.setText(title);
		btnShare.setVisibility(View.VISIBLE);
		
		type = getIntent().getStringExtra("type");
		content = getIntent().getStringExtra("content");
		imageurl = getIntent().getStringExtra("imageurl");
		url = getIntent().getStringExtra("url");
		
		etContent.setText(content);
		// An absent address shows the bundled icon, the same image the share falls back to.
		if(StringUtil.isEmpty(imageurl)){
			ivImage.setImageResource(R.drawable.icon);
		}else{
			ImageLoader.getInstance().displayImage(imageurl, ivImage, Constants.IMG_OPTION);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			back();
			break;
		case R.id.btnShare:
			setShareContent();
			share();
			break;
		}
	}
	
	private void setShareContent() {
		// Both images are built up front; the empty-imageurl checks below choose which one each
		// content uses.
		UMImage localImage = new UMImage(this, R.drawable.icon);
		UMImage urlImage = new UMImage(this, imageurl);
		
		// The general text is the edited text with the link appended directly; a given url gets
		// "&fxflag=y" added, and an empty one is replaced by the app's fixed page.
		mController.setShareContent(etContent.getText().toString() + 
				(StringUtil.isEmpty(url)?"http://www.share-app.example/app.html":(url+"&fxflag=y")));
		if (StringUtil.isEmpty(imageurl)) {
			mController.setShareImage(localImage);
		} else {
			mController.setShareImage(urlImage);
		}
		
		// QZone takes the link as a separate target url and has a fixed title, instead of text
		// with the link appended.
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(etContent.getText().toString());
		if(StringUtil.isEmpty(url)){
			qzone.setTargetUrl("http://www.share-app.example/app.html");
		}else{
			qzone.setTargetUrl(url+"&fxflag=y");
		}
		qzone.setTitle("代办宝");
		if (StringUtil.isEmpty(imageurl)) {
			qzone.setShareMedia(localImage);
		} else {
			qzone.setShareMedia(urlImage);
		}
		mController.setShareMedia(qzone);
		
		// Tencent Weibo repeats the general text-plus-link form.
		TencentWbShareContent tencent = new TencentWbShareContent();
		tencent.setShareContent(etContent.getText().toString() + 
				(StringUtil.isEmpty(url)?"http://www.share-app.example/app.html":(url+"&fxflag=y")));
		if (StringUtil.isEmpty(imageurl)) {
			tencent.setShareImage(localImage);
		} else {
			tencent.setShareImage(urlImage);
		}
		mController.setShareMedia(tencent);
	}
	
	private void share() {
		// SINA is the start value, so an unmatched non-null type shares to SINA.
		SHARE_MEDIA share = SHARE_MEDIA.SINA;

		if (type.equals("sina")) {
			share = SHARE_MEDIA.SINA;
		} else if (type.equals("qzone")) {
			share = SHARE_MEDIA.QZONE;
		} else if (type.equals("tencent")) {
			share = SHARE_MEDIA.TENCENT;
		}

		mController.directShare(this, share, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				showToast("分享开始");
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Only code 200 counts as success; any other code shows the failure toast.
				if (eCode == 200) {
					showToast("分享成功");
				} else {
					showToast("分享失败");
				}
			}
		});
	}
}
