/*
 * Settings screen that offers back, cache clearing, an about page and logout, each routed through
 * the one onClick switch. Cache clearing first shows the current cache size in a dialog and clears
 * only when the user confirms. Logout drops the in-memory user, blanks the saved id, phone and
 * password, closes this screen and opens the login screen.
 */
package com.zenlazo.daibanbao.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TelveRix.FT.util.DataCleanManager;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.SharedUtil;

//设置页
public class SetupActivity extends BaseActivity implements View.OnClickListener {
	// controller
	private TextView tvBarTitle,tvBack;
	private RelativeLayout rlAboutUs;//关于我们
	private Button btnExit;//注销登录按钮


	UserInfo userInfo = AppContext.getInstance().getUserInfo();//获取用户信息
	
	private RelativeLayout rlVersionUpdate;//版本更新
	private RelativeLayout rlClearCache;//清除缓存
	
	
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_set_up);
		
	}

	@Override
	protected void findView() {
		//绑定控件
		tvBarTitle = getViewById(R.id.tvBarTitle);
		tvBack = getViewById(R.id.tvBack);
		rlClearCache = getViewById(R.id.rlClearCache);//清除缓存
		rlVersionUpdate = getViewById(R.id.rlVersionUpdate);
		rlAboutUs = getViewById(R.id.rlAboutUs);
		btnExit = getViewById(R.id.btnExit);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
		rlClearCache.setOnClickListener(this);//清除缓存
		rlVersionUpdate.setOnClickListener(this);
		rlAboutUs.setOnClickListener(this);
		btnExit.setOnClickListener(this);//添加监听
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("设置");

	}
	
	/**
	 * 提醒清理缓存
	 * @throws Exception
	 */
	protected void dialog() throws Exception {
		AlertDialog.Builder builder = new AlertDialog.Builder(SetupActivity.this);
		// Because the dialog is not cancelable, the back key does not dismiss it; only the two
		// buttons close it.
		builder.setMessage("缓存大小："+DataCleanManager.getTotalCacheSize(getApplicationContext())).setCancelable(false).setPositiveButton("清理", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			DataCleanManager.clearAllCache(getApplicationContext());
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.tvBack://退出
		    back();
		    break;
		case R.id.rlClearCache://清除缓存
			try {
				dialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		    break;
		case R.id.rlAboutUs:
			Intent intent = new Intent(getApplicationContext(), BusinessDetailsWebView.class);
			// The tag extra is what tells this launch apart from other launches of the same detail
			// activity, such as the news detail one.
			intent.putExtra("tag", "AboutUs");
			openActivity(intent);
			 break;
		case R.id.btnExit:
			// The in-memory user and the saved id, phone and password are all blanked before
			// leaving, so none of these stores still holds the old login.
			AppContext.getInstance().setUserInfo(null);//设置用户为NUll
			SharedUtil.setString(getApplicationContext(), "id", "");//设置用户为空
			SharedUtil.setString(getApplicationContext(), "phone", "");//设置手机号为空
			SharedUtil.setString(getApplicationContext(), "password", "");//设置密码为空
			// Finishing first removes this screen, so it is not left behind the login screen.
			finish();
			openActivity(LoginActivity.class);
		   break;
		}
	}


}
