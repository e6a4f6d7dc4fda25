/*
 * Settings screen whose rows open the FAQ and help lists, an about page, a feedback screen, or a
 * confirmation dialog. Confirming the dialog clears ImageLoader's disk and memory caches. Each row
 * simply builds an Intent or dialog on tap; the fragment keeps no other state.
 */
package com.zenlazo.daibanbao.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.common.FeedbackActivity;
import com.zenlazo.daibanbao.ui.common.NewsListActivity;
import com.zenlazo.daibanbao.ui.common.WebViewActivity;
import com.zenlazo.daibanbao.view.base.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @description:设置界面
 *
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout rlFAQ;
	private RelativeLayout rlUseHelp;
	private RelativeLayout rlClearCache;
	private RelativeLayout rlAbout;
	private RelativeLayout rlFeedback;
	/**
	 * Rebuilt on every clear-cache tap, so no dialog configuration carries over between taps.
	 */
	private AlertDialog.Builder builder;

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_setting, null);
	}

	@Override
	protected void findView() {
		rlFAQ = getViewById(R.id.rlFAQ);
		rlUseHelp = getViewById(R.id.rlUseHelp);
		rlClearCache = getViewById(R.id.rlClearCache);
		rlAbout = getViewById(R.id.rlAbout);
		rlFeedback = getViewById(R.id.rlFeedback);
	}

	@Override
	protected void setListener() {
		rlFAQ.setOnClickListener(this);
		rlUseHelp.setOnClickListener(this);
		rlClearCache.setOnClickListener(this);
		rlAbout.setOnClickListener(this);
		rlFeedback.setOnClickListener(this);
	}

	/**
	 * Nothing to load: every row acts only when tapped.
	 */
	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// FAQ and help share NewsListActivity and are told apart by the id extra, "2" or "3", and
		// the title; both pass isHome true.
		case R.id.rlFAQ:
			intent = new Intent();
			intent.setClass(context, NewsListActivity.class);
			intent.putExtra("id", "2");
			intent.putExtra("isHome", true);
			intent.putExtra("title", getString(R.string.use_question));
			openActivity(intent);
			break;
		case R.id.rlUseHelp:
			intent = new Intent();
			intent.setClass(context, NewsListActivity.class);
			intent.putExtra("id", "3");
			intent.putExtra("isHome", true);
			intent.putExtra("title", getString(R.string.use_help));
			openActivity(intent);
			break;
		case R.id.rlClearCache:
			builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提醒");
			builder.setMessage("是否确定清除所有缓存");
			// Caches are cleared only on the positive button, disk first and then memory, before
			// the success toast.
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int witch) {
					ImageLoader.getInstance().clearDiskCache();
					ImageLoader.getInstance().clearMemoryCache();
					showToast("清除成功");
					dialog.dismiss();
				}
			});
			// Declining just closes the dialog and leaves both caches intact.
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int witch) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		case R.id.rlAbout:
			intent = new Intent();
			intent.setClass(context, WebViewActivity.class);
			// The page URL is a fixed prefix, then the api_AboutUs string resource, then
			// &platform=android appended as written.
			intent.putExtra("url", "http://203.0.113.10/jeecg" + getString(R.string.api_AboutUs) + "&platform=android");
			intent.putExtra("title", getString(R.string.about_us));
			intent.putExtra("isHome", true);
			openActivity(intent);
			break;
		case R.id.rlFeedback:
			openActivity(FeedbackActivity.class);
			break;
		}
	}
}
