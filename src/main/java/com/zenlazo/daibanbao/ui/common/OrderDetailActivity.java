/*
 * Shows one order: the customer's name and phone, the order number and the list of its process
 * steps. The order number comes from the intent's "id" extra and is sent with the signed-in user's
 * id; the answer's map fills the header fields, and its businessFlowEntityList, parsed into maps,
 * fills dataList, which the adapter shares. A pull-down on the scroll view clears the list and
 * asks again, with isQuerying keeping one request out at a time. The back button goes to
 * MainActivity when the intent set isHome, and otherwise goes back.
 */
package com.zenlazo.daibanbao.ui.common;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.OrderDetailListAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.MainActivity;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.JsonUtil;
import com.zenlazo.daibanbao.widget.ListViewExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderDetailActivity extends BaseActivity {

	private Button btnBack;
	private TextView tvBarTitle;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvOrderNumber;

	private PullToRefreshScrollView svOrder;
	private ListViewExt lvList;
	private OrderDetailListAdapter adapter;
	private List<HashMap<String, String>> dataList;

	/**
	 * From the isHome extra, false when absent; it chooses where the back button leads.
	 */
	private boolean isHome;

	private String orderNumber;

	private boolean isQuerying = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_order_detail);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		tvName = getViewById(R.id.tvName);
		tvPhone = getViewById(R.id.tvPhone);

		svOrder = getViewById(R.id.svOrder);
		tvOrderNumber = getViewById(R.id.tvOrderNumber);
		lvList = getViewById(R.id.lvList);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isHome) {
					openActivity(MainActivity.class);
					// finish removes this screen, so going back from MainActivity does not return
					// here.
					finish();
				} else {
					back();
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("订单详情");

		isHome = getIntent().getBooleanExtra("isHome", false);
		orderNumber = getIntent().getStringExtra("id");

		initScrollView();
		initListView();

		queryData();
	}

	private void initScrollView() {
		// Only pull-down is enabled; the whole order arrives in one request, so there is no
		// paging.
		svOrder.setMode(Mode.PULL_FROM_START);

		svOrder.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					refreshList();
				}
			}
		});
	}

	private void initListView() {
		dataList = new ArrayList<HashMap<String, String>>();
		adapter = new OrderDetailListAdapter(this, dataList);
		lvList.setAdapter(adapter);
	}

	/**
	 * Clears first because onSuccess appends the steps rather than replacing them.
	 */
	private void refreshList() {
		this.dataList.clear();
		this.adapter.notifyDataSetChanged();

		queryData();
	}

	private void queryData() {
		if (!isQuerying) {
			isQuerying = true;

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("businesssn", orderNumber));
			// The order is looked up for the user held by AppContext together with the order
			// number.
			params.add(new BasicNameValuePair("userid", AppContext.getInstance().getUserInfo().getId()));

			new RequestDialog(this, "", getString(R.string.api_QueryOrder), params, new OnRequestDataListener() {

				@Override
				public void onSuccess(OnRequestDataEvent event) {
					isQuerying = false;

					// A null data map only shows a toast and leaves the fields and the list as
					// they were.
					if (event.getData() == null) {
						showToast("无记录");
					} else {
						dataList.addAll(JsonUtil.parseHashMapList(event.getData().get("businessFlowEntityList")));
						adapter.notifyDataSetChanged();

						tvName.setText(event.getData().get("username"));
						tvPhone.setText(event.getData().get("userphone"));
						// Shows the intent's id, the same value that was sent as businesssn.
						tvOrderNumber.setText(getIntent().getStringExtra("id"));
					}

					// Ends the pull animation on both outcomes so the view can be pulled again.
					svOrder.onRefreshComplete();
				}

				@Override
				public void onFailure() {
					isQuerying = false;

					showToast("网络异常，请检查网络，然后重试");
					svOrder.onRefreshComplete();
				}
			}).post();
		}
	}
}
