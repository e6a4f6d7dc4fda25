/*
 * Shows a paged news list for one category, whose id and title come from the launching intent, and
 * opens a tapped item in WebViewActivity. processLogic sets up the list and asks for page 1; after
 * that, a pull-down clears the list and starts again from page 1, and a pull-up asks for the next
 * page. queryData sends one request at a time, guarded by isQuerying, and its callbacks append
 * results to dataList, which the adapter shares, then end the pull animation. page and isRefresh
 * are the state the pull handlers leave for the callbacks to read.
 */
package com.zenlazo.daibanbao.ui.common;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zenlazo.daibanbao.adapter.NewsListWithTitleAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsListWithTitleActivity extends BaseActivity {

	private Button btnBack;
	private TextView tvBarTitle;
	private TextView tvNone;
	
	private PullToRefreshListView lvList;
	private NewsListWithTitleAdapter adapter;
	private List<HashMap<String, String>> dataList;
	
	/**
	 * Page number sent as "p"; starts at 1, is raised by a pull-up and is reset by refreshList.
	 */
	private int page = 1;
	/**
	 * True while a request is out; queryData does nothing while it is set, and both callbacks
	 * clear it.
	 */
	private boolean isQuerying = false;
	/**
	 * True after a pull-up, false after the first load or a pull-down; it decides how an empty
	 * answer is shown.
	 */
	private boolean isRefresh = false;
	
	private String title;
	private String id;
	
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
		btnBack.setOnClickListener(new OnClickListener() {
			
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
		// BOTH enables pull-down to reload and pull-up to load more.
		lvList.setMode(Mode.BOTH);
		dataList = new ArrayList<HashMap<String,String>>();
		adapter = new NewsListWithTitleAdapter(this, dataList);
		lvList.setAdapter(adapter);
		
		lvList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull up moves page forward before querying. If a query is already running, the
				// pull is left out, and a failed query moves page back, so no page is skipped.
				if(refreshView.getCurrentMode() == Mode.PULL_FROM_END && !isQuerying){
					page++;
					isRefresh = true;
					queryData();
				}else if(refreshView.getCurrentMode() == Mode.PULL_FROM_START){
					refreshList();
				}
			}
		});
		
		lvList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(NewsListWithTitleActivity.this, WebViewActivity.class);
				// position counts the pull-to-refresh header row, so a tap at position 3 reads
				// dataList index 2.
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
	 * Clearing before the request matters because onSuccess appends, so after a reload the list
	 * holds only page 1.
	 */
	private void refreshList() {
		this.page = 1;
		this.dataList.clear();
		this.adapter.notifyDataSetChanged();
		this.isRefresh = false;
		
		queryData();
	}
	
	private void queryData() {
		if(!isQuerying){
			isQuerying = true;
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// String.valueOf turns a null id into the text "null" rather than failing.
			params.add(new BasicNameValuePair("catid", String.valueOf(id)));
			params.add(new BasicNameValuePair("p", String.valueOf(page)));
			// Ten items a page.
			params.add(new BasicNameValuePair("page_size", String.valueOf(10)));
			
			new RequestDialog(this, "", getString(R.string.api_NewsList), params, new OnRequestDataListener() {
				
				@Override
				public void onSuccess(OnRequestDataEvent event) {
					isQuerying = false;
					
					// An empty page after a pull-up only shows a toast and keeps the items already
					// listed; on the first load or a reload it reveals the empty-list text
					// instead.
					if(event.getListData() == null || event.getListData().size() == 0){
						if(isRefresh){
							showToast("无记录");
						}else{
							tvNone.setVisibility(View.VISIBLE);
						}
					}else{
						tvNone.setVisibility(View.GONE);
						
						dataList.addAll(event.getListData());
						adapter.notifyDataSetChanged();
					}
					
					// Ends the pull animation on both outcomes so the list can be pulled again.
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
