/*
 * Splash screen that uses a two-second alpha animation from 1.0 to 1.0, so nothing visibly changes
 * and the animation only acts as a timer. When it ends, the "isLoading" preference decides the
 * next screen: if the flag is set, MainActivity opens; if not, the flag is saved and pagerActivity
 * opens. As a result the pager is shown only until the flag has been stored once, and every later
 * launch goes straight to MainActivity.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.SharedUtil;

/**
 * 启动页
 * 
 *
 */
public class LoadingActivity extends BaseActivity {

	private View view;

	@Override
	protected void loadViewLayout() {
		view = View.inflate(this, R.layout.activity_loading, null);
		setContentView(view);
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		// 启动屏停留两秒后跳转
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
		alphaAnimation.setDuration(2000);
		// The listener is attached after setAnimation, which still works because the animation
		// starts only when the view is drawn.
		view.setAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(animListener);
	}

	/**
	 * 动画监听器
	 */
	private Animation.AnimationListener animListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		/**
		 * 动画结束
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			if (SharedUtil.getBoolean(LoadingActivity.this, "isLoading")) {
				openActivity(MainActivity.class);
				// Finishing removes the splash screen, so pressing back from the next screen does
				// not return to it.
				finish();
			} else {
				SharedUtil.setBoolean(LoadingActivity.this, "isLoading", true);
				openActivity(pagerActivity.class);
				finish();
			}
		}
	};
}
