/*
 * Lets the user pick a city, either from a header grid of hot cities or from the full city list.
 * The full list is read from a raw file, sorted by PinyinComparator and shown through SortAdapter.
 * The side bar jumps to the first city of a touched letter, and choose stores the city in
 * AppContext and returns to MainActivity.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.SortAdapter;
import com.zenlazo.daibanbao.model.SiteInfo;
import com.zenlazo.daibanbao.model.SortModel;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.CharacterParser;
import com.zenlazo.daibanbao.view.PinyinComparator;
import com.zenlazo.daibanbao.view.SideBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择所在城市：热门城市和按拼音排序的全部城市，选中后保存为当前地点并回到首页
 */
public class CityList extends BaseActivity {
	private TextView tvBack, tvBarTitle;
	private ListView lvCity;
	private SideBar sideBar;
	private TextView dialog;
	private GridView gvHotCity;

	private SortAdapter adapter;
	private List<SortModel> cityList;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.city_list);
	}

	@Override
	protected void findView() {
		tvBack = getViewById(R.id.tvBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		lvCity = getViewById(R.id.city_list);
		sideBar = getViewById(R.id.sidrbar);
		dialog = getViewById(R.id.dialog);
		View header = LayoutInflater.from(this).inflate(R.layout.city_headview, null);
		gvHotCity = header.findViewById(R.id.gv_headview_city);
		// Adding the header here places it ahead of setAdapter in processLogic, and it becomes
		// list position 0.
		lvCity.addHeaderView(header);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					// Adapter positions do not count the header, so it is added back. Letter B at
					// adapter row 12 with one header selects row 13.
					lvCity.setSelection(position + lvCity.getHeaderViewsCount());
				}
			}
		});
		gvHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid is backed by an ArrayAdapter of strings, so each item is the city name.
				choose((String) parent.getItemAtPosition(position));
			}
		});
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows are skipped. Beyond them, the ListView maps the position to the
				// SortModel in spite of the header offset.
				if (position >= lvCity.getHeaderViewsCount()) {
					choose(((SortModel) parent.getItemAtPosition(position)).getName());
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("选择城市");
		gvHotCity.setAdapter(new ArrayAdapter<String>(this, R.layout.city_headview_item,
				getResources().getStringArray(R.array.hot_city)));
		cityList = readCities();
		// Sorting must come before the adapter is built, because SortAdapter finds each letter's
		// first row by scanning in order.
		Collections.sort(cityList, new PinyinComparator());
		adapter = new SortAdapter(this, cityList);
		lvCity.setAdapter(adapter);
	}

	// 读取全国城市名，每行一个，按拼音首字母分组
	private List<SortModel> readCities() {
		List<SortModel> list = new ArrayList<SortModel>();
		CharacterParser characterParser = CharacterParser.getInstance();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getResources().openRawResource(R.raw.china_city_name), "UTF-8"));
			String name;
			while ((name = reader.readLine()) != null) {
				if (name.trim().length() == 0) {
					continue;
				}
				SortModel model = new SortModel();
				model.setName(name.trim());
				// Takes the first character of the name's spelling in uppercase. Anything outside
				// A to Z falls into the "#" group.
				String letter = characterParser.getSpelling(model.getName()).substring(0, 1).toUpperCase();
				model.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
				list.add(model);
			}
			reader.close();
		} catch (IOException e) {
			// If reading fails, the cities read so far are still returned and shown.
			showToast("城市列表读取失败");
		}
		return list;
	}

	// 保存所选城市，回到首页重新显示
	private void choose(String city) {
		SiteInfo siteInfo = new SiteInfo();
		siteInfo.setPlace(city);
		AppContext.getInstance().setSiteInfo(siteInfo);
		Intent intent = new Intent(this, MainActivity.class);
		// With CLEAR_TOP, an existing MainActivity comes back to the top and the activities above
		// it close.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		openActivity(intent);
		finish();
	}
}
