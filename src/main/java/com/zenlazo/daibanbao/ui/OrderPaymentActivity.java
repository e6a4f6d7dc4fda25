/*
 * Shows the user's orders as a paged pull-to-refresh list, filtered by one of four status tabs.
 * processLogic builds the adapter and then checks the tab whose label equals the stored order
 * type, which calls onCheckedChanged, which in turn calls refreshList. refreshList resets the page
 * and the rows, then queryData posts the user id, type, page size 6 and page number and appends
 * the reply. A pull from the start reloads the list, and a pull from the end fetches the next
 * page. The isQuerying flag keeps only one request in flight at a time.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.MapListAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的订单：全部、待付款、办理中、待评价
 */
public class OrderPaymentActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private TextView tvBack, tvBarTitle;
	private RadioGroup rgTop;
	private PullToRefreshListView lvPayment;

	private List<Map<String, String>> datas;
	private MapListAdapter adapter;
	/**
	 * Status label sent as the request's orderType; it starts from the testing station info and is
	 * then replaced by the checked tab's label.
	 */
	private String orderType;
	/**
	 * Page number sent as currentPage, counted from 1; refreshList resets it and each pull from
	 * the end advances it.
	 */
	private int page = 1;
	/**
	 * True from the moment queryData posts until its success or failure callback runs; while it is
	 * true, queryData returns without sending a request.
	 */
	private boolean isQuerying = false;

	UserInfo userInfo = AppContext.getInstance().getUserInfo();

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_order_payment);
	}

	@Override
	protected void findView() {
		tvBack = getViewById(R.id.tvBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		rgTop = getViewById(R.id.rgTop);
		lvPayment = getViewById(R.id.lvPayment);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("我的订单");
		orderType = AppContext.getInstance().getTestingStationInfo().getOrderType();
		datas = new ArrayList<Map<String, String>>();
		adapter = new MapListAdapter(this, datas, R.layout.listview_order_payment) {
			@Override
			protected void bindView(View view, final Map<String, String> data, int position) {
				setText(view, R.id.tvOrder, data.get("orderNo"));
				setText(view, R.id.tvBusiness, data.get("business"));
				setText(view, R.id.tvCarNumber, data.get("plate"));
				setText(view, R.id.tvMoney, data.get("money"));
				setText(view, R.id.tvTime, data.get("time"));
				setText(view, R.id.tvState, data.get("state"));
				View btnOk = view.findViewById(R.id.btnOk);
				// The visibility is set in both branches, so each bind decides it afresh for the
				// view it is given.
				btnOk.setVisibility("待评价".equals(data.get("state")) ? View.VISIBLE : View.GONE);
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(OrderPaymentActivity.this, OrderEvaluationActivity.class);
						intent.putExtra("orderId", data.get("orderId"));
						openActivity(intent);
					}
				});
			}
		};
		lvPayment.setAdapter(adapter);
		// BOTH allows the first pull either way; each reply narrows or restores the mode from the
		// row count.
		lvPayment.setMode(PullToRefreshBase.Mode.BOTH);
		lvPayment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page advances only when no request is in flight, so a pull made while
				// waiting neither skips a page nor sends a second request, because queryData
				// returns early.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					if (!isQuerying) {
						page++;
					}
					queryData();
				} else {
					refreshList();
				}
			}
		});
		// 选中与订单类型对应的标签，选中时加载列表
		rgTop.setOnCheckedChangeListener(this);
		// Labels and ids are paired by index. Checking the matching tab triggers onCheckedChanged
		// and so makes the first load; if no label matches, nothing is checked and the list stays
		// empty until a tab is tapped.
		String[] types = { "全部", "待付款", "办理中", "待评价" };
		int[] ids = { R.id.rbAll, R.id.rbPayment, R.id.rbTransaction, R.id.rbEvaluate };
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals(orderType)) {
				rgTop.check(ids[i]);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 评价后返回时刷新
		refreshList();
	}

	/**
	 * Rows are cleared and the adapter notified before the request, so the previous tab's rows are
	 * not shown while the new first page loads.
	 */
	private void refreshList() {
		page = 1;
		datas.clear();
		adapter.notifyDataSetChanged();
		queryData();
	}

	private void queryData() {
		if (isQuerying) {
			return;
		}
		isQuerying = true;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userInfo.getUserId()));
		params.add(new BasicNameValuePair("orderType", orderType));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(6)));
		params.add(new BasicNameValuePair("currentPage", String.valueOf(page)));
		new RequestData(getString(R.string.api_queryOrderList), params, new OnRequestDataListener() {
			@Override
			public void onSuccess(OnRequestDataEvent event) {
				// The flag is cleared before the list is updated, so the next pull can query
				// again.
				isQuerying = false;
				if (event.getState()) {
					if (event.getListData() == null || event.getListData().size() == 0) {
						showToast("无记录");
					} else {
						datas.addAll(event.getListData());
						adapter.notifyDataSetChanged();
					}
				}
				lvPayment.onRefreshComplete();
				// The end pull stays available only while fewer rows are shown than the server's
				// total count. For example, with 6 rows per page and a count of 14, BOTH remains
				// after 12 rows, and at 14 rows only the start pull is left.
				lvPayment.setMode(datas.size() < event.getCount() ? PullToRefreshBase.Mode.BOTH
						: PullToRefreshBase.Mode.PULL_FROM_START);
			}

			@Override
			public void onFailure() {
				isQuerying = false;
				page -= 1;// the next pull asks for this page again
				lvPayment.onRefreshComplete();
				showToast("网络异常，请检查网络，然后重试");
			}
		}).post();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbAll:
			orderType = "全部";
			break;
		case R.id.rbPayment:
			orderType = "待付款";
			break;
		case R.id.rbTransaction:
			orderType = "办理中";
			break;
		case R.id.rbEvaluate:
			orderType = "待评价";
			break;
		default:
			break;
		}
		// Every tab change, including the check made at startup, starts again from page 1.
		refreshList();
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
