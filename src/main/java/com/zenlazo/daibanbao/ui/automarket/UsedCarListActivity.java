/*
 * Shows a paged, sortable list of used cars loaded from the server, with pull-down to reload from
 * page one and pull-up to append the next page. processLogic reads the title, sets up the list and
 * fires the first query. Each sort option, and each search result returned from
 * CarChooseListActivity, goes through refreshList, which empties the list and asks for page 1
 * again with the current params, info and infoType. queryData lets only one request run at a time
 * through isQuerying. A successful response appends its rows to dataList, and a failed one steps
 * page back by one.
 */
package com.zenlazo.daibanbao.ui.automarket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.UsedCarListAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.ui.common.CarChooseListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 二手车 车辆列表
 * 
 */
public class UsedCarListActivity extends BaseActivity implements View.OnClickListener {
	private Button btnBack;
	private Button btnQuery;// 查询按钮
	private TextView tvBarTitle;// 标题
	private String title;// 标题
	// 排序选项
	private RelativeLayout rlItem1;
	private RelativeLayout rlItem2;
	private RelativeLayout rlItem3;
	private RelativeLayout rlItem4;

	private TextView tvNone;// 列表当前无数据时显示
	private PullToRefreshListView lvList;// 列表
	private List<HashMap<String, String>> dataList;// 列表数据
	private UsedCarListAdapter adapter;// 列表适配器
	/**
	 * The page number starts at 1, is raised before each load-more request and is sent as
	 * pageIndex.
	 */
	private int page = 1;// 列表页
	private String info;// 查询条件
	private String infoType;// 查询条件
	/**
	 * Set when a request starts and cleared in both callbacks; while it is set, queryData does
	 * nothing and a pull-up is ignored.
	 */
	private boolean isQuerying = false;// 是否正在查询
	private String params;// 排序方式
	/**
	 * True only after a load-more pull, so an empty result then gives a toast instead of showing
	 * the empty-list label.
	 */
	private boolean isRefresh = false;// 是否正在刷新
	/**
	 * Remembers the last price order so that each tap on rlItem2 flips between price_up and
	 * price_down.
	 */
	private boolean isUp = false;// 是否按价格升序（price_up）排列

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_usedcar_list);
	}

	@Override
	protected void findView() {
		this.btnBack = getViewById(R.id.btnBack);
		this.tvBarTitle = getViewById(R.id.tvBarTitle);
		this.btnQuery = getViewById(R.id.btnQuery);
		this.rlItem1 = getViewById(R.id.rlItem1);
		this.rlItem2 = getViewById(R.id.rlItem2);
		this.rlItem3 = getViewById(R.id.rlItem3);
		this.rlItem4 = getViewById(R.id.rlItem4);
		this.tvNone = getViewById(R.id.tvNone);
		this.lvList = getViewById(R.id.lvList);
	}

	@Override
	protected void setListener() {
		this.btnBack.setOnClickListener(this);
		this.btnQuery.setOnClickListener(this);
		this.rlItem1.setOnClickListener(this);
		this.rlItem2.setOnClickListener(this);
		this.rlItem3.setOnClickListener(this);
		this.rlItem4.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title = getIntent().getStringExtra("title");
		tvBarTitle.setText(title);
		initList();
		queryData();
	}

	private void initList() {
		// BOTH turns on pull-down and pull-up; onRefresh tells them apart with getCurrentMode.
		lvList.setMode(PullToRefreshBase.Mode.BOTH);
		dataList = new ArrayList<HashMap<String, String>>();
		adapter = new UsedCarListAdapter(UsedCarListActivity.this, dataList);
		lvList.setAdapter(adapter);
		lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Skipping the pull-up while a request is in flight keeps page from being raised
				// twice for one response.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && !isQuerying) {
					// 加载下一页
					page += 1;
					isRefresh = true;
					queryData();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// 刷新
					refreshList();
				}

			}

		});
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent in = new Intent();
				in.setClass(UsedCarListActivity.this,
						UsedCarDetailActivity.class);

				// The list view counts its pull-to-refresh header as position 0, so dataList row n
				// is at position n + 1.
				in.putExtra("id", dataList.get(position - 1).get("id"));
				in.putExtra("imageurl", dataList.get(position - 1).get(
						"photo_path"));
				in.putExtra("title", dataList.get(position - 1).get("title"));
				openActivity(in);
			}
		});
	}

	private void refreshList() {
		// Order matters: page and rows are reset before querying, so the reply fills an empty list
		// starting at page 1.
		page = 1;
		dataList.clear();
		adapter.notifyDataSetChanged();
		// Cleared so that an empty first page shows tvNone rather than a toast.
		isRefresh = false;
		queryData();
	}

	// 查询列表数据
	private void queryData() {
		if (!isQuerying) {
			isQuerying = true;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("params", this.params));
			params.add(new BasicNameValuePair("infoType", infoType));
			params.add(new BasicNameValuePair("info", info));
			params.add(new BasicNameValuePair("pageIndex", page + ""));
			// Every request asks for 10 rows of the 1-based pageIndex.
			params.add(new BasicNameValuePair("pageSize", 10 + ""));
			new RequestDialog(UsedCarListActivity.this, "",
					getString(R.string.api_UsedCarList), params,
					new OnRequestDataListener() {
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
								// Rows are appended, so pages build up until refreshList clears
								// them.
								dataList.addAll(event.getListData());
								adapter.notifyDataSetChanged();
							}
							// Called in both callbacks so the pull indicator always stops.
							lvList.onRefreshComplete();
						}

						public void onFailure() {
							isQuerying = false;
							page -= 1;// the next pull asks for this page again
							showToast("网络异常，请检查网络，然后重试");
							lvList.onRefreshComplete();
						}

					}).post();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlItem1:
			// An empty string selects the default order.
			params = "";
			refreshList();
			break;
		case R.id.rlItem2:
			// The first tap sorts by price_up; the next one gives price_down, and so on.
			if (isUp) {
				params  = "price_down";
				isUp = false;
			} else {
				params  = "price_up";
				isUp = true;
			}
			refreshList();
			break;
		case R.id.rlItem3:
			params  = "mileage";
			refreshList();
			break;
		case R.id.rlItem4:
			params = "sp_time";
			refreshList();
			break;
		case R.id.btnBack:
			back();
			break;

		case R.id.btnQuery:
			Intent intent = new Intent();
			intent.setClass(this, CarChooseListActivity.class);
			intent.putExtra("isQuery", true);
			// The request code is 0, but onActivityResult looks only at resultCode.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			Bundle b = data.getExtras(); // data为CarChooseListActivity回传的Intent
			// CarChooseListActivity returns infoType "0" and the chosen model id as info; the sort
			// in params stays as it was.
			info = b.getString("info");
			infoType = b.getString("infoType");
			refreshList();
			break;
		default:
			break;
		}
	}

}
