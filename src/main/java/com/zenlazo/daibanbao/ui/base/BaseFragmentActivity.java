/*
 * Base for the app's screens. onCreate calls initView, which runs the four abstract steps in a
 * fixed order. That order matters: findView needs the layout already set, and processLogic may use
 * views and listeners that are already wired. Helpers cover toasts, starting activities and
 * finishing.
 */
package com.zenlazo.daibanbao.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * 页面基类：加载布局、查找控件、设置监听、处理业务逻辑四步依次在onCreate中执行
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * 加载视图布局
	 */
	protected abstract void loadViewLayout();

	/**
	 * 查找视图控件
	 */
	protected abstract void findView();

	/**
	 * 设置控件监听事件
	 */
	protected abstract void setListener();

	/**
	 * 处理业务逻辑
	 */
	protected abstract void processLogic();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("BaseFragmentActivity", "FragmentActivity onCreate");
		initView();
	}

	/**
	 * The generic return lets callers assign the result to any View subtype without a cast; a
	 * mismatched type fails with ClassCastException at the assignment.
	 */
	protected <T extends View> T getViewById(int id) {
		return findViewById(id);
	}

	/**
	 * A subclass that overrides this takes over the order of the four steps.
	 */
	protected void initView() {
		loadViewLayout();
		findView();
		setListener();
		processLogic();
	}

	protected void showToast(String strMsg) {
		Toast toast = Toast.makeText(this, strMsg, Toast.LENGTH_SHORT);
		// The toast is centred on the screen instead of at its default bottom position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	protected void openActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	protected void openActivity(Intent intent) {
		startActivity(intent);
	}

	/**
	 * 返回上一页
	 */
	protected void back() {
		finish();
	}
}
