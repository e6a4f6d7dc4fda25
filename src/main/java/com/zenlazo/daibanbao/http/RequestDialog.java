/*
 * Wraps a RequestData with a modal loading dialog and a failure prompt that offers a retry. Its
 * own listener is registered before any caller listener, so the dialog is dismissed first. On
 * failure it shows a message box whose retry button repeats the last call, post or get, on the
 * same RequestData.
 */
package com.zenlazo.daibanbao.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.TelveRix.FT.util.StringUtil;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.ui.base.BaseFragmentActivity;
import com.zenlazo.daibanbao.widget.LoadingDialog;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestDialog {
	private BaseActivity _activity;
	/**
	 * Exactly one of the two activity fields is set, depending on the constructor used.
	 */
	private BaseFragmentActivity _baseFragmentActivity;
	private RequestData _requestData;
	private LoadingDialog _loadingDialog;
	
	public RequestDialog(BaseActivity activity,String textLabel, String uri,
			List<NameValuePair> param) {
		_activity = activity;
		_requestData  = new RequestData(uri, param,
				new OnRequestDataListener() {
					@Override
					public void onSuccess(OnRequestDataEvent event) {
						_loadingDialog.dismiss();
					}
					@Override
					public void onFailure() {
						_loadingDialog.dismiss();
						showNetMessage(_activity,"服务返回异常，请稍后重试");
					}
				});
		// The dialog is created after the listener that uses it; this works because callbacks fire
		// only after post or get is called.
		_loadingDialog = new LoadingDialog(_activity);
		if (!StringUtil.isEmpty(textLabel)) {
			_loadingDialog.setTextLabel(textLabel);
		}
		_loadingDialog.setIndeterminate(true);
		// Not cancelable, so the user cannot dismiss it while a request is pending; only the
		// listener closes it.
		_loadingDialog.setCancelable(false);
	}
	public RequestDialog(BaseFragmentActivity activity,String textLabel, String uri,
			List<NameValuePair> param) {
		_baseFragmentActivity = activity;
		_requestData  = new RequestData(uri, param,
				new OnRequestDataListener() {
					@Override
					public void onSuccess(OnRequestDataEvent event) {
						_loadingDialog.dismiss();
					}
					@Override
					public void onFailure() {
						_loadingDialog.dismiss();
						showNetMessage(_baseFragmentActivity,"服务返回异常，请稍后重试");
					}
				});
		_loadingDialog = new LoadingDialog(_baseFragmentActivity);
		if (!StringUtil.isEmpty(textLabel)) {
			_loadingDialog.setTextLabel(textLabel);
		}
		_loadingDialog.setIndeterminate(true);
		_loadingDialog.setCancelable(false);
	}
	
	public RequestDialog(BaseActivity activity,String textLabel, String uri,
			List<NameValuePair> param, OnRequestDataListener rl) {
		this(activity,textLabel, uri, param);
		// Added after the built-in listener, so the caller's onSuccess runs once the loading
		// dialog is already dismissed.
		_requestData.addRequestDataListener(rl);
	}
	public RequestDialog(BaseFragmentActivity activity,String textLabel, String uri,
			List<NameValuePair> param, OnRequestDataListener rl) {
		this(activity,textLabel, uri, param);
		_requestData.addRequestDataListener(rl);
	}
	
	private String _uri = null;
	List<NameValuePair> _param = null;
	/**
	 * 0 means the last call was post and 1 means get; the retry button reads it to repeat the same
	 * method.
	 */
	private int _type = 0;
	
	public void post() {
		_type = 0;
		_loadingDialog.show();
		_requestData.post();
	}
	
	public void get() {
		_type = 1;
		_loadingDialog.show();
		_requestData.get();
	}
	
	public void showNetMessage(Context context, String strMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(strMsg).setCancelable(false).setTitle("提示")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.dismiss();
					}
				});
		// The retry sits on the negative button, so the prompt offers both close and retry; a
		// retry that fails again opens a new prompt.
		builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(_type == 0) {
					_loadingDialog.show();
					_requestData.post();
				}
				else
				{
					_loadingDialog.show();
					_requestData.get();
				}
				
				dialog.dismiss();
			}
		});
		

		final AlertDialog alertDialog = builder.create();

		alertDialog.show();

	}

}
