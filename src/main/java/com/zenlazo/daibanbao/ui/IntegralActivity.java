/*
 * Shows the signed-in user's points history in a pull-to-refresh list that loads six records per
 * page from the server. processLogic shows the balance passed in the "Account" extra, then info()
 * builds the empty list, adapter and refresh listener, then refreshList() asks for page 1. Pulling
 * down clears the list and reloads page 1, while pulling up asks for the next page and appends it.
 * The isQuerying flag lets only one request start at a time, and both request callbacks clear it
 * and stop the refresh spinner.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.TelveRix.FT.util.T;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.IntegralAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *我的积分
 *
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tvBarTitle,tvBack,tvIntegral;
	private PullToRefreshListView lvIntegral;
	
	private IntegralAdapter adapter;
	
	private List<Map<String, String>> datas;
	
	/**
	 * One-based page number, sent as currentPage; it goes up before a load-more request and back
	 * down if that request fails.
	 */
	private int page = 1;
	private boolean isRefresh = false;
	private boolean isQuerying = false;//是否正在查询
	
	/**
	 * Read once, when the activity object is built; every query sends this object's user id.
	 */
	UserInfo userInfo =AppContext.getInstance().getUserInfo();
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_integral);
	}

	@Override
	protected void findView() {
		tvBarTitle = getViewById(R.id.tvBarTitle);
		tvBack = getViewById(R.id.tvBack);
		lvIntegral = getViewById(R.id.lvIntegral);
		tvIntegral = getViewById(R.id.tvIntegral);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
	}
	
	@Override
	protected void processLogic() {
		tvBarTitle.setText("我的积分");
		tvIntegral.setText(getIntent().getStringExtra("Account"));
		// info() must run before refreshList(), because refreshList clears the datas list and
		// notifies the adapter that info() creates.
		info();
		lvIntegral.setRefreshing();
		refreshList();
	}
	
	/**
	 * 实现积分记录
	 * 函数上下拉刷新
	 */
	private void info() {
		// BOTH enables pulling from either end; onRefresh tells the two apart through
		// getCurrentMode.
		lvIntegral.setMode(PullToRefreshBase.Mode.BOTH);

		datas = new ArrayList<Map<String, String>>();
		adapter = new IntegralAdapter(this, datas);
		lvIntegral.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		lvIntegral.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: with page 2 loaded, pulling up sets page to 3 and appends rows 13–18.
				// If a query is already running, the page number is left as it is.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && !isQuerying) {
					page++;
					isRefresh = true;
					queryData();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					refreshList();
				}
			}
		});

		lvIntegral.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
	}
	
	private void refreshList() {
		// Resets to page 1 and empties the list before the request, so old rows are not shown
		// above the fresh first page.
		page = 1;
		datas.clear();
		adapter.notifyDataSetChanged();
		isRefresh = false;
		queryData();
	}
	
	private void queryData() {
		if (isQuerying == false) {
			isQuerying = true;

			List<NameValuePair> pairs = new ArrayList<>();
			pairs.add(new BasicNameValuePair("userId", userInfo.getUserId()));
			// Page size is fixed at 6 records.
			pairs.add(new BasicNameValuePair("pageSize", String.valueOf(6)));
			pairs.add(new BasicNameValuePair("currentPage", String.valueOf(page)));
			new RequestData(getString(R.string.api_getListByUserId), pairs, new OnRequestDataListener() {

				@Override
				public void onSuccess(OnRequestDataEvent event) {
					isQuerying = false;

					// When the state is false, nothing is added and no toast is shown, but the
					// spinner is still stopped below.
					if (event.getState()) {
						// An empty or null page shows "无记录" and leaves the rows already loaded
						// unchanged.
						if (event.getListData() == null || event.getListData().size() == 0) {
							showToast("无记录");
						} else {
							datas.addAll(event.getListData());
							adapter.notifyDataSetChanged();
						}
						// The server's message is shown after every successful state, including
						// after rows are added.
						T.showToast(getApplicationContext(), event.getMsg());
					}
					// Must run on every outcome, or the pull spinner would stay visible.
					lvIntegral.onRefreshComplete();
				}

				@Override
				public void onFailure() {
					isQuerying = false;
					page -= 1;// the next pull asks for this page again
					lvIntegral.onRefreshComplete();
				}
			}).post();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			back();
			break;
		}
	}
}
