/*
 * Lets the user pick a city from an alphabetical list and hands it back to the activity that
 * started this one. processLogic sends one GET request for the city list. Its success callback
 * merges every group's "citys" array into datas and turns each map into a SortModel tagged with
 * the first pinyin letter of the city name. It then sorts them with PinyinComparator and only
 * after that builds the SortAdapter. The SideBar and the item click both read that adapter, so
 * they do nothing until the request has succeeded. Picking a city finishes the activity with
 * RESULT_CODE and the city's fields as extras.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.TelveRix.FT.util.L;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.SortAdapter;
import com.zenlazo.daibanbao.http.OnRequestExternalDataEvent;
import com.zenlazo.daibanbao.http.OnRequestExternalDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.SortModel;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.CharacterParser;
import com.zenlazo.daibanbao.util.JsonUtil;
import com.zenlazo.daibanbao.view.PinyinComparator;
import com.zenlazo.daibanbao.view.SideBar;
import com.zenlazo.daibanbao.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityChooseActivity extends BaseActivity {

	/**
	 * Result code this activity sets when a city is picked.
	 */
	public static final int RESULT_CODE = 2;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * Parsed and sorted cities; assigned only after a successful response and then wrapped by the
	 * adapter.
	 */
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;

	private TextView tvBarTitle;
	private TextView tvBack;

	/**
	 * Raw city maps from every group of the response, collected before they are converted to
	 * SortModel.
	 */
	private List<Map<String, String>> datas;
	private LoadingDialog loadingDialog;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_city_choose);
	}

	@Override
	protected void findView() {
		// setListener and processLogic use the fields set here, so these lookups must already have
		// run when those methods are called.
		tvBarTitle = getViewById(R.id.tvBarTitle);
		tvBack = getViewById(R.id.tvBack);

		sortListView = getViewById(R.id.country_lvcountry);
		sideBar = getViewById(R.id.sidrbar);
		dialog = getViewById(R.id.dialog);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});

	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("选择城市");
		initViews();
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// The side bar gets the dialog TextView so it has somewhere to display the letter being
		// touched.
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 城市列表尚未加载
				if (adapter == null) {
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
				L.d(((SortModel) adapter.getItem(position)).getAbbr());
				L.d(((SortModel) adapter.getItem(position)).getName());
				L.d(((SortModel) adapter.getItem(position)).getCityCode());
				L.d(((SortModel) adapter.getItem(position)).getEngine());
				L.d(((SortModel) adapter.getItem(position)).getEngineno());
				L.d(((SortModel) adapter.getItem(position)).getMyClass());
				L.d(((SortModel) adapter.getItem(position)).getClassno());

				// The extras use the same keys as the response fields, so the caller reads exactly
				// what the server sent for the picked city.
				Intent intent = new Intent();
				intent.putExtra("abbr", ((SortModel) adapter.getItem(position)).getAbbr());
				intent.putExtra("city_name", ((SortModel) adapter.getItem(position)).getName());
				intent.putExtra("city_code", ((SortModel) adapter.getItem(position)).getCityCode());
				intent.putExtra("engine", ((SortModel) adapter.getItem(position)).getEngine());
				intent.putExtra("engineno", ((SortModel) adapter.getItem(position)).getEngineno());
				intent.putExtra("class", ((SortModel) adapter.getItem(position)).getMyClass());
				intent.putExtra("classno", ((SortModel) adapter.getItem(position)).getClassno());
				// Returns the intent to the activity that started this one for a result, and
				// closes the picker.
				setResult(RESULT_CODE, intent);
				finish();
			}
		});

		datas = new ArrayList<Map<String, String>>();
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(false);

		// A single request loads the list; until it succeeds, adapter stays null and the side bar
		// and the list are inert.
		new RequestData("http://v.juhe.cn/wz/citys?key=YOUR_JUHE_API_KEY&format=2", null, true, new OnRequestExternalDataListener() {

			@Override
			public void onSuccess(OnRequestExternalDataEvent event) {
				// Only a result code of "200" fills the list; with any other code the adapter is
				// never created.
				if (event.getResultcode().equals("200")) {
					for (int i = 0; i < event.getListResult().size(); i++) {
						// Each top-level entry carries its own "citys" JSON field, parsed into
						// maps; all groups go into one flat list.
						List<HashMap<String, String>> citys = JsonUtil.parseHashMapList(event.getListResult().get(i).get("citys"));
						datas.addAll(citys);
					}
					// The list is converted and sorted before the adapter wraps it, so cities with
					// the same letter sit together for the side-bar jumps.
					SourceDateList = filledData(datas);

					// 根据a-z进行排序源数据
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new SortAdapter(getApplicationContext(), SourceDateList);
					sortListView.setAdapter(adapter);
					loadingDialog.dismiss();
				}
			};

			@Override
			public void onFailure() {
				loadingDialog.dismiss();
				super.onFailure();
				showToast("网络异常，请检查网络，然后重试");
			}
		}).get();
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 */
	private List<SortModel> filledData(List<Map<String, String>> data) {
		// Copies each raw map into a SortModel field by field. A key missing from the map leaves
		// that field null.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < data.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setAbbr(data.get(i).get("abbr"));
			sortModel.setName(data.get(i).get("city_name"));
			sortModel.setCityCode(data.get(i).get("city_code"));
			sortModel.setEngine(data.get(i).get("engine"));
			sortModel.setEngineno(data.get(i).get("engineno"));
			sortModel.setMyClass(data.get(i).get("class"));
			sortModel.setClassno(data.get(i).get("classno"));

			// 汉字转换成拼音
			String pinyin = characterParser.getSpelling(data.get(i).get("city_name"));
			// The sort letter is the first pinyin character upper-cased, so a city whose pinyin
			// begins "bei" gets "B". Any first character that is not A–Z, such as a digit or
			// symbol, goes under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

}
