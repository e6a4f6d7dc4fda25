/*
 * Lists the user's cars and lets each one be deleted while edit mode is on. Edit mode is read from
 * the shared CarInfo in AppContext at bind time, so the owning screen must update it and refresh
 * the list for the delete icons to appear or disappear. Tapping an icon posts the car id and the
 * current user id to the delete API and shows the server's message. On success it asks
 * ManageMycarActivity to reload.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.TelveRix.FT.util.T;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.ManageMycarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的车辆列表；编辑状态下每辆车显示删除按钮
 */
public class ManageMycarAdapter extends MapListAdapter {

	public ManageMycarAdapter(Context context, List<Map<String, String>> datas) {
		super(context, datas, R.layout.listview_manage_mycar);
	}

	@Override
	protected void bindView(View view, final Map<String, String> data, int position) {
		setText(view, R.id.tvCarnum, data.get("car_number"));
		setText(view, R.id.tvNumber, data.get("ng_number"));
		setText(view, R.id.tvId, data.get("rec_number"));
		setText(view, R.id.tvContent, data.get("remark"));
		View ivIcon = view.findViewById(R.id.ivIcon);
		// A null CarInfo counts as not editing, so the icons stay hidden.
		boolean isEdit = AppContext.getInstance().getCarInfo() != null
				&& AppContext.getInstance().getCarInfo().isCarLogo();
		ivIcon.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		// Set on every bind, even while hidden, so a recycled row always deletes the car it
		// currently shows.
		ivIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCar(data.get("id"));
			}
		});
	}

	// 删除车辆后刷新列表
	private void deleteCar(String id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		// Requires a signed-in user; if getUserInfo returns null, this line throws
		// NullPointerException.
		params.add(new BasicNameValuePair("userId", AppContext.getInstance().getUserInfo().getUserId()));
		new RequestData(context.getString(R.string.api_deleteCar), params, new OnRequestDataListener() {
			@Override
			public void onSuccess(OnRequestDataEvent event) {
				T.showToast(context, event.getMsg());
				// The server message is shown for both outcomes, and only a true state triggers
				// refresh, which needs context to be a ManageMycarActivity because of the cast.
				if (event.getState()) {
					((ManageMycarActivity) context).refresh();
				}
			}

			@Override
			public void onFailure() {
				// On a network failure the user is only told, and the list is left unchanged.
				T.showToast(context, "网络异常，请检查网络，然后重试");
			}
		}).post();
	}
}
