/*
 * Shows a paged list of entries from board 78, six per page, in a pull-to-refresh list. info()
 * sets up the adapter and the refresh listener, then processLogic starts the first refresh.
 * Pulling from the start clears the data and reloads page 1; pulling from the end asks for the
 * next page. queryData appends each page to the shared datas list. It uses the total count in the
 * reply to switch off pull-from-end once the last page is in. isQuerying keeps at most one request
 * in flight.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.TelveRix.FT.util.T;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.ContactPoliceAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ContactPoliceActivity extends BaseActivity implements View.OnClickListener {

	private List<Map<String, String>> datas;
	private ContactPoliceAdapter adapter;

	private PullToRefreshListView lvContactPolice;
	/**
	 * One-based page number sent as currentPage; refreshList resets it to 1.
	 */
	private int page = 1;
	private boolean isRefresh = false;
	/**
	 * True while a request is outstanding. Both callbacks clear it; otherwise no further query
	 * would ever be sent.
	 */
	private boolean isQuerying = false;

	private TextView tvBarTitle;
	private TextView tvBack;


	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_contact_police);
	}

	@Override
	protected void findView() {
		lvContactPolice = getViewById(R.id.lvContactPolice);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		tvBack = getViewById(R.id.tvBack);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("联系交警");
		// info() must run first, because it installs the adapter that refreshList fills with the
		// first page; setRefreshing only shows the refreshing header.
		info();
		lvContactPolice.setRefreshing();
		refreshList();
	}

	private void info() {

		// BOTH allows pulling at either end; the labels below are the texts shown while more rows
		// load at the bottom.
		lvContactPolice.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout endLabels = lvContactPolice.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开加载...");

		datas = new ArrayList<Map<String, String>>();
		adapter = new ContactPoliceAdapter(this, datas);

		lvContactPolice.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		lvContactPolice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// A pull from the end moves to the next page and appends to the list. A pull from
				// the start reloads everything from page 1.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && !isQuerying) {
					page += 1;
					isRefresh = true;
					queryData();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					refreshList();
				}
			}
		});

		lvContactPolice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	/**
	 * The list is cleared and the adapter notified before the request, so old rows disappear at
	 * once.
	 */
	private void refreshList() {
		page = 1;
		datas.clear();
		adapter.notifyDataSetChanged();
		isRefresh = false;
		queryData();
	}

	private void queryData() {
		// A pull made while a request is in flight sends nothing.
		if (!isQuerying) {
			isQuerying = true;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("boardID", String.valueOf(78)));
			params.add(new BasicNameValuePair("areaCode", ""));
			// This page size of 6 must match the divisor used below to count pages.
			params.add(new BasicNameValuePair("pageSize", String.valueOf(6)));
			params.add(new BasicNameValuePair("currentPage", String.valueOf(page)));
			new RequestData(getString(R.string.api_initFrontPage), params, new OnRequestDataListener() {

				@Override
				public void onSuccess(OnRequestDataEvent event) {
					isQuerying = false;
					if (event.getState()) {
						if (event.getListData() != null && event.getListData().size() != 0) {

							datas.addAll(event.getListData());
							adapter.notifyDataSetChanged();

							T.showToast(getApplicationContext(), event.getMsg());
						} else
							showToast("无记录");
					}

					// The refresh indicator stops whatever state the reply carries.
					lvContactPolice.onRefreshComplete();
					// Total pages is count/6 rounded up: a count of "13" gives 2.17, which rounds
					// to 3, so once page reaches 3 only pull-from-start remains. A count of 6 or
					// fewer is a single page, so loading more is disabled straight away.
					int pageCount = (int) Math.floor(Math.ceil(Float.valueOf(event.getCount()) / Float.valueOf(6)));
					if (Integer.valueOf(event.getCount()) <= 6)
						lvContactPolice.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					else {
						if (pageCount == page) {
							lvContactPolice.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							lvContactPolice.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}

				}

				@Override
				public void onFailure() {
					isQuerying = false;
					page -= 1;// the next pull asks for this page again
					// A failure stops the indicator, frees the guard and steps the page back;
					// rows already shown stay.
					lvContactPolice.onRefreshComplete();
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
		default:
			break;
		}

	}
}
