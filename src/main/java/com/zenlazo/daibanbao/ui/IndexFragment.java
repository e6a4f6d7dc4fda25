/*
 * Home screen: a pull-to-refresh news list whose header holds an auto-playing image banner and a
 * swipeable page of service shortcuts. processLogic starts everything: it shows the saved site or
 * starts location updates that write the city into tvSite, logs in silently from stored
 * credentials when needed, loads the banner through ini, and builds the list through info. The
 * list pages through the server five items at a time, with page, isQuerying and datas shared
 * between refreshList, queryData and their callbacks. One onClick handler serves every registered
 * tile and label, opening activities, switching MainActivity tabs, or asking for login first.
 */
package com.zenlazo.daibanbao.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.TelveRix.FT.util.CommonUtil;
import com.TelveRix.FT.util.L;
import com.TelveRix.FT.util.StringUtil;
import com.TelveRix.FT.util.T;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.ImagePagerAdapter;
import com.zenlazo.daibanbao.adapter.NesListAdapter;
import com.zenlazo.daibanbao.adapter.ViewPagerAdapter;
import com.zenlazo.daibanbao.bannerview.CircleFlowIndicator;
import com.zenlazo.daibanbao.bannerview.ViewFlow;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.SiteInfo;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseFragment;
import com.zenlazo.daibanbao.util.SharedUtil;
import com.zenlazo.daibanbao.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IndexFragment extends BaseFragment implements OnClickListener {
	private NesListAdapter adapter;
	/**
	 * Backing rows for NesListAdapter; callbacks append to this same list and refreshList clears
	 * it, so the adapter always sees the live contents.
	 */
	private List<Map<String, String>> datas;
	private PullToRefreshListView lvIndex;

	private ViewPager mViewPager;
	private ViewGroup mViewGroup;
	private LinearLayout llVpHot;
	private LinearLayout llHall;
	private LinearLayout llPolice;
	private LinearLayout llDriving;
	private LinearLayout llPersonnel;
	private LinearLayout llViolations;
	private LinearLayout llSafetyStand;
	private LinearLayout llInspectionStation;
	private LinearLayout llLike;
	private LinearLayout llRegister;// 新车落户
	private LinearLayout llAnnual;// 年检
	private LinearLayout llExamined;// 驾照年审
	private LinearLayout llExchange;// 补换证
	private LinearLayout llAssigned;// 过户出让

	private TextView tvSite;
	private TextView tvAdd;

	/**
	 * Current page for the list request, 1-based; pull-from-end raises it before querying and a
	 * failed query lowers it again.
	 */
	private int page = 1;
	private LoadingDialog loadingDialog;
	private boolean isRefresh = false;
	/**
	 * Guards queryData so only one list request is in flight; both callbacks reset it.
	 */
	private boolean isQuerying = false;
	private String username, password;
	/**
	 * Read once when the fragment is created; a later login through login() or LoginActivity does
	 * not update this field, so onClick reads AppContext directly instead.
	 */
	UserInfo userInfo = AppContext.getInstance().getUserInfo();
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	/**
	 * Parallel to imageUrlList: index i of id, titleList, imgUrl and imageUrlList all describe the
	 * same banner item.
	 */
	ArrayList<String> id = new ArrayList<String>();
	ArrayList<String> titleList = new ArrayList<String>();
	ArrayList<String> imgUrl = new ArrayList<String>();
	List<View> childViews = new ArrayList<View>();
	/**
	 * One layout per shortcut page; initChildViewListener wires views by this array's index, so
	 * each added layout needs a matching case there.
	 */
	private int[] mLayoutResource = { R.layout.viewpager_one };

	private ViewFlow mViewFlow;
	private CircleFlowIndicator mFlowIndicator;
	View childView;

	/**
	 * Only created when no site is saved; onDestroy stops it only if it exists.
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListenner();
	/**
	 * Snapshot taken at construction; when null the city is filled in by MyLocationListenner
	 * instead.
	 */
	SiteInfo siteInfo = AppContext.getInstance().getSiteInfo();

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		// Initialises the Baidu SDK with the application context before the layout and the
		// location client are used.
		SDKInitializer.initialize(getActivity().getApplicationContext());
		view = inflater.inflate(R.layout.activity_index, null);
	}

	@Override
	protected void findView() {
		tvSite = getViewById(R.id.tvSite);
		lvIndex = getViewById(R.id.lvIndex);
		tvAdd = getViewById(R.id.tvAdd);
		// The header layout is inflated on its own here and only attached to the list in info();
		// the local view shadows the fragment's root view field.
		View view = LayoutInflater.from(context).inflate(
				R.layout.listview_index_vp, null);
		llVpHot = view.findViewById(R.id.llVpHot);
		mViewFlow = view.findViewById(R.id.viewflow);
		mFlowIndicator = view
				.findViewById(R.id.viewflowindic);
	}

	@Override
	protected void setListener() {
		tvSite.setOnClickListener(this);
		tvAdd.setOnClickListener(this);
		// Stops the list and pull-to-refresh parents from intercepting the gesture, so horizontal
		// swipes on the banner move the banner instead of scrolling the list.
		mViewFlow.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PointF downP = new PointF();
				PointF curP = new PointF();

				int act = event.getAction();
				if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE
						|| act == MotionEvent.ACTION_UP) {
					((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
					if (downP.x == curP.x && downP.y == curP.y) {

					}
				}
				// Returning false leaves the event to the ViewFlow's own touch handling.
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		// The location client keeps reporting until onDestroy, so tvSite follows the device's city
		// while this fragment lives.
		if (siteInfo == null) {
			mLocationClient = new LocationClient(getActivity()); // 声明LocationClient类
			mLocationClient.registerLocationListener(myListener); // 注册监听函数
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Address lookup must be on for getCity() in the listener to return a city name.
			option.setIsNeedAddress(true);
			option.setOpenGps(true);
			option.setAddrType("all");
			// Requests a fresh fix every 5000 ms rather than a single one.
			option.setScanSpan(5000);
			mLocationClient.setLocOption(option);
			mLocationClient.start();
		} else {
			tvSite.setText(siteInfo.getPlace());
		}
		if (userInfo == null) {
			login();
		}
		// ini must run before info: it creates loadingDialog, which queryData's callbacks dismiss
		// without a null check.
		ini();

		info();
	}

	private void viewPager() {
		LayoutInflater mLi = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mViewPager = getViewById(R.id.viewPager);
		mViewGroup = getViewById(R.id.llviewGroup);
		// Emptying the list first keeps repeated calls from adding the same pages twice.
		childViews.removeAll(childViews);
		for (int i = 0; i < mLayoutResource.length; i++) {
			childView = mLi.inflate(mLayoutResource[i], null);
			initChildViewListener(childView, i);
			childViews.add(childView);
		}
		mViewPager.setAdapter(new ViewPagerAdapter(childViews));

		// Uses the fragment's root view, not the header inflated in findView.
		llRegister = view.findViewById(R.id.llRegister);
		llAnnual = view.findViewById(R.id.llAnnual);
		llExamined = view.findViewById(R.id.llExamined);
		llExchange = view.findViewById(R.id.llExchange);
		llAssigned = view.findViewById(R.id.llAssigned);

		llRegister.setOnClickListener(this);
		llAnnual.setOnClickListener(this);
		llExamined.setOnClickListener(this);
		llExchange.setOnClickListener(this);
		llAssigned.setOnClickListener(this);
	}

	/**
	 * Called only with a non-empty list, since ini returns early on no records.
	 */
	private void initBanner(ArrayList<String> imageUrlList) {
		mViewFlow.setAdapter(new ImagePagerAdapter(getActivity(),
				imageUrlList, id, titleList, imgUrl).setInfiniteLoop(true));
		mViewFlow.setmSideBuffer(imageUrlList.size()); // 实际图片张数

		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(3000);
		// Starting at a multiple of the image count lands on the first image and leaves room to
		// swipe backwards: with 4 images the start is 4000, which is 0 modulo 4.
		mViewFlow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
		mViewFlow.startAutoFlowTimer(); // 启动自动播放
	}

	// 初始化轮播
	private void ini() {
		// A new non-cancelable dialog each call; both callbacks dismiss it, and queryData later
		// dismisses the same field.
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Asks for up to 4 banner items from board 63 with an empty area code.
		params.add(new BasicNameValuePair("boardID", String.valueOf(63)));
		params.add(new BasicNameValuePair("areaCode", ""));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(4)));
		new RequestData(getString(R.string.api_initWithAreaId), params,
				new OnRequestDataListener() {
					@Override
					public void onSuccess(OnRequestDataEvent event) {
						loadingDialog.dismiss();
						if (event.getState()) {
							if (event.getListData() == null
									|| event.getListData().size() == 0) {
								showToast("无记录");
								return;
							}
							// All four parallel lists are emptied together so their indexes stay
							// aligned with the new response.
							imageUrlList.clear();
							titleList.clear();
							id.clear();
							imgUrl.clear();
							for (int i = 0; i < event.getListData().size(); i++) {
								// imageUrlList gets the server base prefixed to the relative path
								// for loading, while imgUrl keeps the relative path as returned.
								imageUrlList
										.add("http://203.0.113.10:8080/dbb2"
												+ event.getListData().get(i)
														.get("imageUrl"));
								titleList.add(event.getListData().get(i).get(
										"title"));
								id.add(event.getListData().get(i).get("id"));
								imgUrl.add(event.getListData().get(i).get(
										"imageUrl"));
							}
							initBanner(imageUrlList);
						}
					}

					@Override
					public void onFailure() {
						loadingDialog.dismiss();
						// On failure the list shows the llGone view whenever it has no rows.
						lvIndex.getRefreshableView()
								.setEmptyView(getViewById(R.id.llGone));
						showToast("网络异常，请检查网络，然后重试");
					}
				}).post();
	}

	// 信息
	private void info() {
		// Both pull directions start enabled; queryData narrows this once the total count is
		// known.
		lvIndex.setMode(Mode.BOTH);
		datas = new ArrayList<Map<String, String>>();
		adapter = new NesListAdapter(getActivity(), datas);
		// The header is added before setAdapter, as ListView requires on older Android versions.
		lvIndex.getRefreshableView().addHeaderView(llVpHot);
		viewPager();
		lvIndex.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		refreshList();
		lvIndex.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-from-end loads the next page only when no request is pending;
				// pull-from-start always restarts from page 1.
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END && !isQuerying) {
					page++;
					isRefresh = true;
					queryData();
				} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					refreshList();
				}
			}
		});
		lvIndex.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position < 2 || position - 2 >= datas.size()) {// the banner header or the loading row
					return;
				}
				Intent intent = new Intent(getActivity(),
						BusinessDetailsWebView.class);
				// Rows 0 and 1 are taken by headers, so position 2 maps to datas[0], position 3 to
				// datas[1], and so on.
				L.d(datas.get(position - 2).get("id"));
				intent.putExtra("id", datas.get(position - 2).get("id"));
				intent.putExtra("title", datas.get(position - 2).get("title"));
				intent.putExtra("imgUrl", datas.get(position - 2).get(
						"imageUrl"));
				intent.putExtra("content", datas.get(position - 2).get("intro"));
				intent.putExtra("tag", "NewsDetails");
				openActivity(intent);
			}
		});
	}

	private void refreshList() {
		// Resets to the first page and empties the list so the following query replaces the
		// content rather than appending.
		page = 1;
		datas.clear();
		adapter.notifyDataSetChanged();
		isRefresh = false;
		queryData();
	}

	// 信息数据
	private void queryData() {
		// A call made while a request is pending does nothing, and no retry is queued.
		if (isQuerying == false) {
			isQuerying = true;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("boardID", String.valueOf(63)));
			params.add(new BasicNameValuePair("areaCode", ""));
			params.add(new BasicNameValuePair("pageSize", String.valueOf(5)));
			params.add(new BasicNameValuePair("currentPage", String
					.valueOf(page)));
			new RequestData(getString(R.string.api_initFrontPage), params,
					new OnRequestDataListener() {
						@Override
						public void onSuccess(OnRequestDataEvent event) {
							isQuerying = false;
							if (event.getState()) {
								if (event.getListData() == null
										|| event.getListData().size() == 0) {
									loadingDialog.dismiss();
									showToast("无记录");
								} else {
									// Pages are appended in arrival order, so page 2's five items
									// follow page 1's.
									datas.addAll(event.getListData());
									adapter.notifyDataSetChanged();
								}
								T.showToast(getActivity(),
										event.getMsg());
							}
							loadingDialog.dismiss();
							lvIndex.onRefreshComplete();
							// Pages of five: a count of 12 gives ceil(12 / 5) = 3, so after page 3
							// only pull-down stays on; a count of 5 or less never allows pull-up.
							int pageCount = (int) (Math.ceil(Float.valueOf(event
									.getCount())
									/ Float.valueOf(5)));
							if (Integer.valueOf(event.getCount()) <= 5) {
								lvIndex.setMode(Mode.PULL_FROM_START);
							} else {
								if (pageCount == page) {
									lvIndex.setMode(Mode.PULL_FROM_START);
								} else {
									lvIndex.setMode(Mode.BOTH);
								}
							}
						}

						@Override
						public void onFailure() {
							loadingDialog.dismiss();
							isQuerying = false;
							page -= 1;// the next pull asks for this page again
							lvIndex.onRefreshComplete();
							lvIndex.getRefreshableView()
									.setEmptyView(getViewById(R.id.llGone));
						}

					}).post();
		}
	}

	// 登陆
	private void login() {
		username = SharedUtil.getString(getActivity(), "phone");
		password = SharedUtil.getString(getActivity(), "password");
		// Re-checks AppContext, which may already hold a user set after this fragment was created,
		// and needs both a stored phone and password.
		if (AppContext.getInstance().getUserInfo() == null
				&& !StringUtil.isEmpty(username)
				&& !StringUtil.isEmpty(password)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", username));
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("deviceId", CommonUtil
					.getDeviceId(getActivity())));
			new RequestData(getString(R.string.api_login), params,
					new OnRequestDataListener() {

						@Override
						public void onSuccess(OnRequestDataEvent event) {
							if (event.getState()) {
								if (event.getData() == null) {
									return;
								}
								// Only userId comes from the response; the phone is the one sent,
								// and id, phone and password are written back to shared
								// preferences.
								UserInfo userInfo = new UserInfo();
								userInfo.setUserId(event.getData().get(
										"userId"));
								userInfo.setUserPhone(username);
								AppContext.getInstance().setUserInfo(userInfo);
								SharedUtil.setString(getActivity(), "id",
										userInfo.getUserId());
								SharedUtil.setString(getActivity(), "phone",
										username);
								SharedUtil.setString(getActivity(), "password",
										password);
							}
						}

						@Override
						public void onFailure() {
							showToast("网络异常，请检查网络，然后重试");
						}

					}).post();
		}
	}

	@Override
	public void onDestroy() {
		// Stops the periodic location updates started in processLogic.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// One Intent is built here and filled in only by the cases that need it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tvAdd:
			ini();
			break;
		case R.id.llPersonnel:
			openActivity(PersonnelActivity.class);
			break;
		case R.id.tvSite:
			intent.setClass(getActivity(), CityList.class);
			getActivity().startActivity(intent);
			break;
		// Assumes the host activity is MainActivity; tab 2 is shown for the driving tile and tab 1
		// for the hall tile.
		case R.id.llDriving:
			((MainActivity) getActivity()).transitFragment(2);
			break;
		case R.id.llViolations:
			intent.setClass(getActivity(), EnquiriesOffenceActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.llRegister:
			// The five business tiles share this pattern: a logged-in user opens the web view with
			// that tile's btCode, name and tag "Hall", anyone else goes to LoginActivity.
			if (AppContext.getInstance().getUserInfo() != null) {
				intent.setClass(getActivity(), BusinessDetailsWebView.class);
				intent.putExtra("btCode", "xchlh");
				intent.putExtra("name", "新车落户");
				intent.putExtra("tag", "Hall");
				openActivity(intent);
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.llExchange:
			if (AppContext.getInstance().getUserInfo() != null) {
				intent.setClass(getActivity(), BusinessDetailsWebView.class);
				intent.putExtra("btCode", "bhpzh");
				intent.putExtra("name", "补换牌证");
				intent.putExtra("tag", "Hall");
				openActivity(intent);
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.llAnnual:
			if (AppContext.getInstance().getUserInfo() != null) {
				intent.setClass(getActivity(), BusinessDetailsWebView.class);
				intent.putExtra("btCode", "chlnj");
				intent.putExtra("name", "车辆年检");
				intent.putExtra("tag", "Hall");
				openActivity(intent);
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.llExamined:
			if (AppContext.getInstance().getUserInfo() != null) {
				intent.setClass(getActivity(), BusinessDetailsWebView.class);
				intent.putExtra("btCode", "jzhnsh");
				intent.putExtra("name", "驾照年审");
				intent.putExtra("tag", "Hall");
				openActivity(intent);
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.llAssigned:
			if (AppContext.getInstance().getUserInfo() != null) {
				intent.setClass(getActivity(), BusinessDetailsWebView.class);
				intent.putExtra("btCode", "chlgh");
				intent.putExtra("name", "车辆过户");
				intent.putExtra("tag", "Hall");
				openActivity(intent);
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.llHall:
			((MainActivity) getActivity()).transitFragment(1);
			break;
		case R.id.llPolice:
			intent.setClass(getActivity(), PoliceTrafficActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.llSafetyStand:
			T.showToast(getActivity(), "安检站");
			intent.setClass(getActivity(), DetectionActivity.class);
			intent.putExtra("title", "安检站");
			getActivity().startActivity(intent);
			break;
		case R.id.llInspectionStation:
			T.showToast(getActivity(), "综检站");
			intent.setClass(getActivity(), DetectionActivity.class);
			intent.putExtra("title", "综检站");
			getActivity().startActivity(intent);
			break;
		case R.id.llLike:
			T.showToast(getActivity(), "环检站");
			intent.setClass(getActivity(), DetectionActivity.class);
			intent.putExtra("title", "环检站");
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 初始化事件
	private void initChildViewListener(View view, int flag) {
		// Only index 0 is handled, matching the single layout in mLayoutResource; that page holds
		// the eight shortcut tiles.
		switch (flag) {
		case 0:
			llHall = view.findViewById(R.id.llHall);
			llPolice = view.findViewById(R.id.llPolice);
			llPersonnel = view.findViewById(R.id.llPersonnel);
			llViolations = view.findViewById(R.id.llViolations);
			llSafetyStand = view
					.findViewById(R.id.llSafetyStand);
			llInspectionStation = view
					.findViewById(R.id.llInspectionStation);
			llLike = view.findViewById(R.id.llLike);
			llDriving = view.findViewById(R.id.llDriving);
			llHall.setOnClickListener(this);
			llPolice.setOnClickListener(this);
			llPersonnel.setOnClickListener(this);
			llViolations.setOnClickListener(this);
			llSafetyStand.setOnClickListener(this);
			llInspectionStation.setOnClickListener(this);
			llLike.setOnClickListener(this);
			llDriving.setOnClickListener(this);

			break;
		}
	}

	/**
	 * Builds one dot per page, 20 by 40 dp with 2 dp side margins, the first one selected, and
	 * updates them as pages change.
	 */
	private void initViewGroup(ViewPager mViewPager, int count,
			ViewGroup mViewGroup) {
		final ImageView[] imageViews = new ImageView[count];
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setImageResource(R.drawable.radio_sel);
			} else {
				imageViews[i].setImageResource(R.drawable.radio);
			}
			LayoutParams mParams = new LayoutParams(
					dp2Px(getActivity(), 20), dp2Px(getActivity(), 40));
			mParams.setMargins(dp2Px(getActivity(), 2), 0,
					dp2Px(getActivity(), 2), 0);
			mViewGroup.addView(imageView, mParams);
		}
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// The selected page's dot gets radio_sel and every other dot gets radio.
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[arg0].setImageResource(R.drawable.radio_sel);
					if (arg0 != i) {
						imageViews[i].setImageResource(R.drawable.radio);
					}
				}
			}
		});
	}

	public static int dp2Px(Activity mActivity, int dp) {
		float value = mActivity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 20 dp at density 2.0 gives 40.5, which
		// becomes 40, and 2 dp at 1.5 gives 3.5, which becomes 3.
		return (int) (dp * value + 0.5);
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Runs on every fix and overwrites tvSite with the reported city; a null location
			// leaves the text as it is.
			if (location != null) {
				tvSite.setText(location.getCity());
			}
		}

	}
}
