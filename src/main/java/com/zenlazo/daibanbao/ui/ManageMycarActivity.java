/*
 * Shows the signed-in user's cars in a pull-to-refresh list, six records per page from the
 * car-list API, and switches the screen into an edit mode. processLogic builds the empty list and
 * adapter through info(). refreshList() then resets to page 1 and queryData() posts the request. A
 * pull from the end raises the page and appends rows, and a pull from the start reloads from page
 * 1. The isQuerying flag keeps a second request from starting while one is pending. The edit flag
 * travels through the CarInfo stored in AppContext, and the adapter is notified after each change.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.TelveRix.FT.view.RoundButton;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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

public class ManageMycarActivity extends BaseActivity implements
		OnClickListener {

	private PullToRefreshListView lvCar;
	private TextView tvBack;
	private TextView tvBarTitle;
	private RoundButton btnSubmit;
	private TextView tvAdd;
	private RoundButton rbCancel;
	private LinearLayout llNumberVehicles;
	private TextView tvNum;

	private ManageMycarAdapter adapter;
	/**
	 * Backing list shared with the adapter; after info() it is only cleared and appended in place,
	 * never replaced, so the adapter keeps the same object.
	 */
	private List<Map<String, String>> datas;

	/**
	 * 1-based page sent as currentPage; reset to 1 by refreshList, raised by each pull from the
	 * end and stepped back by onFailure.
	 */
	private int page = 1;
	private boolean isRefresh = false;
	/**
	 * Set when a request starts and cleared in both onSuccess and onFailure, so queryData ignores
	 * calls while a request is pending.
	 */
	private boolean isQuerying = false;

	/**
	 * Read once when the activity object is built; queryData calls getUserId on it, so a signed-in
	 * user is required.
	 */
	UserInfo userInfo = AppContext.getInstance().getUserInfo();

	private static final int REQUEST_CODE = 1;
	
	/**
	 * Carries the edit flag (setCarLogo) that this screen publishes into AppContext: false for
	 * normal viewing, true after the submit button.
	 */
	CarInfo carInfo = new CarInfo();
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_manage_mycar);
	}

	@Override
	protected void findView() {
		lvCar = getViewById(R.id.lvCar);
		tvBack = getViewById(R.id.tvBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		btnSubmit = getViewById(R.id.btnSubmit);
		tvAdd = getViewById(R.id.tvAdd);
		rbCancel = getViewById(R.id.rbCancel);
		llNumberVehicles = getViewById(R.id.llNumberVehicles);
		tvNum = getViewById(R.id.tvNum);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		tvAdd.setOnClickListener(this);
		rbCancel.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {

		tvBarTitle.setText("我的车辆");
		
		// Publish the non-edit state first, so the shared CarInfo starts out false even if an
		// earlier visit left it true.
		carInfo.setCarLogo(false);
		AppContext.getInstance().setCarInfo(carInfo);
		
		// Must run before refreshList, which clears datas and notifies the adapter, both created
		// in info().
		info();
		
		// Shows the refresh indicator; onRefreshComplete in either request callback hides it
		// again.
		lvCar.setRefreshing();
		refreshList();
	}
	
	public void refresh() {
		refreshList();
	}

	private void info() {

		lvCar.setMode(Mode.BOTH);

		datas = new ArrayList<Map<String, String>>();
		adapter = new ManageMycarAdapter(ManageMycarActivity.this, datas);
		lvCar.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		lvCar.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Load more only when no request is pending, and raise page first, so after page 1
				// the next pull asks for page 2. If a request is pending, neither branch runs and
				// the indicator stays until that request completes.
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END && !isQuerying) {

					page++;
					isRefresh = true;
					queryData();

				} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {

					// A pull from the top drops the loaded rows and restarts at page 1. If a
					// request is pending, the rows are still cleared but queryData returns early,
					// so only that pending request's rows come back.
					refreshList();
				}
			}
		});

		lvCar.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

	}

	private void refreshList() {

		page = 1;
		datas.clear();
		// Notify right after clearing so the list stops showing rows that are no longer in datas.
		adapter.notifyDataSetChanged();
		isRefresh = false;
		queryData();

	}

	private void queryData() {

		if (!isQuerying) {

			isQuerying = true;

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Page size is fixed at 6; currentPage carries the page counter.
			params.add(new BasicNameValuePair("userId", userInfo.getUserId()));
			params.add(new BasicNameValuePair("pageSize", String.valueOf(6)));
			params.add(new BasicNameValuePair("currentPage", String.valueOf(page)));

			new RequestData(getString(R.string.api_mycarsList), params,
					new OnRequestDataListener() {

						@Override
						public void onSuccess(OnRequestDataEvent event) {

							// Cleared before anything else so a later pull can query again,
							// whatever the response holds.
							isQuerying = false;

							if (event.getState()) {

								// An empty page shows the no-record toast and keeps the rows
								// already loaded. The page number is not rolled back, so the next
								// pull from the end asks for the page after it.
								if (event.getListData() == null
										|| event.getListData().size() == 0) {
									showToast("无记录");
								} else {
									// The count in the response goes to the vehicle-number view,
									// and is only updated when the page has rows.
									tvNum.setText(String.valueOf(event.getCount()));
									datas.addAll(event.getListData());
									adapter.notifyDataSetChanged();
								}

							}
							// Runs whether or not the state is true, so the indicator closes on
							// every success callback.
							lvCar.onRefreshComplete();
						}

						@Override
						public void onFailure() {

							// After a failed page-1 load the page becomes 0, so the next pull from
							// the end asks for page 1.
							isQuerying = false;
							page -= 1;// the next pull asks for this page again
							lvCar.onRefreshComplete();
						}
					}).post();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Enter edit mode. The rbCancel branch below reverses these three visibility changes and
		// the flag, so the two branches must stay in step.
		case R.id.btnSubmit:
			btnSubmit.setVisibility(View.GONE);
			llNumberVehicles.setVisibility(View.GONE);
			rbCancel.setVisibility(View.VISIBLE);
			
			carInfo.setCarLogo(true);
			AppContext.getInstance().setCarInfo(carInfo);
			adapter.notifyDataSetChanged();
			
			break;
		case R.id.tvBack:
			back();
			break;
		case R.id.tvAdd:
			// Started for a result so onActivityResult can reload the list when this screen
			// returns.
			Intent intent = new Intent(ManageMycarActivity.this, MyCarActivity.class);
			startActivityForResult(intent,REQUEST_CODE);
			break;
		case R.id.rbCancel:
			
			btnSubmit.setVisibility(View.VISIBLE);
			llNumberVehicles.setVisibility(View.VISIBLE);
			rbCancel.setVisibility(View.GONE);
			
			carInfo.setCarLogo(false);
			AppContext.getInstance().setCarInfo(carInfo);
			adapter.notifyDataSetChanged();
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only on result code 1; any other code, such as RESULT_OK (-1) or RESULT_CANCELED
		// (0), leaves the list as it is.
		if (requestCode == REQUEST_CODE) {
			if (resultCode == 1) {
				refreshList();
				}
		}
	}
	
}
