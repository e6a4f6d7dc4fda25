/*
 * Builds a driving-life home screen with an auto-turning image banner above a grid of eight
 * entries that each open another screen. processLogic gives the grid its adapter, creates the
 * empty lists, posts a news-list request and starts a single-thread timer. When the request
 * succeeds, its rows go into dataList and createViewList turns each one into an ImageView in
 * viewList, and those views back the banner pager. Every five seconds ScrollTask advances
 * currentItem on the executor thread and sends message 0 to the Handler, which sets the page on
 * the main thread. dataList and viewList share indexes, so a page number picks out that page's
 * title, link and image.
 */
package com.zenlazo.daibanbao.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.BannerPagerAdapter;
import com.zenlazo.daibanbao.adapter.DrivingLifeGridAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseSlidingFragmentActivity;
import com.zenlazo.daibanbao.ui.common.NewsListActivity;
import com.zenlazo.daibanbao.ui.common.NewsListWithRoundActivity;
import com.zenlazo.daibanbao.ui.common.NewsListWithSummaryActivity;
import com.zenlazo.daibanbao.ui.common.NewsListWithTitleActivity;
import com.zenlazo.daibanbao.ui.common.ViolationActivity;
import com.zenlazo.daibanbao.ui.common.WebViewActivity;
import com.zenlazo.daibanbao.ui.drivinglife.AccidentHandlingActivity;
import com.zenlazo.daibanbao.ui.drivinglife.AutoLogoListActivity;
import com.zenlazo.daibanbao.ui.drivinglife.TestGoodOrIllLuckActivity;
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
 * The pager's simple-click callback sends taps on a banner page to setOnSimpleClickListenr, with a
 * position that is used as an index into dataList.
 */
