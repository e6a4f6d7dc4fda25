/*
 * Shows a paged list of news items for the category id passed in the intent, fetched ten at a time
 * from the news-list API and shown in a pull-to-refresh list. processLogic reads the id and title,
 * builds the list and adapter over the shared dataList, then loads page 1. Pulling from the end
 * advances page and appends the next page. Pulling from the start resets to page 1 and reloads.
 * Tapping an item opens its url in WebViewActivity under the same title.
 */
package com.zenlazo.daibanbao.ui.dmv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.DMVNewsListAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.ui.common.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**【新闻列表】
 */
public class DMVNewsListActivity extends BaseActivity {

	private Button btnBack;
	private TextView tvBarTitle;
	private PullToRefreshListView lvList;
	private TextView tvNone;
	
	private DMVNewsListAdapter adapter;
	
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 列表ID
	 */
	private String id;
	/**
	 * 列表数据
	 */
	private List<HashMap<String, String>> dataList;
	/**
	 * 当前页码
	 */
	private int page = 1;
	/**
	 * 是否正在查询
	 */
	private boolean isQuerying = false;
	/**
	 * 是否是刷新
	 */
	private boolean isRefresh = false;
	
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_listview);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		tvNone = getViewById(R.id.tvNone);
		lvList = getViewById(R.id.lvList);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	protected void processLogic() {
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		tvBarTitle.setText(title);
		initList();
		queryData();
	}
	
	private void initList() {
		// BOTH enables pulls at the top (reload) and at the bottom (next page); the listener below
		// tells them apart by the current mode.
		lvList.setMode(PullToRefreshBase.Mode.BOTH);
		dataList = new ArrayList<HashMap<String, String>>();
		// The adapter holds the same list instance that queryData appends to, so every change to
		// dataList must be followed by notifyDataSetChanged.
		adapter = new DMVNewsListAdapter(this, dataList);
		lvList.setAdapter(adapter);
		lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && !isQuerying) {
					// Each pull from the end asks for the next page: after two such pulls page is
					// 3 and the request sends p=3.
					page += 1;
					isRefresh = true;
					queryData();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					refreshList();
				}
			}
		});
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DMVNewsListActivity.this, WebViewActivity.class);
				// The list position is taken as one more than the dataList index, so position 1
				// opens the first loaded item.
				intent.putExtra("url", dataList.get(position - 1).get("url"));
				intent.putExtra("title", title);
				openActivity(intent);
			}
		});
	}
	/**
	 * 刷新列表
	 */
	private void refreshList() {
		page = 1;
		// The old rows are cleared and the adapter notified before the request, so the list is
		// empty while page 1 loads.
		dataList.clear();
		adapter.notifyDataSetChanged();
		// With isRefresh false, an empty page 1 shows the tvNone placeholder instead of a toast.
		isRefresh = false;
		queryData();
	}
	
	/**
	 * 查询数据
	 */
	private void queryData() {
		// While one request is outstanding, further calls do nothing; both callbacks reset the
		// flag so the next pull can query again.
		if(!isQuerying) {
			isQuerying = true;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("catid", String.valueOf(id)));
			params.add(new BasicNameValuePair("p", String.valueOf(page)));
			params.add(new BasicNameValuePair("page_size", String.valueOf(10)));
			new RequestDialog(this, "", getString(R.string.api_NewsList), params, new OnRequestDataListener() {
				@Override
				public void onSuccess(OnRequestDataEvent event) {
					isQuerying = false;
					// An empty page means nothing was found: after a pull from the end it only
					// toasts and keeps the rows already shown, otherwise the placeholder is made
					// visible.
					if(event.getListData() == null || event.getListData().size() == 0) {
						if(isRefresh) {
							showToast("无记录");
						} else {
							tvNone.setVisibility(View.VISIBLE);
						}
					} else {
						tvNone.setVisibility(View.GONE);
						dataList.addAll(event.getListData());
						adapter.notifyDataSetChanged();
					}
					// Ends the pull animation on every outcome so the list can be pulled again.
					lvList.onRefreshComplete();
				}
				@Override
				public void onFailure() {
					isQuerying = false;
					page -= 1;// the next pull asks for this page again
					showToast("网络异常，请检查网络，然后重试");
					lvList.onRefreshComplete();
				}
			}).post();
		}
	}
	
}
