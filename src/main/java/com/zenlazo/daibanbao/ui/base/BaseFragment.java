/*
 * Abstract base for fragments that build their view in four template steps. onCreateView stores
 * the application context, runs initView and returns view. Subclasses therefore must assign view
 * in loadViewLayout. The lifecycle overrides only log, and the helpers show centered toasts and
 * start activities.
 */
package com.zenlazo.daibanbao.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
	/**
	 * Null until a subclass assigns it in loadViewLayout. Both onCreateView and getViewById depend
	 * on it.
	 */
	protected View view;
	protected Context context;

	/**
	 * 加载视图布局
	 */
	protected abstract void loadViewLayout(LayoutInflater inflater, ViewGroup container);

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
	public void onAttach(Activity activity) 
	{		
		super.onAttach(activity);		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("BaseFragment", "Fragment onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("BaseFragment", "Fragment onCreateView");
		// Set before initView so that helpers called from processLogic, such as showToast, have a
		// context.
		context=getActivity().getApplicationContext();
		initView(inflater, container);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("BaseFragment", "Fragment onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("BaseFragment", "Fragment onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("BaseFragment", "Fragment onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("BaseFragment", "Fragment onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("BaseFragment", "Fragment onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("BaseFragment", "Fragment onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("BaseFragment", "Fragment onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i("BaseFragment", "Fragment onDetach");
	}

	/**
	 * The generic return lets callers assign without a cast. The type is not checked here, so a
	 * mismatch surfaces as a ClassCastException at the caller. It works only after loadViewLayout
	 * has set view.
	 */
	protected <T extends View> T getViewById(int id) {
		return view.findViewById(id);
	}

	/**
	 * The order matters: findView needs the layout, setListener needs the found views, and
	 * processLogic runs last on a fully wired view.
	 */
	protected void initView(LayoutInflater inflater, ViewGroup container) {
		loadViewLayout(inflater, container);
		findView();
		setListener();
		processLogic();
	}

	protected void showToast(String strMsg) {

		Toast toast = Toast.makeText(context, strMsg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	protected void openActivity(Class<?> cls) {
		// Fragment.startActivity routes through the host activity, so the application context here
		// needs no new-task flag.
		Intent intent = new Intent(context, cls);
		startActivity(intent);
	}
	
	protected void openActivity(Intent intent){
		startActivity(intent);
	}
}
