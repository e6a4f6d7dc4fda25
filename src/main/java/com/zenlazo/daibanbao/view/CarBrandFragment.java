/*
 * Shows car brands from the server in a pull-to-refresh list, sorted and grouped by the first
 * letter of each name's spelling, with a side bar that jumps to the first row of a touched letter.
 * processLogic builds the parser and comparator, wires the list and sends the first request. Each
 * non-empty response tags every row with a "letter" key, sorts the rows and binds them through a
 * new adapter. A pull from the top clears the shown rows and asks again. Row clicks go to the host
 * activity together with the screen width.
 */
package com.zenlazo.daibanbao.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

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
import com.zenlazo.daibanbao.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class CarBrandFragment extends BaseFragment {

	private PullToRefreshListView lvList;
	private TextView tvDialog;
	private SideBar sbSide;

	private CarBrandListAdapter adapter;
	private List<HashMap<String, String>> dataList;
	/**
	 * Set in onAttach by casting the host activity, so a host that does not implement
	 * OnListViewItemClickListener makes onAttach throw ClassCastException.
	 */
	private OnListViewItemClickListener callBack;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	/**
	 * Hands a row click to the host with one extra value: the display width in pixels, measured at
	 * the moment of the click.
	 */
	public interface OnListViewItemClickListener {

		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id, int width);
	}

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_carbrand, null);
	}

	@Override
	protected void findView() {
		lvList = getViewById(R.id.lvList);
		sbSide = getViewById(R.id.sbSide);
		tvDialog = getViewById(R.id.tvDialog);
	}

	@Override
	protected void setListener() {
		sbSide.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
				// -1 means no row carries that letter, or no list is loaded yet, so the list is
				// left where it is.
				if (position != -1) {
					lvList.getRefreshableView()
							.setSelection(position);
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sbSide.setTextView(tvDialog);
		initListView();
		queryData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callBack = (OnListViewItemClickListener) activity;
	}

	private void initListView() {
		// Only pulling from the top is enabled, so under this mode every refresh passes the check
		// in onRefresh; the check still matters if pulling from the end is ever turned on.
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
							// Width is read from the default display on each click rather than
							// once, so it follows the current orientation.
							DisplayMetrics dm = new DisplayMetrics();
							getActivity().getWindowManager()
									.getDefaultDisplay().getMetrics(dm);
							int width = dm.widthPixels;// 获取分辨率宽度
							callBack.onItemClick(adapterView, view, position,
									id, width);
						}
					}
				});
	}

	private void refreshList() {
		// 首次加载失败时列表尚未创建
		if (dataList != null) {
			// Emptying the list and notifying clears the visible rows while the reload runs, so
			// stale brands are not shown during the request.
			dataList.clear();
			adapter.notifyDataSetChanged();
		}
		queryData();
	}

	private void queryData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Posts an empty parameter list to the brand-list API. Both callbacks call
		// onRefreshComplete so the pull header never stays spinning. A null or empty result keeps
		// the list already shown.
		new RequestDialog((BaseFragmentActivity) getActivity(), "",
				getString(R.string.api_CarBrandList), params,
				new OnRequestDataListener() {

					@Override
					public void onSuccess(OnRequestDataEvent event) {
						if (event.getListData() != null
								&& event.getListData().size() != 0) {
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
		// Each row gets a "letter" from the first character of the spelling of its "name",
		// upper-cased. A spelling starting with "b" yields "B"; one starting with "4" or any other
		// non A–Z character yields "#".
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, String> hashMap = list.get(i);
			String pinyin = characterParser
					.getSpelling(hashMap.get("name")).substring(0, 1)
					.toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (pinyin.matches("[A-Z]")) {
				hashMap.put("letter", pinyin.toUpperCase());
			} else {
				hashMap.put("letter", "#");
			}
		}
		// The list is sorted in place and then kept as dataList, so a later refresh clears this
		// same sorted list.
		Collections.sort(list, pinyinComparator);
		dataList = list;
		// A fresh adapter is made for every non-empty response; it replaces the one bound before,
		// and the side bar asks it for section positions.
		adapter = new CarBrandListAdapter(getActivity(), dataList);
		lvList.setAdapter(adapter);
	}

	/**
	 * Lets the host reach the side bar this fragment set up.
	 */
	public SideBar getSideBar() {
		return sbSide;
	}
}
