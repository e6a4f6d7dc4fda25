/*
 * Shows a grid of car logos for the country passed in the intent's "country" extra. processLogic
 * sets the title and calls queryData. queryData attaches an empty list to a MarkAdapter and
 * fetches the logos with a GET request. A non-empty result is appended and the grid redrawn; an
 * empty result or a failure shows a toast.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.MarkAdapter;
import com.zenlazo.daibanbao.http.OnRequestExternalDataEvent;
import com.zenlazo.daibanbao.http.OnRequestExternalDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MarkActivity extends BaseActivity implements
		OnClickListener {

	private TextView tvBarTitle;
	private TextView tvBack;
	private GridView gridview;

	private MarkAdapter adapter;
	/**
	 * Filled only by the success callback; the adapter holds this same list.
	 */
	private List<Map<String, String>> datas;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_mark);
	}

	@Override
	protected void findView() {
		tvBarTitle = getViewById(R.id.tvBarTitle);
		tvBack = getViewById(R.id.tvBack);
		gridview = getViewById(R.id.gridview);

	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {

		tvBarTitle.setText("车标大全");

		queryData();
	}

	private void queryData() {

		// The adapter is attached before the request, so the grid has an empty data set while the
		// request runs.
		datas = new ArrayList<Map<String, String>>();
		adapter = new MarkAdapter(MarkActivity.this, datas);
		gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("carLogo", ""));
		params.add(new BasicNameValuePair("country",getIntent().getStringExtra("country")));
		
		// The country extra is joined into the query string as it is; a missing extra becomes the
		// text "null" in the query.
		new RequestData("http://203.0.113.20/jeecg/carLogoController.do?carLogo&country="+getIntent().getStringExtra("country"), null, true, 
				new OnRequestExternalDataListener() {

					@Override
					public void onSuccess(OnRequestExternalDataEvent event) {

						// A null or empty list counts as no records, and the grid stays empty.
						if (event.getListData() == null || event.getListData().size() == 0) {
							showToast("无记录");
						} else {
							datas.addAll(event.getListData());
							adapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onFailure() {
						// Calls the listener's own onFailure before showing the network toast.
						super.onFailure();
						showToast("网络异常，请检查网络，然后重试");
					}
				}).get();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			back();
			break;
		default:
			break;
		}
	}

}
