/*
 * Shows a paged list for the category in the "id" extra, ten rows per request, using
 * NewsListWithRoundAdapter and the activity_listview_nodriver layout. A tapped row's "url" opens
 * in WebViewActivity with sharing turned on. processLogic reads the extras, wires the list and
 * sends the first request. Pulling from the end fetches the next page; pulling from the start
 * clears the rows and reloads from page 1. page, isQuerying and isRefresh are shared by the
 * refresh listener and the request callbacks, and dataList is the list the adapter draws.
 */
package com.zenlazo.daibanbao.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.NewsListWithRoundAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsListWithRoundActivity extends BaseActivity {

	private Button btnBack;
	private TextView tvBarTitle;
	private PullToRefreshListView lvList;
	private TextView tvNone;

	private int page = 1;
	/**
	 * Blocks a second request while one is out; both callbacks clear it.
	 */
	private boolean isQuerying = false;
	/**
	 * True after a load-more pull, so an empty reply then shows a toast rather than tvNone;
	 * refreshList resets it.
	 */
	private boolean isRefresh = false;
	private List<HashMap<String, String>> dataList;
	private NewsListWithRoundAdapter adapter;
	private String id;
	private String title;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_listview_nodriver);
	}

	@Override
	protected void findView() {
		btnBack = (Button) this.getViewById(R.id.btnBack);
		tvBarTitle = (TextView) this.getViewById(R.id.tvBarTitle);
		tvNone = (TextView) this.getViewById(R.id.tvNone);
		lvList = (PullToRefreshListView) this.getViewById(R.id.lvList);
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

	/**
	 * Depends on findView having set tvBarTitle and lvList; initList must precede queryData
	 * because the callbacks use dataList and adapter.
	 */
	@Override
	protected void processLogic() {
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		tvBarTitle.setText(title);
		initList();
		queryData();
	}

	private void initList() {
		lvList.setMode(Mode.BOTH);
		dataList = new ArrayList<HashMap<String, String>>();
		adapter = new NewsListWithRoundAdapter(this, dataList);
		lvList.setAdapter(adapter);
		lvList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END && !isQuerying) {
					// Incremented before the request, only when none is running, and rolled back
					// when the request fails.
					page++;
					isRefresh = true;
					queryData();
				} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					refreshList();
				}
			}
		});

		lvList.setOnItemClickListener(new OnItemClickListener() {

			// The row at position 1 is dataList.get(0); sharing is always on here, and the row's
			// "thumb" goes as the image URL.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the pull-to-refresh header
				Intent intent = new Intent(NewsListWithRoundActivity.this, WebViewActivity.class);
				intent.putExtra("url", dataList.get(position - 1).get("url"));
				intent.putExtra("title", title);
				intent.putExtra("isShare", true);
				intent.putExtra("content", dataList.get(position - 1).get("title"));
				intent.putExtra("imageurl", dataList.get(position - 1).get("thumb"));
				openActivity(intent);
			}
		});
	}

	/**
	 * Clears the shown rows before the request so they vanish at once, and resets isRefresh so an
	 * empty first page shows tvNone.
	 */
	private void refreshList() {
		page = 1;
		dataList.clear();
		adapter.notifyDataSetChanged();
		isRefresh = false;
		queryData();
	}

	/**
	 * Example: with page at 3, a pull from the end sends p=4 with page_size=10; on failure page
	 * returns to 3.
	 */
	private void queryData() {
		if (!isQuerying) {
			isQuerying = true;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("catid", String.valueOf(id)));
			params.add(new BasicNameValuePair("p", String.valueOf(page)));
			params.add(new BasicNameValuePair("page_size", String.valueOf(10)));
			new RequestDialog(this, "", getString(R.string.api_NewsList), params,
					new OnRequestDataListener() {

						@Override
						public void onSuccess(OnRequestDataEvent event) {
							isQuerying = false;
							if (event.getListData() == null || event.getListData().size() == 0) {
								if (isRefresh) {
									showToast("无记录");
								} else {
									tvNone.setVisibility(View.VISIBLE);
								}
							} else {
								tvNone.setVisibility(View.GONE);
								// Appends to the earlier pages; only refreshList empties the list.
								dataList.addAll(event.getListData());
								adapter.notifyDataSetChanged();
							}
							lvList.onRefreshComplete();
						}

						@Override
						public void onFailure() {
							super.onFailure();
							isQuerying = false;
							page -= 1;// the next pull asks for this page again
							showToast("网络异常，请检查网络，然后重试");
							lvList.onRefreshComplete();
						}
					}).post();
		}
	}

}
