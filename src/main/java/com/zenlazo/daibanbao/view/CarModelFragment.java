/*
 * Lists the car models under one brand, reusing the brand screen's layout, list API and letter
 * logic but without a side bar. processLogic reads the brand "id" from the fragment arguments;
 * queryData sends it as "parent_id", and a non-empty response is tagged, sorted and bound through
 * a new adapter. A pull from the top clears the shown rows and asks again. Row clicks are passed
 * straight to the host activity.
 */
package com.zenlazo.daibanbao.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.CarBrandListAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseFragmentActivity;
import com.zenlazo.daibanbao.util.CharacterParser;
import com.zenlazo.daibanbao.util.PinyinComparator;
import com.zenlazo.daibanbao.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CarModelFragment extends BaseFragment {

	private PullToRefreshListView lvList;

	/**
	 * Filled in processLogic from the arguments, so the fragment must be created with a Bundle
	 * that holds "id" before it starts loading.
	 */
	private String id;
	private CarBrandListAdapter adapter;
	private List<HashMap<String, String>> dataList;
	private OnChridListItemClickListener callBack;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	public interface OnChridListItemClickListener {

		public void onChildItemClick(AdapterView<?> adapterView, View view,
				int position, long id);
	}

	public interface OnListViewItemClickListener {

		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id, int width);
	}

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		// Same layout as the brand list; only lvList is looked up, so its side bar and letter
		// dialog get no listener or text view here.
		view = inflater.inflate(R.layout.fragment_carbrand, null);
	}

	@Override
	protected void findView() {
		lvList = getViewById(R.id.lvList);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		id = getArguments().getString("id");
		initListView();
		queryData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement OnChridListItemClickListener; any other activity makes this cast
		// throw ClassCastException.
		callBack = (OnChridListItemClickListener) activity;
	}

	private void initListView() {
		// Only a pull from the top is enabled, so onRefresh always reaches refreshList under this
		// mode.
		lvList.setMode(Mode.PULL_FROM_START);
		lvList.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					refreshList();
				}
			}
		});
		lvList.getRefreshableView().setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						if (callBack != null) {
							// Unlike the brand list, the click goes on without a screen width.
							callBack.onChildItemClick(adapterView, view,
									position, id);
						}
					}
				});
	}

	private void refreshList() {
		// 首次加载失败时列表尚未创建
		if (dataList != null) {
			// Clearing first removes the old models from view while the new request runs.
			dataList.clear();
			adapter.notifyDataSetChanged();
		}
		queryData();
	}

	private void queryData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The brand id goes out as "parent_id"; the URL and every other part of the request match
		// the brand list.
		params.add(new BasicNameValuePair("parent_id", id));
		new RequestDialog((BaseFragmentActivity) getActivity(), "",
				getString(R.string.api_CarBrandList), params,
				new OnRequestDataListener() {

					@Override
					public void onSuccess(OnRequestDataEvent event) {
						if (event.getListData() != null
								&& event.getListData().size() != 0) {
							// Only a non-empty result replaces the list; both outcomes end the
							// refresh animation.
							initDataList(event.getListData());
						}
						lvList.onRefreshComplete();
					}

					@Override
					public void onFailure() {
						showToast("网络异常，请检查网络，然后重试");
						lvList.onRefreshComplete();
					}
				}).post();
	}

	private void initDataList(List<HashMap<String, String>> list) {
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, String> hashMap = list.get(i);
			String pinyin = characterParser
					.getSpelling(hashMap.get("name")).substring(0, 1)
					.toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (pinyin.matches("[A-Z]")) {
				// Names whose spelling starts with A–Z keep that letter; every other first
				// character is grouped under "#".
				hashMap.put("letter", pinyin.toUpperCase());
			} else {
				hashMap.put("letter", "#");
			}
		}
		Collections.sort(list, pinyinComparator);
		dataList = list;
		adapter = new CarBrandListAdapter(getActivity(), dataList);
		lvList.setAdapter(adapter);
	}
}
