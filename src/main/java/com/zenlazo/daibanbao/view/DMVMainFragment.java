/*
 * Builds the DMV home screen: an image banner fed by the news-list API for catid "33", and a fixed
 * six-row menu that opens web pages or news lists. processLogic sets up the menu adapter and empty
 * lists, sends the request, then starts a one-thread scheduler. Every 5 seconds the scheduler
 * moves currentItem on and posts message 0 to the main-thread handler, which turns the pager.
 * onDestroyView shuts the scheduler down. A banner tap opens that item's "url" in a shareable web
 * view.
 */
package com.zenlazo.daibanbao.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.BannerPagerAdapter;
import com.zenlazo.daibanbao.adapter.DMVMainListAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseSlidingFragmentActivity;
import com.zenlazo.daibanbao.ui.common.NewsListWithRoundActivity;
import com.zenlazo.daibanbao.ui.common.NewsListWithTitleActivity;
import com.zenlazo.daibanbao.ui.common.WebViewActivity;
import com.zenlazo.daibanbao.ui.dmv.DMVNewsListActivity;
import com.zenlazo.daibanbao.view.base.BaseFragment;
import com.zenlazo.daibanbao.widget.ChildViewPager;
import com.zenlazo.daibanbao.widget.ChildViewPager.onSimpleClickListener;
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

@SuppressLint("HandlerLeak")
public class DMVMainFragment extends BaseFragment implements onSimpleClickListener {

	private ChildViewPager vpBanner;
	private CirclePageIndicator piBanner;
	private TextView tvBannerTitle;
	private ListView lvDMV;

