/*
 * Builds a driving-test home screen with an auto-turning image banner above eight fixed tiles that
 * open school, news-list or exam screens. processLogic creates the lists, posts a news-list
 * request and starts a single-thread timer. A successful response fills dataList, and
 * createViewList makes one ImageView per item in viewList, which back the banner pager. ScrollTask
 * advances currentItem every five seconds on the executor thread and sends message 0 so that the
 * Handler moves the pager on the main thread. A manual swipe also writes currentItem, so the timer
 * picks up from wherever the user left the banner.
 */
package com.zenlazo.daibanbao.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.BannerPagerAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseSlidingFragmentActivity;
import com.zenlazo.daibanbao.ui.common.NewsListActivity;
import com.zenlazo.daibanbao.ui.common.WebViewActivity;
import com.zenlazo.daibanbao.ui.drivingtest.DrivingSchoolListActivity;
import com.zenlazo.daibanbao.ui.drivingtest.ExamMenuActivity;
import com.zenlazo.daibanbao.view.base.BaseFragment;
import com.zenlazo.daibanbao.widget.ChildViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One instance handles clicks on all eight tiles, telling them apart by view id, and also handles
 * taps on banner pages.
 */
public class DrivingTestMainFragment extends BaseFragment implements
		View.OnClickListener, ChildViewPager.onSimpleClickListener {

	private ChildViewPager vpBanner;
	private CirclePageIndicator piBanner;
	private TextView tvBannerTitle;

	private RelativeLayout rlItem1;
	private RelativeLayout rlItem2;
	private RelativeLayout rlItem3;
	private RelativeLayout rlItem4;
	private RelativeLayout rlItem5;
	private RelativeLayout rlItem6;
	private RelativeLayout rlItem7;
	private RelativeLayout rlItem8;

	/**
	 * Holds the response rows, one map per banner page, read through the keys thumb, title and
	 * url.
	 */
	private List<HashMap<String, String>> dataList;
	/**
	 * Holds one ImageView per dataList entry in the same order. While it is empty, ScrollTask does
	 * nothing.
	 */
	private List<View> viewList;

	private ScheduledExecutorService scheduledExecutorService;
	private BannerPagerAdapter pagerAdapter;
	/**
	 * Page the next turn moves to. It is written both by ScrollTask off the main thread and by
	 * onPageSelected on it.
	 */
	private int currentItem = 0;

	/**
	 * Bound to the creating thread's Looper, normally the main thread, so the page change that
	 * ScrollTask asks for runs where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				vpBanner.setCurrentItem(currentItem);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_drivingtest_main, null);
	}

	@Override
	protected void findView() {
		vpBanner = getViewById(R.id.vpBanner);
		piBanner = getViewById(R.id.piBanner);
		tvBannerTitle = getViewById(R.id.tvBannerTitle);

		rlItem1 = getViewById(R.id.rlItem1);
		rlItem2 = getViewById(R.id.rlItem2);
		rlItem3 = getViewById(R.id.rlItem3);
		rlItem4 = getViewById(R.id.rlItem4);
		rlItem5 = getViewById(R.id.rlItem5);
		rlItem6 = getViewById(R.id.rlItem6);
		rlItem7 = getViewById(R.id.rlItem7);
		rlItem8 = getViewById(R.id.rlItem8);

	}

	@Override
	protected void setListener() {
		vpBanner.setOnSimpleClickListener(this);
		// All tiles share this one listener, and onClick picks the target by the clicked view's
		// id.
		rlItem1.setOnClickListener(this);
		rlItem2.setOnClickListener(this);
		rlItem3.setOnClickListener(this);
		rlItem4.setOnClickListener(this);
		rlItem5.setOnClickListener(this);
		rlItem6.setOnClickListener(this);
		rlItem7.setOnClickListener(this);
		rlItem8.setOnClickListener(this);

	}

	@Override
	public void onDestroyView() {
		// The banner stops turning with the view that processLogic started it for.
		scheduledExecutorService.shutdown();
		super.onDestroyView();
	}

	@Override
	protected void processLogic() {
		dataList = new ArrayList<HashMap<String, String>>();
		viewList = new ArrayList<View>();
		// The lists are created before the request goes out because its callback appends to both.
		queryData();

		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first turn comes after 5 seconds, and later turns come 5 seconds after the previous
		// run finishes.
		scheduledExecutorService.scheduleWithFixedDelay(new ScrollTask(), 5, 5,
				TimeUnit.SECONDS);

	}

	@Override
	public void onClick(View v) {
		// Tiles 2, 3, 5, 7 and 8 all open NewsListActivity and differ only in their title and id
		// extras. Tiles 4 and 6 open ExamMenuActivity with type 4 or 1 and a literal title. Tile 1
		// opens the school list. Any other id is ignored.
		switch (v.getId()) {
		case R.id.rlItem1:
			Intent intent1 = new Intent();
			intent1.setClass(context, DrivingSchoolListActivity.class);
			intent1.putExtra("title", getString(R.string.drivingtest_item1));
			openActivity(intent1);
			break;
		case R.id.rlItem2:
			Intent intent2 = new Intent();
			intent2.setClass(context, NewsListActivity.class);
			intent2.putExtra("title", getString(R.string.drivingtest_item2));
			intent2.putExtra("id", "31");
			openActivity(intent2);
			break;
		case R.id.rlItem3:
			Intent intent3 = new Intent();
			intent3.setClass(context, NewsListActivity.class);
			intent3.putExtra("title", getString(R.string.drivingtest_item3));
			intent3.putExtra("id", "27");
			openActivity(intent3);
			break;
		case R.id.rlItem4:
			Intent intent4 = new Intent();
			intent4.setClass(context, ExamMenuActivity.class);
			intent4.putExtra("title", "科目四");
			intent4.putExtra("type", 4);
			openActivity(intent4);
			break;
		case R.id.rlItem5:
			Intent intent5 = new Intent();
			intent5.setClass(context, NewsListActivity.class);
			intent5.putExtra("title", getString(R.string.drivingtest_item5));
			intent5.putExtra("id", "32");
			openActivity(intent5);
			break;
		case R.id.rlItem6:
			Intent intent6 = new Intent();
			intent6.setClass(context, ExamMenuActivity.class);
			intent6.putExtra("title", "科目一");
			intent6.putExtra("type", 1);
			openActivity(intent6);
			break;
		case R.id.rlItem7:
			Intent intent7 = new Intent();
			intent7.setClass(context, NewsListActivity.class);
			intent7.putExtra("title", getString(R.string.drivingtest_item7));
			intent7.putExtra("id", "28");
			openActivity(intent7);
			break;
		case R.id.rlItem8:
			Intent intent8 = new Intent();
			intent8.setClass(context, NewsListActivity.class);
			intent8.putExtra("title", getString(R.string.drivingtest_item8));
			intent8.putExtra("id", "29");
			openActivity(intent8);
			break;
		default:
			break;
		}
	}

	// 网络请求数据

	private void queryData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("catid", "36"));
		RequestData rd = new RequestData(getString(R.string.api_NewsList),
				params, new OnRequestDataListener() {

					@Override
					public void onSuccess(OnRequestDataEvent event) {
						// A null list and an empty list both leave the banner as it is, so the
						// timer stays idle after a request that returns nothing.
						if (event.getListData() != null
								&& event.getListData().size() > 0) {
							dataList.addAll(event.getListData());
							createViewList(dataList);
							// createViewList has just assigned pagerAdapter, because the list it
							// received is non-empty.
							pagerAdapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onFailure() {

					}
				});
		rd.post();

	}

	// 图片轮播viewpager

	public void createViewList(List<HashMap<String, String>> list) {
		if (list != null && list.size() > 0) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Each item becomes a full-width ImageView stretched with FIT_XY, and ImageLoader
			// loads the thumb URL into it asynchronously.
			for (int i = 0; i < list.size(); i++) {
				ImageView img = new ImageView(getActivity());
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(list.get(i).get("thumb"),
						img, Constants.IMG_OPTION);
				viewList.add(img);
			}

			// A fresh adapter over viewList is bound to the pager, and the indicator is attached
			// again so its dots follow the page count.
			pagerAdapter = new BannerPagerAdapter<View>(viewList);
			vpBanner.setAdapter(pagerAdapter);
			piBanner.setViewPager(vpBanner);
			piBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int position) {
					tvBannerTitle.setText(dataList.get(position).get("title"));
					// For example, with 4 pages and a swipe to page 2, the next tick computes (2 +
					// 1) % 4 = 3. When the Handler itself sets a page, this writes back the same
					// value.
					currentItem = position;// the next turn starts from the page shown
				}
			});
			// The first title is filled in by hand, since no selection event comes for the
			// starting page. The host must be a BaseSlidingFragmentActivity, and its sliding menu
			// is told to ignore the banner so that swipes on it turn pages.
			tvBannerTitle.setText(dataList.get(0).get("title"));
			((BaseSlidingFragmentActivity) getActivity()).getSlidingMenu()
					.addIgnoredView(vpBanner);
		}
	}

	/**
	 * Opens the tapped item's url in a sharable WebViewActivity and passes its thumb as imageurl.
	 * position must be a valid index into dataList.
	 */
	@Override
	public void setOnSimpleClickListenr(int position) {
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra("isShare", true);
		intent.putExtra("title", "考驾照");
		intent.putExtra("url", dataList.get(position).get("url"));
		intent.putExtra("imageurl", dataList.get(position).get("thumb"));
		openActivity(intent);
	}

	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (vpBanner) {
				// nothing to scroll until the banner data has arrived
				if (viewList.size() == 0) {
					return;
				}
				// Steps forward and wraps after the last page. With 4 pages the sequence is 0, 1,
				// 2, 3, 0.
				currentItem = (currentItem + 1) % viewList.size();
				handler.sendEmptyMessage(0);
			}
		}

	}

}
