/*
 * Shows the signed-in user's published entries as a paged pull-to-refresh list of ten per page,
 * and opens SellCarActivity for a tapped entry. processLogic sets up the list and loads page 1,
 * onResume reloads from page 1, a pull from the top reloads, and a pull from the bottom appends
 * the next page. Every load goes through queryData, whose isQuerying flag lets only one request
 * run at a time. page, isRefresh and dataList are shared by the pull handler, refreshList and the
 * request callbacks.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.IssueListAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.automarket.SellCarActivity;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IssueListActivity extends BaseActivity {
	private PullToRefreshListView lvList;
	private TextView tvBarTitle,tvNone;
	private Button btnBack,btnHome;
	/**
	 * One-based index of the last page asked for, sent as pageIndex.
	 */
	private int page=1;
	/**
	 * isQuerying is true while a request is pending. isRefresh is true when the pending load
	 * appends a later page rather than filling an emptied list, and it decides how an empty result
	 * is reported.
	 */
	private boolean isQuerying=false,isRefresh=false;
	private IssueListAdapter adapter;
	/**
	 * The adapter holds this same list, so each clear or addAll must be followed by
	 * notifyDataSetChanged before the rows on screen match it.
	 */
	private List<HashMap<String, String>> dataList;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_listview);
	}
	
	@Override
	protected void findView() {
		btnBack=getViewById(R.id.btnBack);
		btnHome=getViewById(R.id.btnHome);
		tvBarTitle=getViewById(R.id.tvBarTitle);
		tvNone=getViewById(R.id.tvNone);
		lvList=getViewById(R.id.lvList);
		
	}

	@Override
	protected void setListener() {
		
		btnHome.setOnClickListener(new View.OnClickListener(){ 
			@Override
			public void onClick(View v) {
				openActivity(MainActivity.class);
			}});
		
	}

	@Override
	protected void processLogic() {
		
		btnBack.setVisibility(View.GONE);
		btnHome.setVisibility(View.VISIBLE);
		
		tvBarTitle.setText("我的发布");
		
		initList();
		queryData();
		
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}
	
	private void initList(){
		// BOTH allows pulls from the start and from the end, and onRefresh tells them apart with
		// getCurrentMode.
		lvList.setMode(PullToRefreshBase.Mode.BOTH); 
		dataList=new ArrayList<HashMap<String,String>>();
		adapter=new IssueListAdapter(this, dataList);
		lvList.setAdapter(adapter);
		lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){ 
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A bottom pull is ignored while a request is pending, so one load cannot bump
				// page twice.
				if(refreshView.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_END && !isQuerying){
					page++;
					isRefresh=true;
					queryData();
				}else if(refreshView.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_START){
					refreshList();
				}
			}});
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(IssueListActivity.this, SellCarActivity.class);
				// the list position counts the pull-to-refresh header row
				intent.putExtra("id", dataList.get(position-1).get("id"));
				intent.putExtra("isIssue", true);
				openActivity(intent);
			}
		});
	}
	
	private void refreshList(){
		// Resetting page, emptying the list and clearing isRefresh makes the next result fill the
		// list from the first page. For example, after three bottom pulls page goes from 4 back to
		// 1.
		page=1;
		dataList.clear();
		adapter.notifyDataSetChanged(); 
		isRefresh=false;
		queryData();
	}
	
	private void queryData(){
		// A call made while another request is pending does nothing.
		if(!isQuerying){
			isQuerying=true; 
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The user id comes from AppContext's user info, so a signed-in user must be set
			// before any load.
			params.add(new BasicNameValuePair("userId", AppContext.getInstance().getUserInfo().getId()));
			params.add(new BasicNameValuePair("pageIndex", String.valueOf(page)));
			params.add(new BasicNameValuePair("pageSize", String.valueOf(10)));
			new RequestDialog(IssueListActivity.this, "", getString(R.string.api_IssueList), params, new OnRequestDataListener(){
				@Override
				public void onSuccess(OnRequestDataEvent event) {
					isQuerying=false;
					// A null or empty list for an appended page only shows a no-records toast and
					// keeps the rows already loaded. For a fresh load it shows the tvNone
					// placeholder instead.
					if(event.getListData()==null){
						if(isRefresh){
							showToast("无记录");
						}else{
							tvNone.setVisibility(View.VISIBLE);
						}
					}else{
						if(event.getListData().size()==0){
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
					}
					// Ends the pull animation after every successful reply, including empty ones.
					lvList.onRefreshComplete();
				}
				@Override
				public void onFailure() {
					isQuerying=false;
					page -= 1;// the next pull asks for this page again
					showToast("网络异常，请检查网络，然后重试");
					lvList.onRefreshComplete();
				}}).post();
		}
	}
}
