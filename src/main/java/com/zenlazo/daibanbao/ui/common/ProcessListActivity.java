/*
 * Lists the signed-in user's orders, either those in progress or those finished, ten a page, and
 * opens a tapped order in OrderDetailActivity. The type extra picks which server list is read, and
 * the title extra fills the bar. A pull-down clears dataList and reloads from page 1, a pull-up
 * asks for the next page, and queryData keeps one request out at a time through isQuerying. The
 * callbacks append rows to dataList, which the adapter shares, and end the pull animation.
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
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.ProcessListAdapter;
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

public class ProcessListActivity extends BaseActivity {

	private Button btnBack;
	/**
	 * Shown in place of the back button; it opens MainActivity.
	 */
	private Button btnHome;
	private TextView tvBarTitle;
	private TextView tvNone;
	
	private PullToRefreshListView lvList;
	private ProcessListAdapter adapter;
	private List<HashMap<String, String>> dataList;
	
	private int page = 1;
	private boolean isQuerying = false;
	private boolean isRefresh = false;
	
	private String title;
	
	/**
	 * Read from the intent with 0 as default, so a missing extra leads to the finished list.
	 */
	private int type;//1 办理中  其他 已办结
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_listview);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		btnHome = getViewById(R.id.btnHome);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		tvNone = getViewById(R.id.tvNone);
		lvList = getViewById(R.id.lvList);
	}

	@Override
	protected void setListener() {
		btnHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openActivity(MainActivity.class);
			}
		});
	}

	@Override
	protected void processLogic() {
		type = getIntent().getIntExtra("type", 0);
		title = getIntent().getStringExtra("title");
		
		tvBarTitle.setText(title);
		// This screen swaps back for home: back is hidden and has no listener, and home is shown.
		btnBack.setVisibility(View.GONE);
		btnHome.setVisibility(View.VISIBLE);
		
		initList();
		queryData();
	}
	
	private void initList() {
		// BOTH enables pull-down to reload and pull-up to load more.
		lvList.setMode(Mode.BOTH);
		dataList = new ArrayList<HashMap<String,String>>();
		adapter = new ProcessListAdapter(this, dataList);
		lvList.setAdapter(adapter);
		
		lvList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(refreshView.getCurrentMode() == Mode.PULL_FROM_END && !isQuerying){
					// Page is raised only when no request is running, and a failed request
					// moves it back, so no page is skipped.
					page++;
					// Marks this as a load-more, so an empty answer shows a toast instead of the
					// empty-list text.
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
				Intent intent = new Intent(ProcessListActivity.this, OrderDetailActivity.class);
				// Subtracts one for the pull-to-refresh header row. The order's businessSn becomes
				// the "id" extra that OrderDetailActivity looks up; isHome is not set, so its back
				// button returns to this list.
				intent.putExtra("id", dataList.get(position - 1).get("businessSn"));
				intent.putExtra("name", dataList.get(position - 1).get("consumerName"));
				intent.putExtra("phone", dataList.get(position - 1).get("phone"));
				openActivity(intent);
			}
		});
	}

	/**
	 * Resets paging and empties the list before asking, since onSuccess appends.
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
			params.add(new BasicNameValuePair("userid", AppContext.getInstance().getUserInfo().getId()));
			// The same paging as the news list, but the server names the fields pageIndex and
			// pageSize; ten rows a page.
			params.add(new BasicNameValuePair("pageIndex", String.valueOf(page)));
			params.add(new BasicNameValuePair("pageSize", String.valueOf(10)));
			
			String url = null;
			// For example, type 1 queries api_ProcessingList, while type 0, type 2 or a missing
			// extra queries api_ProcessedList.
			if(type == 1){
				url = getString(R.string.api_ProcessingList);
			}else{
				url = getString(R.string.api_ProcessedList);
			}
			
			new RequestDialog(this, "", url, params, new OnRequestDataListener() {
				
				@Override
				public void onSuccess(OnRequestDataEvent event) {
					isQuerying = false;
					
					// On the first load or a reload an empty answer reveals the empty-list text;
					// after a pull-up it only shows a toast and keeps the listed rows.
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
					
					lvList.onRefreshComplete();
				}
				
				@Override
				public void onFailure() {
					isQuerying = false;
					page -= 1;// the next pull asks for this page again
					
					showToast("网络异常，请检查网络，然后重试");
					// Ends the pull animation so the list can be pulled again.
					lvList.onRefreshComplete();
				}
			}).post();
		}
	}
}
