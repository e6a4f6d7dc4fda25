/*
 * Builds the user's profile page. With no logged-in user it shows a login prompt and a default
 * photo. Otherwise it shows the stored photo at once, then posts a getUserInfo request whose reply
 * refreshes the photo, display name and points. Clicks open other screens, and every entry except
 * settings and the record query goes to login when no user is held. The four order entries pass
 * their order type through a TestingStationInfo stored in AppContext, not through the intent,
 * before opening OrderPaymentActivity.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TelveRix.FT.util.StringUtil;
import com.TelveRix.FT.util.T;
import com.TelveRix.FT.view.RoundImageView;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.TestingStationInfo;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MineFragment extends BaseFragment implements OnClickListener {

	private ImageView ivSetup;
	private TextView tvUserName;
	private RoundImageView ivUserPhoto;
	private LinearLayout llOrder;
	private TextView tvPayment;
	private TextView tvTransaction;
	private TextView tvEvaluate;
	private RelativeLayout rlAccount;
	private TextView tvIntegral;
	private RelativeLayout rlCar;
	private TextView tvCarnum;
	private RelativeLayout rlRecord;
	private TextView tvRecord;

	/**
	 * One instance reused for every order click; each click overwrites its order type before
	 * publishing it.
	 */
	TestingStationInfo testingStationInfo = new TestingStationInfo();
	/**
	 * Captured when the fragment object is created; processLogic and onClick test this copy, not
	 * AppContext again.
	 */
	UserInfo userInfo = AppContext.getInstance().getUserInfo();

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.activity_mine, null);
	}

	@Override
	protected void findView() {

		ivSetup = getViewById(R.id.ivSetup);
		tvUserName = getViewById(R.id.tvUserName);
		ivUserPhoto = getViewById(R.id.ivUserPhoto);
		llOrder = getViewById(R.id.llOrder);
		tvPayment = getViewById(R.id.tvPayment);
		tvTransaction = getViewById(R.id.tvTransaction);
		tvEvaluate = getViewById(R.id.tvEvaluate);
		rlAccount = getViewById(R.id.rlAccount);
		tvIntegral = getViewById(R.id.tvIntegral);
		rlCar = getViewById(R.id.rlCar);
		tvCarnum = getViewById(R.id.tvCarnum);
		rlRecord = getViewById(R.id.rlRecord);
		tvRecord = getViewById(R.id.tvRecord);

	}

	@Override
	protected void setListener() {
		ivUserPhoto.setOnClickListener(this);
		ivSetup.setOnClickListener(this);
		llOrder.setOnClickListener(this);
		tvPayment.setOnClickListener(this);
		tvTransaction.setOnClickListener(this);
		tvEvaluate.setOnClickListener(this);
		rlAccount.setOnClickListener(this);
		rlCar.setOnClickListener(this);
		rlRecord.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
		// Null means no user is logged in; info() is only reached in the other branch, because it
		// dereferences userInfo.
		if (userInfo == null) {
			tvUserName.setText("请登录");
			ivUserPhoto.setBackgroundResource(R.drawable.dfuserpic);
		}else{
			// Shows the stored user's photo path straight away, before the server's copy arrives
			// in info().
			ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/dbb2" + userInfo.getPhotoPath(),
					ivUserPhoto,Constants.IMG_USER_PORTRAIT);
			info();
		}
	}

	private void info() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId",userInfo.getUserId()));
		
		new RequestData(getString(R.string.api_getUserInfo), params,
				new OnRequestDataListener() {

					@Override
					public void onSuccess(OnRequestDataEvent event) {

						if (event.getState()) {
							// A true state with no data map changes nothing on screen.
							if (event.getData() != null) {
								ImageLoader.getInstance().displayImage(
										"http://203.0.113.10:8080/dbb2" + event.getData().get("face"),
										ivUserPhoto,
										Constants.IMG_USER_PORTRAIT);
								
								// Falls back to the stored user's phone number when the server's
								// real name is empty.
								if(!StringUtil.isEmpty(event.getData().get("realname"))){
									tvUserName.setText(event.getData().get("realname"));
								}else{
									tvUserName.setText(userInfo.getUserPhone());
								}
								// The rlAccount click reads this text back, so IntegralActivity
								// gets whatever points value was last shown.
								tvIntegral.setText(event.getData().get("integration"));
							}

						} else {
							showToast("无记录");
						}
						T.showToast(getActivity(), event.getMsg());

					}

					@Override
					public void onFailure() {

						showToast("网络异常，请检查网络，然后重试");

					}
				}).post();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivSetup:
			openActivity(SetupActivity.class);
			break;
		case R.id.ivUserPhoto:
			if(userInfo == null){
				openActivity(LoginActivity.class);
			}else{
				openActivity(PersonalDataActivity.class);

				}
			break;
		case R.id.llOrder:
			if(userInfo == null){
				openActivity(LoginActivity.class);
			}else{
				// The four order entries differ only in the type stored here: all, awaiting
				// payment, in progress and awaiting review.
				testingStationInfo.setOrderType("全部");
				AppContext.getInstance().setTestingStationInfo(testingStationInfo);
				openActivity(OrderPaymentActivity.class);
				}
			break;
		case R.id.tvPayment:
			if(userInfo == null){
				openActivity(LoginActivity.class);
			}else{
				testingStationInfo.setOrderType("待付款");
				AppContext.getInstance().setTestingStationInfo(testingStationInfo);
				openActivity(OrderPaymentActivity.class);
				}
			break;
		case R.id.tvTransaction:
			if(userInfo == null){
				openActivity(LoginActivity.class);
			}else{
				testingStationInfo.setOrderType("办理中");
				AppContext.getInstance().setTestingStationInfo(testingStationInfo);
				openActivity(OrderPaymentActivity.class);
				}
			break;
		case R.id.tvEvaluate:
			if(userInfo == null){
				openActivity(LoginActivity.class);
			}else{
				testingStationInfo.setOrderType("待评价");
				AppContext.getInstance().setTestingStationInfo(testingStationInfo);
				openActivity(OrderPaymentActivity.class);
				}
			break;
		case R.id.rlAccount:
			if(userInfo == null){
				openActivity(LoginActivity.class);
			}else{
				Intent intent = new Intent(getActivity(), IntegralActivity.class);
				// Passes the points text currently shown, which is whatever the layout or the last
				// info() reply put there.
				intent.putExtra("Account", tvIntegral.getText().toString());
				openActivity(intent);
				}
			break;
		case R.id.rlCar:
			if(userInfo == null){
				openActivity(LoginActivity.class);
			}else{
				openActivity(ManageMycarActivity.class);
				}
			break;
		case R.id.rlRecord:
			// The record query opens with or without a logged-in user.
			openActivity(EnquiriesOffenceActivity.class);
			break;
			
		default:
			break;
		}

	}

}
