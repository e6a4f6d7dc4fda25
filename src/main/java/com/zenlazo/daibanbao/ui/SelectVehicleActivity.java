/*
 * Lists the user's cars in a pull-to-refresh list loaded six at a time, and returns the tapped
 * car's fields to the caller through setResult(RESULT_CODE) before closing. processLogic publishes
 * a fresh CarInfo with carLogo false to AppContext, builds the adapter and listeners in info, and
 * then loads page 1. The refresh listener, refreshList and the queryData callbacks share page,
 * datas and isQuerying. Pulling down restarts from page 1, and pulling up appends the next page.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.TelveRix.FT.util.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.ManageMycarAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.CarInfo;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectVehicleActivity extends BaseActivity implements OnClickListener {
	
	private ManageMycarAdapter adapter;
	private PullToRefreshListView lvSelectVehicle;
	private TextView tvBack, tvBarTitle;
	
	/**
	 * Current page, 1-based. Pull-up increments it before requesting, and a failed request
	 * decrements it.
	 */
	private int page = 1;
	private boolean isRefresh = false;

	/**
	 * At most one list request is in flight. It is set in queryData and cleared in both callbacks.
	 */
	private boolean isQuerying = false;
	/**
	 * The list given to the adapter. It is cleared and appended to in place, each time followed by
	 * notifyDataSetChanged.
	 */
	private List<Map<String, String>> datas;
	
	/**
	 * The result code the calling activity receives with the chosen car's extras.
	 */
	public static final int RESULT_CODE = 1;
	
	
	CarInfo carInfo = new CarInfo();
	UserInfo userInfo = AppContext.getInstance().getUserInfo();


	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_select_vehicle);

	}

	@Override
	protected void findView() {
		lvSelectVehicle = getViewById(R.id.lvSelectVehicle);
		tvBack = getViewById(R.id.tvBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("选择车辆");
		
		carInfo.setCarLogo(false);
		AppContext.getInstance().setCarInfo(carInfo);
		
		// info must run before refreshList, because refreshList uses datas and adapter, which are
		// first created in info.
		info();

		lvSelectVehicle.setRefreshing();
		refreshList();
	}
	
	
	private void info() {
		lvSelectVehicle.setMode(Mode.BOTH);

		datas = new ArrayList<Map<String, String>>();
		adapter = new ManageMycarAdapter(this, datas);
		lvSelectVehicle.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		lvSelectVehicle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests the next page only if no request is pending. Pull-down always
				// calls refreshList, whose queryData returns at once if a request is still in
				// flight.
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END && !isQuerying) {
					page++;
					isRefresh = true;
					queryData();
				} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					refreshList();
				}
			}
		});

		
		lvSelectVehicle.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Row positions are one ahead of datas indexes, so tapping position 1 returns
				// datas.get(0). Spaces are removed from car_number; the other fields are passed on
				// as stored.
				intent.putExtra("car_number", StringUtil.getDeleteSpaceString(datas.get(position - 1).get("car_number")));
				intent.putExtra("ng_number", datas.get(position - 1).get("ng_number"));
				intent.putExtra("rec_number", datas.get(position - 1).get("rec_number"));
				intent.putExtra("remark", datas.get(position - 1).get("remark"));
				setResult(RESULT_CODE, intent);
				// Closing right after setResult hands the extras to the caller's onActivityResult.
				finish();
			}
		});
	}
	
	// 刷新列表
	private void refreshList(){
		// The rows are cleared before the request, so the list stays empty until the response
		// arrives.
		page = 1;
		datas.clear();
		adapter.notifyDataSetChanged();
		isRefresh = false;
		queryData();
	}

	// 网络请求，获取列表数据
	private void queryData() {
		if (isQuerying) {
			return;
		}
		isQuerying = true;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userInfo.getUserId()));
		// Requests six cars per page. For example, after two pull-ups page is 3, and the request
		// asks for currentPage "3".
		params.add(new BasicNameValuePair("pageSize", String.valueOf(6)));
		params.add(new BasicNameValuePair("currentPage", String.valueOf(page)));
		
		RequestData requestData = new RequestData(getString(R.string.api_mycarsList), params, new OnRequestDataListener() {

			@Override
			public void onSuccess(OnRequestDataEvent event) {
				isQuerying = false;
				// If the state is false, nothing is appended and no message is shown. In every
				// success path the refresh indicator is then closed.
				if (event.getState()) {
					if (event.getListData() == null || event.getListData().size() == 0) {
						// An empty page keeps page unchanged. If page 3 comes back empty, the next
						// pull-up asks for page 4.
						showToast("无记录");
					}else{
						datas.addAll(event.getListData());
						adapter.notifyDataSetChanged();
					}
				}
				lvSelectVehicle.onRefreshComplete();
				
			}

			@Override
			public void onFailure() {
				isQuerying = false;
				page -= 1;// the next pull asks for this page again
				lvSelectVehicle.onRefreshComplete();
			}
		});
		requestData.post();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			back();
			break;
		default:
			break;
		}
	}
}
