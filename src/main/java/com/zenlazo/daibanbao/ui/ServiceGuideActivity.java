/*
 * Shows a paged, pull-to-refresh list of service guide entries for board 70, six per page, and
 * opens a detail web view for a tapped entry. processLogic builds the list in info(), then
 * refreshList() resets to page one and queryData() posts the request. Pulling from the end moves
 * to the next page and appends to it, while pulling from the start clears the list and begins
 * again. The page counter and isQuerying are shared by the refresh listener and the request
 * callbacks, and each response decides whether pulling up stays enabled.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.TelveRix.FT.util.L;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.NesListAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServiceGuideActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvBack;//返回
	private TextView tvBarTitle;//标题
	private PullToRefreshListView  lvServiceGuide;//资讯列表
	
	private  List<Map<String,String>>  datas;
	private NesListAdapter  adapter;
	
	/**
	 * Holds the 1-based page last requested; it is sent as currentPage.
	 */
	private int page = 1;//上拉或下拉请求第几页
	private boolean isRefresh = false;//是否主动刷新
	/**
	 * Set when a request is posted and cleared in both callbacks, so a pull made while a request
	 * is pending sends nothing new.
	 */
	private boolean isQuerying = false;//是否正在请求数据
	@Override
	protected void loadViewLayout() {
		
		setContentView(R.layout.activity_service_guide);//加载Activity的布局
		
	}

	@Override
	protected void findView() {
		//寻找控件
		        tvBack = getViewById(R.id.tvBack);
				tvBarTitle = getViewById(R.id.tvBarTitle);
				lvServiceGuide = getViewById(R.id.lvServiceGuide);
				
				
	}

	@Override
	protected void setListener() {
		//设置监听
		tvBack.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		//逻辑处理
		tvBarTitle.setText(getIntent().getStringExtra("title"));
		info();
		// Showing the refreshing header before the first load gives feedback at once;
		// onRefreshComplete in either callback hides it again.
		lvServiceGuide.setRefreshing();
		refreshList();
	}

	private void info(){
		
		// Both pull directions are allowed at first; each response may narrow this to
		// PULL_FROM_START.
		lvServiceGuide.setMode(Mode.BOTH);
		// The (false, true) arguments select only the footer labels, so the pull-up prompts change
		// and the header keeps its own.
		ILoadingLayout endLabels = lvServiceGuide.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
		
		datas = new ArrayList<Map<String,String>>();
	    adapter = new NesListAdapter(this, datas);
		
	    lvServiceGuide.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		lvServiceGuide.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is only advanced when no request is pending, so one pull cannot skip a
				// page.
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END && !isQuerying) {
					page += 1;//页码加一
					
					isRefresh = true;
					queryData();
				}else if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					//刷新
					refreshList();
				}
				
			}
		});
		
		lvServiceGuide.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
						
				Intent intent= new Intent(getApplicationContext(),BusinessDetailsWebView.class);
				// The list counts one row ahead of datas, so position 1 maps to datas index 0;
				// every extra below uses the same offset.
				L.d(datas.get(position-1).get("id"));
				intent.putExtra("id", datas.get(position-1).get("id"));
				intent.putExtra("title", datas.get(position-1).get("title"));
				intent.putExtra("imgUrl", datas.get(position-1).get("imageUrl"));
				intent.putExtra("content", datas.get(position-1).get("intro"));
				intent.putExtra("tag", "NewsDetails");
				openActivity(intent);
			}
		});
	}
	
	private void refreshList() {
		page = 1;//页码置一，重新从第一页查询
		
		// Clearing before the request makes the new first page replace the rows shown instead of
		// being appended after them.
		datas.clear();
		adapter.notifyDataSetChanged();
		
		isRefresh = false;
		queryData();
	}
	
	//查询服务指南,添加boardID:70参数
	private void queryData() {
		if (!isQuerying) {
			isQuerying = true;
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("boardID", String.valueOf(70)));//版块id
			params.add(new BasicNameValuePair("areaCode", ""));//地区代码
			params.add(new BasicNameValuePair("pageSize", String.valueOf(6)));//分页大小
			params.add(new BasicNameValuePair("currentPage", String.valueOf(page)));//第几页
			new RequestData(getString(R.string.api_initFrontPage),params, 
					new OnRequestDataListener() {
						
						@Override
						public void onSuccess(OnRequestDataEvent event) {
							isQuerying = false;
							if (event.getState()) {
								// An empty page only shows a toast; rows loaded earlier stay in
								// the list.
								if (event.getListData() == null||event.getListData().size() == 0) {
									showToast("无记录");
								} else {//有长度
									
									for (Map<String, String> data : event.getListData()) {
										datas.add(data);
									}
									
										adapter.notifyDataSetChanged();
								}
								
							}
							lvServiceGuide.onRefreshComplete();
							  
							  // The count arrives as text; for example, 13 records give ceil(13 /
							  // 6.0) = 3 pages.
							  int totalCount = (int) Math.ceil(Float.valueOf(event.getCount())/Float.valueOf(6));//总条数除以每页条数，得到总页数
							
						    /**
							 * 控制加载模式，什么时候下拉，什么时候上拉
							 */
							int count = Integer.valueOf(event.getCount());
							// With 13 records and page 3, this check fails and the next one
							// matches, so pulling up is turned off on the last page; on page 1 or
							// 2 the mode goes back to BOTH.
							if (count <= 6) {//数据不多于一页，只能下拉刷新
								lvServiceGuide.setMode(Mode.PULL_FROM_START);
							} else if (totalCount == page) {//多于一页，但在最后一页，只能下拉刷新
								lvServiceGuide.setMode(Mode.PULL_FROM_START);
								
							} else {
								lvServiceGuide.setMode(Mode.BOTH);
							}
							
						}
						
						@Override
						public void onFailure() {

							isQuerying = false;
							page -= 1;// the next pull asks for this page again
							lvServiceGuide.onRefreshComplete();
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
