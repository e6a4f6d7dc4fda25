/*
 * Shows a news screen: a header holding an auto-scrolling image banner and shortcut tiles, above a
 * pull-to-refresh list of news items loaded five per page. processLogic runs ini first, which
 * shows the loading dialog and requests the banner items, then info, which attaches the header and
 * adapter and requests page 1. Both requests share one loadingDialog, so ini must run before
 * queryData's callbacks dismiss it. The list's state lives in page, isQuerying and datas: pulling
 * from the end asks for the next page, pulling from the start clears the list and reloads page 1.
 * Each successful response sets which pull directions stay enabled.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.TelveRix.FT.util.L;
import com.TelveRix.FT.util.T;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.ImagePagerAdapter;
import com.zenlazo.daibanbao.adapter.NesListAdapter;
import com.zenlazo.daibanbao.bannerview.CircleFlowIndicator;
import com.zenlazo.daibanbao.bannerview.ViewFlow;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseFragment;
import com.zenlazo.daibanbao.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DrivingLifeFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView tvAdd;
	private ViewFlow mViewFlow;
	private LinearLayout llDriving;
	private CircleFlowIndicator mFlowIndicator;
	// banner轮播图片网址集合
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	// banner轮播标题图片id,图片标题
	ArrayList<String> id = new ArrayList<String>();
	ArrayList<String> titleList = new ArrayList<String>();
	ArrayList<String> imgUrl = new ArrayList<String>();

	protected LinearLayout llViolations;
	protected LinearLayout llAccident;
	protected LinearLayout llWeather;
	protected LinearLayout llPrice;
	protected LinearLayout llLogos;
	protected LinearLayout llPlateTest;
	protected LinearLayout llMaintenance;
	protected LinearLayout llRegulations;
	private PullToRefreshListView lvNews;
	private List<Map<String, String>> datas;
	private NesListAdapter adapter;
	private LoadingDialog loadingDialog;
	/**
	 * One-based page number sent as currentPage; it is raised before a load-more request and
	 * lowered again if that request fails.
	 */
	private int page = 1;
	private boolean isRefresh = false;
	// 请求标识
	private boolean isQuerying = false;

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.activity_driving_life, null);
	}

	@Override
	protected void findView() {
		lvNews = getViewById(R.id.lvNews);
		tvAdd = getViewById(R.id.tvAdd);
		// The header is inflated apart from the fragment layout and is added to the list in info,
		// so the banner and tiles scroll away with the news items.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_driving, null);
		llDriving = view.findViewById(R.id.llDriving);
		mViewFlow = view.findViewById(R.id.viewflow);
		mFlowIndicator = view
				.findViewById(R.id.viewflowindic);
		llViolations = view.findViewById(R.id.llViolations);
		llAccident = view.findViewById(R.id.llAccident);
		llWeather = view.findViewById(R.id.llWeather);
		llPrice = view.findViewById(R.id.llPrice);
		llLogos = view.findViewById(R.id.llLogos);
		llPlateTest = view.findViewById(R.id.llPlateTest);
		llMaintenance = view.findViewById(R.id.llMaintenance);
		llRegulations = view.findViewById(R.id.llRegulations);
	}

	@Override
	protected void setListener() {
		tvAdd.setOnClickListener(this);
		llViolations.setOnClickListener(this);
		llAccident.setOnClickListener(this);
		llWeather.setOnClickListener(this);
		llPrice.setOnClickListener(this);
		llLogos.setOnClickListener(this);
		llPlateTest.setOnClickListener(this);
		llMaintenance.setOnClickListener(this);
		llRegulations.setOnClickListener(this);
		// On down, move and up it asks the parents not to intercept, so the list's vertical
		// scrolling does not take over sideways swipes on the banner; returning false still lets
		// ViewFlow handle the event.
		OnTouchListener listener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PointF downP = new PointF();
				PointF curP = new PointF();

				int act = event.getAction();
				if (act == MotionEvent.ACTION_DOWN
						|| act == MotionEvent.ACTION_MOVE
						|| act == MotionEvent.ACTION_UP) {
					((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
					if (downP.x == curP.x && downP.y == curP.y) {

					}
				}
				return false;
			}
		};
		mViewFlow.setOnTouchListener(listener);
	}

	@Override
	protected void processLogic() {
		ini();
		info();
	}

	private void initBanner(ArrayList<String> imageUrlList) {
		mViewFlow.setAdapter(new ImagePagerAdapter(getActivity(), imageUrlList,
				id, titleList, imgUrl).setInfiniteLoop(true));
		// The side buffer is set to the number of banner images.
		mViewFlow.setmSideBuffer(imageUrlList.size());
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(3000);
		/**
		 * 设置可以左右滑动的效果
		 */
		mViewFlow.setSelection(imageUrlList.size() * 1000);
		mViewFlow.startAutoFlowTimer(); // 启动自动播放
	}

	// 初始化驾驶人生数据
	private void ini() {
		// The dialog is created here and is also dismissed by queryData's callbacks, so this call
		// must come before the first list request.
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 版块Id
		params.add(new BasicNameValuePair("boardID", String
				.valueOf(65)));
		// 地区id为空
		params.add(new BasicNameValuePair("areaCode", ""));
		// 首页出现条数
		params.add(new BasicNameValuePair("pageSize", String.valueOf(4)));

		new RequestData(getString(R.string.api_initWithAreaId), params,
				new OnRequestDataListener() {
					@Override
					public void onFailure() {
						loadingDialog.dismiss();
						// On failure the list shows the llGone view as its empty view.
						lvNews.getRefreshableView()
								.setEmptyView(getViewById(R.id.llGone));
						showToast("网络异常，请检查网络，然后重试");
					}

					@Override
					public void onSuccess(OnRequestDataEvent event) {
						loadingDialog.dismiss();
						if (event.getState()) {
							if (event.getListData() != null
									&& event.getListData().size() != 0) {
								// The four lists are cleared and filled in the same order, so
								// index i names the same item in each; a repeat call from tvAdd
								// replaces the old entries rather than adding to them.
								imageUrlList.clear();
								titleList.clear();
								id.clear();
								imgUrl.clear();
								for (int i = 0; i < event.getListData().size(); i++) {
									// imageUrlList holds the full address with the server prefix,
									// while imgUrl keeps the path exactly as the server sent it.
									imageUrlList.add("http://203.0.113.10:8080/dbb2"
											+ event.getListData().get(i).get(
													"imageUrl"));
									titleList.add(event.getListData().get(i)
											.get("title"));
									id.add(event.getListData().get(i).get("id"));
									imgUrl.add(event.getListData().get(i).get(
											"imageUrl"));
								}
								// Each successful banner response builds a fresh adapter from the
								// lists just filled.
								initBanner(imageUrlList);
							} else {
								showToast("无记录");
							}
						}
					}
				}).post();
	}

	private void info() {
		// Both pull directions start enabled; the first list response narrows them to match the
		// total count.
		lvNews.setMode(Mode.BOTH);
		datas = new ArrayList<Map<String, String>>();
		adapter = new NesListAdapter(getActivity(), datas);
		// The header is added before setAdapter, which older ListView versions require.
		lvNews.getRefreshableView().addHeaderView(llDriving);
		lvNews.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		refreshList();
		lvNews.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the end is taken only when no request is in flight, and the page is
				// raised before the request is sent.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && !isQuerying) {
					page++;
					isRefresh = true;
					queryData();
				} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					refreshList();
				}
			}
		});
		lvNews.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position < 2 || position - 2 >= datas.size()) {// the banner header or the loading row
					return;
				}
				// List positions run two ahead of datas, so position 2 opens datas[0]; the id,
				// title, image path and intro go to the detail screen as extras.
				Intent intent = new Intent(getActivity(),
						BusinessDetailsWebView.class);
				L.d(datas.get(position - 2).get("id"));
				intent.putExtra("id", datas.get(position - 2).get("id"));
				intent.putExtra("title", datas.get(position - 2).get("title"));
				intent.putExtra("imgUrl",
						datas.get(position - 2).get("imageUrl"));
				intent.putExtra("content", datas.get(position - 2).get("intro"));
				intent.putExtra("tag", "NewsDetails");
				openActivity(intent);
			}
		});
	}

	/**
	 * Page 1 is requested after the list is cleared; if a request is still in flight, queryData
	 * returns at once and only that pending response fills the list.
	 */
	private void refreshList() {
		page = 1;
		datas.clear();
		adapter.notifyDataSetChanged();
		isRefresh = false;
		queryData();
	}

	// 装载动态请求数据的方法
	private void queryData() {
		if (!isQuerying) {
			isQuerying = true;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 版块Id
			params.add(new BasicNameValuePair("boardID", String
					.valueOf(65)));
			// 地区id为空
			params.add(new BasicNameValuePair("areaCode", ""));
			// 每页条数
			params.add(new BasicNameValuePair("pageSize", String.valueOf(5)));
			params.add(new BasicNameValuePair("currentPage", String
					.valueOf(page)));

			new RequestData(getString(R.string.api_initFrontPage), params,
					new OnRequestDataListener() {
						@Override
						public void onFailure() {
							loadingDialog.dismiss();
							lvNews.getRefreshableView()
									.setEmptyView(getViewById(R.id.llGone));
							isQuerying = false;
							page -= 1;// the next pull asks for this page again
							lvNews.onRefreshComplete();
						}

						@Override
						public void onSuccess(OnRequestDataEvent event) {
							isQuerying = false;
							if (event.getState()) {
								if (event.getListData() != null
										&& event.getListData().size() != 0) {
									// Rows are appended, so pages build up until refreshList
									// clears them.
									datas.addAll(event.getListData());
									adapter.notifyDataSetChanged();
								} else {
									loadingDialog.dismiss();
									showToast("无记录");
								}
								// The server's message is shown as a toast after every response
								// that reports success, even when it has no rows.
								T.showToast(getActivity(),
										event.getMsg());
							}
							// The dialog is dismissed here whatever the state, which also ends the
							// one shown by ini when it is still open.
							loadingDialog.dismiss();
							lvNews.onRefreshComplete();
							// 数据下拉列表的页数
							int pageCount = (int) Math
									.floor(Math.ceil(Float.valueOf(event
											.getCount()) / Float.valueOf(5)));
							// A count of 5 or less fits on one page, so only pull-down stays
							// enabled; otherwise load-more is turned off once page reaches
							// pageCount (count 12, page 3), and both directions stay on before
							// that.
							if (Integer.valueOf(event.getCount()) <= 5) {
								lvNews.setMode(Mode.PULL_FROM_START);
							} else {
								// 如果等于数据的总页数就只支持下拉刷新
								if (pageCount == page) {
									lvNews.setMode(Mode.PULL_FROM_START);
								} else {
									lvNews.setMode(Mode.BOTH);
								}
							}
						}
					}).post();
		}

	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by the three tiles that open the article list; they differ only in
		// the title extra, while the other tiles open their screens by class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tvAdd:
			// Runs the banner request again, with the loading dialog shown.
			ini();
			break;
		case R.id.llViolations:
			openActivity(YoungModelCarActivity.class);
			break;
		case R.id.llAccident:
			openActivity(AccidentTreatmentActivity.class);
			break;
		case R.id.llWeather:
			openActivity(WeatherActivity.class);
			break;
		case R.id.llPrice:
			intent.setClass(getActivity(), ArticleListsActivity.class);
			intent.putExtra("title", "驾照考试");
			openActivity(intent);
			break;
		case R.id.llLogos:
			openActivity(LogosActivity.class);
			break;
		case R.id.llPlateTest:
			openActivity(PlateTestActivity.class);
			break;
		case R.id.llMaintenance:
			intent.setClass(getActivity(), ArticleListsActivity.class);
			intent.putExtra("title", "保养常识");
			openActivity(intent);
			break;
		case R.id.llRegulations:
			intent.setClass(getActivity(), ArticleListsActivity.class);
			intent.putExtra("title", "交通法规");
			openActivity(intent);
			break;
		}
	}
}
