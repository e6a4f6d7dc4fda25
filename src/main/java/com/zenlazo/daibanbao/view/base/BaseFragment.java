/*
 * Base for fragments that build their UI through four template hooks. onCreateView saves the
 * application context and calls initView, which runs loadViewLayout, findView, setListener and
 * processLogic in that order. It then returns whatever view the subclass stored in the shared view
 * field. The remaining lifecycle overrides only log each stage, and small helpers show centred
 * toasts and start activities.
 */
package com.zenlazo.daibanbao.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenlazo.daibanbao.util.Log;

public abstract class BaseFragment extends Fragment {
	protected Context context;
	/**
	 * Must be set by loadViewLayout, because onCreateView returns it and getViewById searches it;
	 * both see null otherwise.
	 */
	protected View view;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Fragment onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("Fragment onCreateView");
		// context is assigned only here, so showToast and openActivity(Class) depend on
		// onCreateView having run.
		context = getActivity().getApplicationContext();
		initView(inflater, container);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("Fragment onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("Fragment onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("Fragment onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("Fragment onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("Fragment onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("Fragment onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("Fragment onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i("Fragment onDetach");
	}

	/**
	 * 根据Id获取view
	 */
	protected <T extends View> T getViewById(int viewId) {
		// A view of another type than the one declared fails only at the call site.
		return view.findViewById(viewId);
	}

	/**
	 * 初始化View
	 */
	protected void initView(LayoutInflater inflater, ViewGroup contentView) {
		// The order matters: widgets are looked up after inflation, and listeners and data binding
		// run only once findView has filled the fields.
		loadViewLayout(inflater, contentView);
		findView();
		setListener();
		processLogic();
	}

	/**
	 * 显示一个Toast
	 */
	protected void showToast(String strMsg) {
		Toast toast = Toast.makeText(context, strMsg, Toast.LENGTH_SHORT);
		// Centres the toast on screen with no offset.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 打开Activity(无参)
	 */
	protected void openActivity(Class<?> cls) {
		// The intent is built with the application context but is started through the fragment's
		// own startActivity.
		Intent intent = new Intent(context, cls);
		startActivity(intent);
	}
	/**
	 * 打开Activity(有参)
	 */
	protected void openActivity(Intent intent) {
		startActivity(intent);
	}

	/**
	 * 外部的View要做个布局
	 */
	protected abstract void loadViewLayout(LayoutInflater inflater, ViewGroup contentView);

	/**
	 * 找到所有的View
	 */
	protected abstract void findView();

	/**
	 * 设置View监听
	 */
	protected abstract void setListener();

	/**
	 * 逻辑
	 */
	protected abstract void processLogic();
}
