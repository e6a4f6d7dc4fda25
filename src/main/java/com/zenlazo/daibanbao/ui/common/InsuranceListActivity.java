/*
 * Shows a paged list for the category given in the "id" extra, ten rows per request, and places a
 * phone call to the number in a row's "newsBrief" value when that row is tapped. processLogic
 * reads the extras, wires the list and sends the first request. A pull from the end asks for the
 * next page; a pull from the start clears the rows and starts again at page 1. The refresh
 * listener and the request callbacks share page, isQuerying and isRefresh, and dataList is the
 * same list the adapter draws from.
 */
package com.zenlazo.daibanbao.ui.common;

import android.content.Intent;
import android.net.Uri;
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
import com.zenlazo.daibanbao.adapter.InsuranceListAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InsuranceListActivity extends BaseActivity {

	private Button btnBack;
	private TextView tvBarTitle;
	private PullToRefreshListView lvList;
	private TextView tvNone;

	private int page = 1;
	/**
	 * True while a request is out; queryData sends nothing while it is set, and both callbacks
	 * clear it.
	 */
	private boolean isQuerying = false;
	/**
	 * Chooses how an empty response shows: true after a load-more pull gives a toast and keeps the
	 * rows, while false on the first load or after a pull from the start shows tvNone.
	 */
	private boolean isRefresh = false;
	private List<HashMap<String, String>> dataList;
	private InsuranceListAdapter adapter;
	private String id;
	private String title;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_listview);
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
	 * Uses views set in findView, so findView must run first; initList comes before queryData so
	 * the callbacks find dataList and adapter already set.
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
		adapter = new InsuranceListAdapter(this, dataList);
		lvList.setAdapter(adapter);
		lvList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END && !isQuerying) {
					// The page is advanced before the request, and only when one is sent; a failed
					// request steps it back.
					page++;
					isRefresh = true;
					queryData();
				} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					refreshList();
				}
			}
		});
		lvList.setOnItemClickListener(new OnItemClickListener() {

			// Example: tapping the first data row gives position 1, so dataList.get(0) supplies
			// the number placed after "tel:".
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the pull-to-refresh header
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ dataList.get(position - 1).get("newsBrief")));
				openActivity(intent);
			}
		});
	}

	/**
	 * Clears the rows and notifies the adapter at once, so the list is empty while page 1 loads;
	 * isRefresh goes false so an empty page 1 shows tvNone.
	 */
	private void refreshList() {
		page = 1;
		dataList.clear();
		adapter.notifyDataSetChanged();
		isRefresh = false;
		queryData();
	}

	/**
	 * Example: after two loaded pages page is 2; a pull from the end makes it 3, so the request
	 * carries p=3 and page_size=10, and a failure puts page back to 2. A missing "id" extra is
	 * sent as the text "null" by String.valueOf.
	 */
	private void queryData() {
		if (!isQuerying) {
			isQuerying = true;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("catid", String.valueOf(id)));
			params.add(new BasicNameValuePair("p", String.valueOf(page)));
			params.add(new BasicNameValuePair("page_size", String.valueOf(10)));
			new RequestDialog(this, "",
					getString(R.string.api_NewsList), params,
					new OnRequestDataListener() {

						@Override
						public void onSuccess(OnRequestDataEvent event) {
							isQuerying = false;
							if (event.getListData() == null
									|| event.getListData().size() == 0) {
								if (isRefresh) {
									showToast("无记录");
								} else {
									tvNone.setVisibility(View.VISIBLE);
								}
							} else {
								tvNone.setVisibility(View.GONE);
								// Rows are appended after earlier pages; only refreshList empties
								// the list.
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
