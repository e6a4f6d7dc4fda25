/*
 * Lists the entries of the category given in the "id" extra, ten per request. On a tap it either
 * opens another instance of this screen for a row whose "dataLevel" is "1", or opens the row's
 * "url" in WebViewActivity. processLogic reads the extras, wires the list and sends the first
 * request. A pull from the end fetches the next page; a pull from the start reloads from page 1.
 * page, isQuerying and isRefresh are shared by the refresh listener and the request callbacks, and
 * dataList is the list the adapter draws from.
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
import com.zenlazo.daibanbao.adapter.NewsListAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.MainActivity;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsListActivity extends BaseActivity {

	private Button btnBack, btnHome;
	private TextView tvBarTitle;
	private PullToRefreshListView lvList;
	private TextView tvNone;

	private int page = 1;
	/**
	 * Set while a request is out; queryData drops calls while it is true, and both callbacks reset
	 * it.
	 */
	private boolean isQuerying = false;
	/**
	 * Becomes true after a load-more pull, so an empty page then gives a toast instead of showing
	 * tvNone; refreshList sets it back to false.
	 */
	private boolean isRefresh = false;
	private List<HashMap<String, String>> dataList;
	private NewsListAdapter adapter;
	private String id;
	private String title;
	/**
	 * Taken from the "isShare" extra, default false, and passed on to WebViewActivity only for
	 * rows that are not sub-lists.
	 */
	private boolean isShare = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_listview);
	}

	@Override
	protected void findView() {
		btnBack = (Button) this.getViewById(R.id.btnBack);
		btnHome = (Button) this.getViewById(R.id.btnHome);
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

		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(MainActivity.class);
			}
		});

	}

	@Override
	protected void processLogic() {
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");

		// When set, the back button is hidden and the home button, which opens MainActivity, is
		// shown; otherwise both keep their layout visibility.
		boolean isHome = getIntent().getBooleanExtra("isHome", false);
		if (isHome) {
			btnBack.setVisibility(View.GONE);
			btnHome.setVisibility(View.VISIBLE);
		}

		tvBarTitle.setText(title);
		isShare = getIntent().getBooleanExtra("isShare", false);
		initList();
		queryData();
	}

	private void initList() {
		lvList.setMode(Mode.BOTH);
		dataList = new ArrayList<HashMap<String, String>>();
		adapter = new NewsListAdapter(this, dataList);
		lvList.setAdapter(adapter);

		// categories 27 and 28 are shown as video lists
		if (id.equals("27") || id.equals("28")) {
			adapter.setVideo(true);
		}
		lvList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END && !isQuerying) {
					// Page advances before the request, only when none is running, and is restored
					// if the request fails.
					page++;
					isRefresh = true;
					queryData();
				} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					refreshList();
				}
			}
		});

		lvList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the pull-to-refresh header; dataLevel "1" opens a sub-list
				if (dataList.get(position - 1).get("dataLevel").equals("1")) {
					// The sub-list takes the row's own "id" as its category and keeps this
					// screen's title; inside this handler the long id parameter hides the field,
					// so the row's map is the only source used.
					Intent intent = new Intent(NewsListActivity.this, NewsListActivity.class);
					intent.putExtra("id", dataList.get(position - 1).get("id"));
					intent.putExtra("title", title);
					openActivity(intent);
				} else {
					// Leaf rows pass this screen's title for the bar, the row's "title" as content
					// and its "thumb" as image URL, along with isShare.
					Intent intent = new Intent(NewsListActivity.this, WebViewActivity.class);
					intent.putExtra("url", dataList.get(position - 1).get("url"));
					intent.putExtra("title", title);
					intent.putExtra("isShare", isShare);
					intent.putExtra("content", dataList.get(position - 1).get("title"));
					intent.putExtra("imageurl", dataList.get(position - 1).get("thumb"));
					openActivity(intent);
				}
			}
		});
	}

	/**
	 * Empties the rows and refreshes the adapter before sending the request, so old rows vanish at
	 * once; page goes back to 1 and isRefresh to false.
	 */
	private void refreshList() {
		page = 1;
		dataList.clear();
		adapter.notifyDataSetChanged();
		isRefresh = false;
		queryData();
	}

	/**
	 * Example: with page at 1, a pull from the end sends p=2 and page_size=10; if that fails, page
	 * drops back to 1 so the next pull asks for 2 again.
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
								// New rows go after the earlier ones; only refreshList empties the
								// list.
								dataList.addAll(event.getListData());
								adapter.notifyDataSetChanged();
							}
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
