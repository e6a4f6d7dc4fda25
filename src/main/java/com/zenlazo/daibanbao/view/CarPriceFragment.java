/*
 * Shows a price list fetched once by GET and returns the chosen row to the calling activity.
 * processLogic binds the adapter to an empty list and starts the request; a non-empty response is
 * appended to that list and the adapter is notified. A tap puts "infoType" "1" and the row's "id"
 * into the result, sets RESULT_OK and finishes the activity.
 */
package com.zenlazo.daibanbao.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.CarPriceListAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseFragmentActivity;
import com.zenlazo.daibanbao.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarPriceFragment extends BaseFragment {

	private ListView lvPrice;

	private CarPriceListAdapter adapter;
	private List<HashMap<String, String>> dataList;

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_carprice, null);
	}

	@Override
	protected void findView() {
		lvPrice = getViewById(R.id.lvPrice);
	}

	@Override
	protected void setListener() {
		lvPrice.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("infoType", "1");
				// The tapped position indexes dataList directly, so the list must hold the
				// adapter's rows.
				intent.putExtra("info", dataList.get(position).get("id"));
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});
	}

	@Override
	protected void processLogic() {
		// The adapter is bound to an empty list before the request, so the screen shows at once;
		// later rows are added to this same list.
		dataList = new ArrayList<HashMap<String, String>>();
		adapter = new CarPriceListAdapter(context, dataList);
		lvPrice.setAdapter(adapter);
		queryData();

	}

	private void queryData() {
		// No parameters, no pull-to-refresh: after a failure the list stays empty until the screen
		// is opened again.
		new RequestDialog((BaseFragmentActivity) getActivity(), "",
				getString(R.string.api_CarPriceList), null,
				new OnRequestDataListener() {
					@Override
					public void onSuccess(OnRequestDataEvent event) {
						if (event.getListData() != null
								&& event.getListData().size() != 0) {
							dataList.addAll(event.getListData());
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure() {
						showToast("网络异常，请检查网络，然后重试");
					}
				}).get();
	}
}
