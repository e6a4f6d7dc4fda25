/*
 * Shows the main hall: an animated total count, a grid of business types, and entries to the
 * process guide, personnel and offence-query screens. processLogic starts two separate posts, one
 * for the count and one for the type list of area 25. The type list fills datas, which HallAdapter
 * reads. Tapping a grid item opens BusinessDetailsWebView with that item's btCode and name, or
 * LoginActivity when nobody is logged in.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TelveRix.FT.view.MyGridView;
import com.TelveRix.FT.view.RiseNumberTextView;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.HallAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseFragment;
import com.zenlazo.daibanbao.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HallFragment extends BaseFragment implements View.OnClickListener{
	private TextView tvFlow;	// 办理流程
	private RiseNumberTextView rnTextView;	// 数量滚动显示
	private LinearLayout llPersonnel;	// 人员管理
	private MyGridView gridview;	// 业务列表
	private LinearLayout llEnquiriesOffence;	// 车辆违章查询
	
	private LoadingDialog loadingDialog;	// 加载中提示框
	
	private HallAdapter adapter;
	private List<Map<String, String>> datas;
	
	/**
	 * Initial value only; the grid click reads it again, so a login made after the fragment was
	 * built is seen.
	 */
	UserInfo userInfo=AppContext.getInstance().getUserInfo();
	
	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.activity_hall, null);
	}

	@Override
	protected void findView() {
		tvFlow = getViewById(R.id.tvFlow);
		rnTextView = getViewById(R.id.rnTextView);
		llPersonnel = getViewById(R.id.llPersonnel);
		gridview = getViewById(R.id.gridview);
		llEnquiriesOffence = getViewById(R.id.llEnquiriesOffence);
	}

	@Override
	protected void setListener() {
		tvFlow.setOnClickListener(this);
		llPersonnel.setOnClickListener(this);
		llEnquiriesOffence.setOnClickListener(this);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read again on every tap instead of relying on the value captured at
				// construction.
				userInfo = AppContext.getInstance().getUserInfo();
				if (userInfo!=null) {
					Intent intent = new Intent(getActivity(),BusinessDetailsWebView.class);
					// position indexes datas directly, which works because the adapter was built
					// on this same list.
					intent.putExtra("btCode", datas.get(position).get("btCode"));
					intent.putExtra("name", datas.get(position).get("name"));
					intent.putExtra("tag", "Hall");
					openActivity(intent);
				}else {
					openActivity(LoginActivity.class);
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		setupViews();	// 数量滚动显示
		// datas must exist and be wrapped by the adapter before info() posts, since its callback
		// appends to this list.
		datas = new ArrayList<Map<String,String>>();
		adapter = new HallAdapter(getActivity(), datas);
		gridview.setAdapter(adapter);
		info();	
	}

	// 获取统计数量并滚动显示
	private void setupViews(){
		new RequestData(getString(R.string.api_showCount), null, new OnRequestDataListener() {
			@Override
			public void onSuccess(OnRequestDataEvent event) {
				if (event.getState()) {
					// count comes as a string in the data map and is parsed with Integer.valueOf;
					// the shown number rises to it over 1000 ms.
					rnTextView.withNumber(Integer.valueOf(event.getData().get("count")));
					rnTextView.setDuration(1000);
					rnTextView.start();
				}
			}
			@Override
			public void onFailure() {
			}
		}).post();
	}
	
	// 业务类型列表
	private void info(){
		// A non-cancelable dialog blocks the screen until the success or failure callback
		// dismisses it.
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// areaId is fixed at 25.
		params.add(new BasicNameValuePair("areaId", String.valueOf(25)));
		RequestData data = new RequestData(getString(R.string.api_goTypeList), params, new OnRequestDataListener() {
			@Override
			public void onSuccess(OnRequestDataEvent event) {
				if (event.getState()) {
					// A missing or empty list shows a no-records toast; otherwise rows are
					// appended and the grid refreshed. On a false state nothing is shown, but the
					// dialog still closes.
					if (event.getListData()==null || event.getListData().size()==0) {
						showToast("无记录");
					}else {
						datas.addAll(event.getListData());
						adapter.notifyDataSetChanged();
					}
				}
				loadingDialog.dismiss();
			}
			@Override
			public void onFailure() {
				loadingDialog.dismiss();
			}
		});
		data.post();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvFlow:	// 办理流程
			openActivity(ChargeProcessActivity.class);
			break;
		case R.id.llPersonnel:	// 人员管理
			openActivity(PersonnelActivity.class);
			break;
		case R.id.llEnquiriesOffence:	// 车辆违章查询
			openActivity(EnquiriesOffenceActivity.class);
			break;
		default:
			break;
		}
	}
}