	private DMVMainListAdapter adapter;
	private ScheduledExecutorService scheduledExecutorService;
	private BannerPagerAdapter pagerAdapter;
	private List<HashMap<String, String>> dataList;
	private List<View> viewList;
	/**
	 * Written by ScrollTask on the scheduler thread and read by the handler on the main thread.
	 */
	private int currentItem = 0;
	/**
	 * Created with the fragment, so its messages run on the main thread where the pager may be
	 * changed; only what == 0 is handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				vpBanner.setCurrentItem(currentItem);
				break;
			}
		};
	};

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_dmv_main, null);
	}

	@Override
	protected void findView() {
		vpBanner = getViewById(R.id.vpBanner);
		piBanner = getViewById(R.id.piBanner);
		tvBannerTitle = getViewById(R.id.tvBannerTitle);
		lvDMV = getViewById(R.id.lvDMV);
	}

	@Override
	protected void setListener() {
		vpBanner.setOnSimpleClickListener(this);
		lvDMV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Rows 0 and 1 open one fixed article each through the news-detail API in a web
				// view; rows 2 to 5 pass the category ids "8" to "11" to list screens; any other
				// position does nothing.
				switch (position) {
				case 0:
					Intent intent1 = new Intent();
					intent1.setClass(context, WebViewActivity.class);
					intent1.putExtra("title", getString(R.string.dmv_item1));
					intent1.putExtra(
							"url",
							"http://203.0.113.10/jeecg"
									+ getString(R.string.api_NewsDetail)
									+ "&id=531515dc49557e7e0149561c47ef0026");
					openActivity(intent1);
					break;
				case 1:
					Intent intent2 = new Intent();
					intent2.setClass(context, WebViewActivity.class);
					intent2.putExtra("title", getString(R.string.dmv_item2));
					intent2.putExtra(
							"url",
							"http://203.0.113.10/jeecg"
									+ getString(R.string.api_NewsDetail)
									+ "&id=531515dc49557e7e0149561f9bc8002a");
					openActivity(intent2);
					break;
				case 2:
					Intent intent3 = new Intent();
					intent3.setClass(context, NewsListWithTitleActivity.class);
					intent3.putExtra("title", getString(R.string.dmv_item3));
					intent3.putExtra("id", "8");
					openActivity(intent3);
					break;
				case 3:
					Intent intent4 = new Intent();
					intent4.setClass(context, NewsListWithTitleActivity.class);
					intent4.putExtra("title", getString(R.string.dmv_item4));
					intent4.putExtra("id", "9");
					openActivity(intent4);
					break;
				case 4:
					Intent intent5 = new Intent();
					intent5.setClass(context, DMVNewsListActivity.class);
					intent5.putExtra("title", getString(R.string.dmv_item5));
					intent5.putExtra("id", "10");
					openActivity(intent5);
					break;
				case 5:
					Intent intent6 = new Intent();
					intent6.setClass(context, NewsListWithRoundActivity.class);
					intent6.putExtra("title", getString(R.string.dmv_item6));
					intent6.putExtra("id", "11");
					openActivity(intent6);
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
		adapter = new DMVMainListAdapter(context);
		lvDMV.setAdapter(adapter);
		dataList = new ArrayList<HashMap<String, String>>();
		viewList = new ArrayList<View>();
		queryData();
		// Fixed delay: the first step comes 5 seconds after start, each later one 5 seconds after
		// the previous run ends.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleWithFixedDelay(new ScrollTask(), 5, 5,
				TimeUnit.SECONDS);
	}

	private void queryData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("catid", "33"));
		new RequestData(getString(R.string.api_NewsList), params,
				new OnRequestDataListener() {

					@Override
					public void onSuccess(OnRequestDataEvent event) {
						// The reply can arrive after the fragment has left its activity;
						// getActivity and getString would then fail, so the result is dropped.
						if (getActivity() == null) {
							return;// the fragment has left its activity
						}
						if (event.getListData().size() > 0) {
							// queryData runs once per processLogic, so dataList and viewList grow
							// together and banner page i matches data row i.
							dataList.addAll(event.getListData());
							createViewList(dataList);
							// 刷新广告栏图片以及滚动条
							pagerAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure() {

					}
				}).post();
	}

	/**
	 * 初始化图片资源
	 */
	public void createViewList(List<HashMap<String, String>> paths) {
		// One ImageView per row, stretched with FIT_XY to fill the page; for example 3 rows make 3
		// pages and a new pager adapter over them.
		if (paths != null && paths.size() > 0) {
			LayoutParams params = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < paths.size(); i++) {
				ImageView img = new ImageView(getActivity());
				img.setScaleType(ScaleType.FIT_XY);
				img.setLayoutParams(params);
				// 网络图片
				ImageLoader.getInstance()
						.displayImage(paths.get(i).get("thumb"), img,
								Constants.IMG_OPTION);
				viewList.add(img);
			}
			pagerAdapter = new BannerPagerAdapter(viewList);
			vpBanner.setAdapter(pagerAdapter);
			piBanner.setViewPager(vpBanner);
			// Keeps the caption in step with the page: each selected position reads its "title"
			// from dataList.
			piBanner.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					tvBannerTitle.setText(dataList.get(position).get("title"));
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			// The first caption is set by hand, since no page selection fires for the page shown
			// first. The pager is then added to the sliding menu's ignored views so horizontal
			// swipes move the banner; this cast needs a BaseSlidingFragmentActivity host.
			tvBannerTitle.setText(dataList.get(0).get("title"));
			((BaseSlidingFragmentActivity) getActivity()).getSlidingMenu()
					.addIgnoredView(vpBanner);
		}
	}

	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Runs on the scheduler thread, and skips the step while no images exist, so the
			// modulo never divides by zero.
			synchronized (vpBanner) {
				// 图片尚未加载时跳过本次滚动
				if (viewList.size() == 0) {
					return;
				}
				// Wraps to the start: with 3 images, currentItem 2 becomes (2 + 1) % 3 = 0.
				currentItem = (currentItem + 1) % viewList.size();
				// The pager is moved only through the handler, so the change happens on the main
				// thread.
				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void setOnSimpleClickListenr(int position) {
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra("isShare", true);
		intent.putExtra("title", "代办大厅");
		intent.putExtra("url", dataList.get(position).get("url"));
		intent.putExtra("imageurl", dataList.get(position).get("thumb"));
		openActivity(intent);
	}
}
