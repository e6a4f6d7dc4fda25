/*
 * Shows the steps for handling a business as a numbered list. An empty list goes into an inline
 * adapter first, and one POST request then fills it. A failed request shows a network message, and
 * a reply without data shows a no-record message.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.MapListAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 办理流程：服务器给出的业务办理步骤
 */
public class ChargeProcessActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvBack, tvBarTitle;
	private ListView lvSchedule;

	private List<Map<String, String>> datas;
	private MapListAdapter adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_chargeprocess);
	}

	@Override
	protected void findView() {
		tvBack = getViewById(R.id.tvBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		lvSchedule = getViewById(R.id.lvSchedule);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("办理流程");
		// The same list object goes to the adapter and later receives the server rows, so the
		// adapter must be notified after each append.
		datas = new ArrayList<Map<String, String>>();
		adapter = new MapListAdapter(this, datas, R.layout.listview_schedule) {
			@Override
			protected void bindView(View view, Map<String, String> data, int position) {
				setText(view, R.id.tvNum, String.valueOf(position + 1));
				setText(view, R.id.tvTitle, data.get("title"));
				setText(view, R.id.tvContent, data.get("content"));
			}
		};
		lvSchedule.setAdapter(adapter);
		// No request parameters are sent.
		new RequestData(getString(R.string.api_procFlow), null, new OnRequestDataListener() {
			@Override
			public void onSuccess(OnRequestDataEvent event) {
				// Rows are added only when the reply reports success and carries a list. Otherwise
				// the list stays empty and "no records" is shown.
				if (event.getState() && event.getListData() != null) {
					datas.addAll(event.getListData());
					adapter.notifyDataSetChanged();
				} else {
					showToast("无记录");
				}
			}

			@Override
			public void onFailure() {
				showToast("网络异常，请检查网络，然后重试");
			}
		}).post();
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
