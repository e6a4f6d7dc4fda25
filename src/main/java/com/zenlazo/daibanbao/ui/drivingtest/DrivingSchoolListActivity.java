/*
 * Shows a paged, pull-to-refresh list of driving schools. page, isQuerying and isRefresh are
 * shared between the refresh listener and queryData: pulling up advances page and appends the next
 * page, pulling down resets to page 1 and clears the list, and queryData posts pageIndex and
 * pageSize and appends whatever rows come back to dataList. isQuerying keeps a single request in
 * flight and is cleared on both success and failure. Tapping a row opens
 * DrivingSchoolDetailActivity with that school's id.
 */
package com.zenlazo.daibanbao.ui.drivingtest;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.DrivingSchoolListAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 驾校报考列表
 */
public class DrivingSchoolListActivity extends BaseActivity {
	
	private Button btnBack;
	private TextView tvBarTitle, tvNone;
	private PullToRefreshListView lvList;
	
	private int page = 1;
	private DrivingSchoolListAdapter adapter;
	private List<HashMap<String,String>> dataList;
	private String title;//标题
	private boolean isQuerying = false;//判断是否正在查询
	private boolean isRefresh = false;//判断是否刷新，true表示上拉加载
	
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
		title = getIntent().getStringExtra("title");
		tvBarTitle.setText(title);
		initList();
		queryData();
	}
	
	/**
	 * 初始化ListView
	 */
	private void initList(){
		lvList.setMode(PullToRefreshBase.Mode.BOTH);//开启下拉上拉
		dataList = new ArrayList<>();
		adapter = new DrivingSchoolListAdapter(this, dataList);
		lvList.setAdapter(adapter);
		lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up is ignored while a request is running, so page cannot be advanced twice
				// for one load; pull-down has no such check here, and the guard inside queryData
				// is what stops a second request.
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && !isQuerying){//上拉
					// The page number goes up before the request; a failed load moves it back, so
					// the next pull-up asks for the same page again.
					page++;
					isRefresh = true;
					queryData();
				}else if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){//下拉
					refreshList();
				}
			}
		});
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DrivingSchoolListActivity.this, DrivingSchoolDetailActivity.class);
				// The pull-to-refresh list reports positions one past the dataList indexes, so
				// tapping position 1 reads dataList index 0.
				intent.putExtra("id", dataList.get(position - 1).get("id"));
				openActivity(intent);
			}
		});
	}
	
	/**
	 * 刷新ListView
	 */
	private void refreshList(){
		// Resetting page to 1 and setting isRefresh to false makes an empty first page show tvNone
		// rather than a toast.
		page = 1;
		dataList.clear();
		adapter.notifyDataSetChanged();
		isRefresh = false;
		queryData();
	}
	
	private void queryData(){
		// A call made while isQuerying is true returns without sending anything.
		if(!isQuerying){
			isQuerying = true;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pageIndex", String.valueOf(page)));//要显示的页码
			params.add(new BasicNameValuePair("pageSize", String.valueOf(10)));
			new RequestDialog(
					this, 
					"", 
					getString(R.string.api_DrivingSchoolList), 
					params, 
					new OnRequestDataListener() {
						@Override
						public void onSuccess(OnRequestDataEvent event) {
							isQuerying = false;
							// An empty reply is handled by isRefresh: during a pull-up load, for
							// example page 3, the rows already shown stay and only a toast
							// appears; on the first or a reset load the empty-state label is shown
							// instead.
							if(event.getListData() == null || event.getListData().size() == 0){
								if(isRefresh){//刷新时无记录
									showToast("无记录");
								}else{//进入界面时无记录
									tvNone.setVisibility(View.VISIBLE);
								}
							}else{
								tvNone.setVisibility(View.GONE);
								dataList.addAll(event.getListData());
								adapter.notifyDataSetChanged();
							}
							// onRefreshComplete is called on both paths so the pull indicator is
							// dismissed even when nothing was added.
							lvList.onRefreshComplete();//完成刷新
						}
						@Override
						public void onFailure() {
							isQuerying = false;
							page -= 1;// the next pull asks for this page again
							showToast("网络异常，请检查网络，然后重试");
							lvList.onRefreshComplete();
						}
					})
			.post();
		}
	}
	
}