public class DrivingLifeMainFragment extends BaseFragment implements
		ChildViewPager.onSimpleClickListener {

	private ChildViewPager vpBanner;
	private CirclePageIndicator piBanner;
	private TextView tvBannerTitle;
	private GridView gvGrid;

	private DrivingLifeGridAdapter adapter;
	/**
	 * Holds one map per banner item from the response, read through the keys thumb, title and url.
	 * Only a successful request adds to it.
	 */
	private List<HashMap<String, String>> dataList;
	/**
	 * Holds the banner page views, built in the same order as dataList so that index i in both
	 * lists means the same item.
	 */
	private List<View> viewList;

	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Page the next timer tick moves to. ScrollTask writes it on the executor thread and the
	 * Handler reads it on the main thread.
	 */
	private int currentItem = 0;
	private BannerPagerAdapter pagerAdapter;

	/**
	 * Handler() binds to the Looper of the thread that creates the fragment, normally the main
	 * thread. Message 0 therefore moves the pager on that thread, which ScrollTask cannot do from
	 * its own thread.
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
		view = inflater.inflate(R.layout.fragment_drivinglife_main, null);
	}

	@Override
	protected void findView() {
		vpBanner = getViewById(R.id.vpBanner);
		piBanner = getViewById(R.id.piBanner);
		tvBannerTitle = getViewById(R.id.tvBannerTitle);
		gvGrid = getViewById(R.id.gvGird);
	}

	@Override
	protected void setListener() {
		vpBanner.setOnSimpleClickListener(this);

		gvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 opens its screen with no extras. Every other entry passes a title
				// from string resources, and positions 1, 4, 5 and 7 also pass an id extra to
				// their list screen. Positions above 7 do nothing.
				switch (position) {
				case 0:
					openActivity(ViolationActivity.class);
					break;
				case 1:
					Intent intent1 = new Intent();
					intent1.setClass(context,
							NewsListWithSummaryActivity.class);
					intent1.putExtra("title",
							getString(R.string.drivinglife_item2));
					intent1.putExtra("id", "21");
					openActivity(intent1);
					break;
				case 2:
					Intent intent2 = new Intent();
					intent2.setClass(context, AccidentHandlingActivity.class);
					intent2.putExtra("title",
							getString(R.string.drivinglife_item3));
					openActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent();
					intent3.setClass(context, AutoLogoListActivity.class);
					intent3.putExtra("title",
							getString(R.string.drivinglife_item4));
					openActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent();
					intent4.setClass(context, NewsListWithTitleActivity.class);
					intent4.putExtra("title",
							getString(R.string.drivinglife_item5));
					intent4.putExtra("id", "22");
					openActivity(intent4);
					break;
				case 5:
					Intent intent5 = new Intent();
					intent5.setClass(context, NewsListWithRoundActivity.class);
					intent5.putExtra("title",
							getString(R.string.drivinglife_item6));
					intent5.putExtra("id", "23");
					openActivity(intent5);
					break;
				case 6:
					Intent intent6 = new Intent();
					intent6.setClass(context, TestGoodOrIllLuckActivity.class);
					intent6.putExtra("title",
							getString(R.string.drivinglife_item7));
					openActivity(intent6);
					break;
				case 7:
					Intent intent7 = new Intent();
					intent7.setClass(context, NewsListActivity.class);
					intent7.putExtra("title",
							getString(R.string.drivinglife_item8));
					intent7.putExtra("id", "24");
					openActivity(intent7);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		// The banner stops turning with the view that processLogic started it for.
		scheduledExecutorService.shutdown();
		super.onDestroyView();
	}

	@Override
	protected void processLogic() {
		adapter = new DrivingLifeGridAdapter(context);
		gvGrid.setAdapter(adapter);

		dataList = new ArrayList<HashMap<String, String>>();
		viewList = new ArrayList<View>();
		// The request is asynchronous. Both lists must exist before it is posted, because
		// onSuccess appends to them.
		queryData();

		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes 5 seconds after start, then each later tick 5 seconds after the
		// previous run ends. Runs that find no pages return at once.
		scheduledExecutorService.scheduleWithFixedDelay(new ScrollTask(), 5, 5,
				TimeUnit.SECONDS);

	}

	private void queryData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("catid", "34"));
		RequestData rd = new RequestData(getString(R.string.api_NewsList),
				params, new OnRequestDataListener() {

					@Override
					public void onSuccess(OnRequestDataEvent event) {
						// createViewList needs the activity to build the ImageViews and to reach
						// the sliding menu, so a late response must stop here.
						if (getActivity() == null) {
							return;// the fragment has left its activity
						}
						if (event.getListData().size() > 0) {
							dataList.addAll(event.getListData());
							createViewList(dataList);
							// pagerAdapter was just assigned inside createViewList, which always
							// builds one when the list is non-empty, as it is at this point.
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
			// Each map yields one full-width ImageView. FIT_XY stretches the picture to the view's
			// bounds, and ImageLoader fills the view asynchronously from the thumb URL using
			// Constants.IMG_OPTION.
			for (int i = 0; i < list.size(); i++) {
				ImageView img = new ImageView(getActivity());
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(list.get(i).get("thumb"),
						img, Constants.IMG_OPTION);
				viewList.add(img);
			}

			// Each call wraps viewList in a new adapter and binds the indicator to the pager
			// again, so the dots match the current page count.
			pagerAdapter = new BannerPagerAdapter<View>(viewList);
			vpBanner.setAdapter(pagerAdapter);
			piBanner.setViewPager(vpBanner);
			piBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int position, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int position) {
					// position also works as a dataList index because page i was built from
					// dataList item i.
					tvBannerTitle.setText(dataList.get(position).get("title"));
				}
			});
			// The first title is set by hand because onPageSelected does not fire for the page
			// shown when the adapter is first set. The host activity must be a
			// BaseSlidingFragmentActivity, and the banner is added to its sliding menu's ignored
			// views so that drags on it turn the banner instead of the menu.
			tvBannerTitle.setText(dataList.get(0).get("title"));
			((BaseSlidingFragmentActivity) getActivity()).getSlidingMenu()
					.addIgnoredView(vpBanner);
		}
	}

	/**
	 * Opens the tapped item's url in WebViewActivity with sharing turned on, and passes its thumb
	 * as imageurl. position must be a valid index into dataList.
	 */
	@Override
	public void setOnSimpleClickListenr(int position) {
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra("isShare", true);
		intent.putExtra("title", "行车生活");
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
				// Wraps back to 0 after the last page. With 3 pages the sequence is 0, 1, 2, 0.
				currentItem = (currentItem + 1) % viewList.size();
				handler.sendEmptyMessage(0);
			}
		}

	}
}
