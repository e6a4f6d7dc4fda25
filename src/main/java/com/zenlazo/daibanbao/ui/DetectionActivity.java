/*
 * Lists the entries for one kind of inspection station, chosen by the "title" extra, under an
 * auto-scrolling image banner; tapping an entry offers to call its phone number. processLogic
 * picks the board id and stores the station type in AppContext. It then has ini() fetch up to
 * three banner items while info() sets up the list, adds the banner as a header and starts the
 * first refresh. The banner reply fills four parallel lists that ImagePagerAdapter reads by the
 * same index. The list pages six rows at a time as the police-contact screen does, with isQuerying
 * allowing one request at a time.
 */
package com.zenlazo.daibanbao.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.TelveRix.FT.util.T;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.DetectionAdapter;
import com.zenlazo.daibanbao.adapter.ImagePagerAdapter;
import com.zenlazo.daibanbao.bannerview.CircleFlowIndicator;
import com.zenlazo.daibanbao.bannerview.ViewFlow;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.TestingStationInfo;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DetectionActivity extends BaseActivity implements View.OnClickListener {

	private List<Map<String, String>> datas;
	private DetectionAdapter adapter;

	private LinearLayout llAdView;
	private PullToRefreshListView lvArticleLists;
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mFlowIndicator;
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	/**
	 * These lists stay index-aligned with imageUrlList: entry i of each describes the same banner
	 * item.
	 */
	ArrayList<String> id = new ArrayList<String>();
	ArrayList<String> titleList = new ArrayList<String>();
	ArrayList<String> imgUrl = new ArrayList<String>();
	private int page = 1;
	private boolean isRefresh = false;
	private boolean isQuerying = false;

	private TextView tvBarTitle;
	private TextView tvBack;
	/**
	 * Board used for both the banner and the list; it stays "77" unless the title matches one of
	 * the three station names.
	 */
	private String boardId = "77";
	TestingStationInfo testingStationInfo = new TestingStationInfo();

	/**
	 * Phone number of the last tapped entry, read by the dialog and its call button.
	 */
	private String tel;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_article_lists);
	}

	@Override
	protected void findView() {
		lvArticleLists = getViewById(R.id.lvArticleLists);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		tvBack = getViewById(R.id.tvBack);

		// The banner is inflated without a parent and added as a list header later in info(), so
		// findView must run before info().
		View view = LayoutInflater.from(this).inflate(R.layout.listview_dynamic_one, null);
		llAdView = view.findViewById(R.id.llAdView);
		mViewFlow = view.findViewById(R.id.viewflow);
		mFlowIndicator = view.findViewById(R.id.viewflowindic);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);

		mViewFlow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PointF downP = new PointF();
				PointF curP = new PointF();
				int act = event.getAction();
				// On down, move and up the parent is told not to intercept, so swipes on the
				// banner reach ViewFlow instead of the pull-to-refresh list. Returning false
				// leaves the event to ViewFlow's own handling.
				if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP) {
					((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
					if (downP.x == curP.x && downP.y == curP.y) {
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		// Each known title selects its board id and records the station type. A missing or unknown
		// title keeps board "77" and sets no station.
		if ("安检站".equals(getIntent().getStringExtra("title"))) {
			tvBarTitle.setText("安检站");
			boardId = "103";
			testingStationInfo.setTestingStation("安检站");
		}
		if ("综检站".equals(getIntent().getStringExtra("title"))) {
			tvBarTitle.setText("综检站");
			boardId = "104";
			testingStationInfo.setTestingStation("综检站");
		}
		if ("环检站".equals(getIntent().getStringExtra("title"))) {
			tvBarTitle.setText("环检站");
			boardId = "105";
			testingStationInfo.setTestingStation("环检站");
		}
		// The station info is stored app-wide even when no title matched, replacing whatever was
		// stored before.
		AppContext.getInstance().setTestingStationInfo(testingStationInfo);
		ini();
		info();
		// Shows the refreshing header while refreshList loads the first page.
		lvArticleLists.setRefreshing();
		refreshList();
	}

	private void initBanner(ArrayList<String> imageUrlList) {
		// Infinite looping lets the banner wrap around; the side buffer equals the item count.
		mViewFlow.setAdapter(new ImagePagerAdapter(this, imageUrlList, id, titleList, imgUrl).setInfiniteLoop(true));
		mViewFlow.setmSideBuffer(imageUrlList.size());
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(3000);
		// Starting deep in the looping range, at size × 1000 (3000 for three images), leaves room
		// to swipe backwards as well as forwards.
		mViewFlow.setSelection(imageUrlList.size() * 1000);
		mViewFlow.startAutoFlowTimer();
	}

	private void ini() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("boardID", boardId));
		params.add(new BasicNameValuePair("areaCode", ""));
		// The banner asks for three items and sends no page number.
		params.add(new BasicNameValuePair("pageSize", String.valueOf(3)));

		new RequestData(getString(R.string.api_initWithAreaId), params, new OnRequestDataListener() {

			@Override
			public void onSuccess(OnRequestDataEvent event) {
				if (event.getState()) {
					if (event.getListData() != null && event.getListData().size() != 0) {
						for (int i = 0; i < event.getListData().size(); i++) {
							// The server base is put in front of the relative imageUrl to form a
							// loadable address, while imgUrl keeps the raw path.
							imageUrlList.add("http://203.0.113.10:8080/dbb2" + event.getListData().get(i).get("imageUrl"));
							titleList.add(event.getListData().get(i).get("title"));
							id.add(event.getListData().get(i).get("id"));
							imgUrl.add(event.getListData().get(i).get("imageUrl"));
						}
						// The banner is set up once, after all items are collected; an empty reply
						// starts no banner.
						initBanner(imageUrlList);
					} else
						showToast("无记录");
				}
			}

			@Override
			public void onFailure() {
				showToast("网络异常，请检查网络，然后重试");
			}
		}).post();
	}

	private void info() {

		lvArticleLists.setMode(PullToRefreshBase.Mode.BOTH);

		datas = new ArrayList<Map<String, String>>();
		adapter = new DetectionAdapter(this, datas);

		// The header is added before setAdapter, because ListView on older Android versions
		// refuses headers added after an adapter is set.
		lvArticleLists.getRefreshableView().addHeaderView(llAdView);

		lvArticleLists.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		lvArticleLists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && !isQuerying) {
					page += 1;
					isRefresh = true;
					queryData();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					refreshList();
				}
			}
		});

		lvArticleLists.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions count the header rows ahead of the data, including the banner, so
				// position 2 is datas index 0.
				tel = datas.get(position - 2).get("tel");
				dialog();
			}
		});
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(tel).setCancelable(false).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// ACTION_CALL dials straight away without opening the dialer, and it needs the
				// call-phone permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
				startActivity(intent);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Same reset as a pull from the start: back to page 1, with old rows cleared before the
	 * request goes out.
	 */
	private void refreshList() {
		page = 1;
		datas.clear();
		adapter.notifyDataSetChanged();
		isRefresh = false;
		queryData();
	}

	private void queryData() {
		// Ignores a pull while a request is in flight; each callback clears the flag.
		if (!isQuerying) {
			isQuerying = true;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The list uses the same board as the banner, but six rows per page and a page number.
			params.add(new BasicNameValuePair("boardID", boardId));
			params.add(new BasicNameValuePair("areaCode", ""));
			params.add(new BasicNameValuePair("pageSize", String.valueOf(6)));
			params.add(new BasicNameValuePair("currentPage", String.valueOf(page)));
			new RequestData(getString(R.string.api_initFrontPage), params, new OnRequestDataListener() {

				@Override
				public void onSuccess(OnRequestDataEvent event) {
					isQuerying = false;
					if (event.getState()) {
						if (event.getListData() != null && event.getListData().size() != 0) {

							datas.addAll(event.getListData());
							adapter.notifyDataSetChanged();

							T.showToast(getApplicationContext(), event.getMsg());
						} else
							showToast("无记录");
					}

					lvArticleLists.onRefreshComplete();
					// Pages = ceil(count/6): a count of "20" gives 3.33, which rounds up to 4, so
					// pull-from-end switches off when page reaches 4. A count of 6 or fewer allows
					// only pull-from-start.
					int pageCount = (int) Math.floor(Math.ceil(Float.valueOf(event.getCount()) / Float.valueOf(6)));
					if (Integer.valueOf(event.getCount()) <= 6)
						lvArticleLists.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					else {
						if (pageCount == page) {
							lvArticleLists.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							lvArticleLists.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}

				}

				@Override
				public void onFailure() {
					// A failure frees the guard and stops the indicator, and keeps the rows
					// already loaded.
					isQuerying = false;
					page -= 1;// the next pull asks for this page again
					lvArticleLists.onRefreshComplete();
				}
			}).post();
		}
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
