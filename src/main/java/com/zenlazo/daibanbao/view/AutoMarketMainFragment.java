/*
 * Builds the car market home screen: a grid of six entries that open list, appraisal, selling and
 * news screens, and an image banner. processLogic creates empty lists, posts a news-list request
 * for the banner and starts a single-thread scheduler. A successful reply appends its rows to
 * dataList, and createViewList then builds one ImageView per row with a new pager adapter.
 * dataList and viewList are parallel, so one page position indexes both the image and its row.
 * Every five seconds ScrollTask advances currentItem through the handler, and it skips turns until
 * data has arrived. A tap on a page reaches setOnSimpleClickListenr and opens that row's url.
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
import com.zenlazo.daibanbao.adapter.AutoMarketGridAdapter;
import com.zenlazo.daibanbao.adapter.BannerPagerAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.automarket.AppraiseActivity;
import com.zenlazo.daibanbao.ui.automarket.NewCarListActivity;
import com.zenlazo.daibanbao.ui.automarket.SellCarActivity;
import com.zenlazo.daibanbao.ui.automarket.UsedCarListActivity;
import com.zenlazo.daibanbao.ui.base.BaseSlidingFragmentActivity;
import com.zenlazo.daibanbao.ui.common.NewsListWithSummaryActivity;
import com.zenlazo.daibanbao.ui.common.WebViewActivity;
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
 * 车市首页
 *
 */
public class AutoMarketMainFragment extends BaseFragment implements ChildViewPager.onSimpleClickListener {

    private AutoMarketGridAdapter adapter;
    private BannerPagerAdapter pagerAdapter;
    /**
     * Banner rows in the same order as viewList; title, url and thumb are read from them by page
     * position.
     */
    private List<HashMap<String, String>> dataList;
    private List<View> viewList;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Next page index. ScrollTask writes it on the scheduler thread, and onPageSelected writes it
     * when the user swipes.
     */
    private int currentItem = 0;
    private GridView gvGrid;
    private ChildViewPager vpBanner;
    private CirclePageIndicator piBanner;
    private TextView tvBannerTitle;

    /**
     * Bound to the looper of the creating thread, so the pager moves there and not on the
     * scheduler thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    vpBanner.setCurrentItem(currentItem);
                    break;
            }
        }
    };

    @Override
    protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_automarket_main, null);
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
        // ChildViewPager reports plain taps to setOnSimpleClickListenr with the tapped page
        // position.
        vpBanner.setOnSimpleClickListener(this);
        gvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 5 each open one screen with a string-resource title. Any other
                // position does nothing.
                switch (position) {
                    case 0:
                        Intent intent0 = new Intent();
                        intent0.setClass(context, NewCarListActivity.class);
                        intent0.putExtra("title", getString(R.string.automarket_item1));
                        openActivity(intent0);
                        break;
                    case 1:
                        Intent intent1 = new Intent();
                        intent1.setClass(context, UsedCarListActivity.class);
                        intent1.putExtra("title", getString(R.string.automarket_item2));
                        openActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent();
                        intent2.setClass(context, AppraiseActivity.class);
                        intent2.putExtra("title", getString(R.string.automarket_item3));
                        openActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent();
                        intent3.setClass(context, SellCarActivity.class);
                        intent3.putExtra("title", getString(R.string.automarket_item4));
                        openActivity(intent3);
                        break;
                    case 4:
                        // Positions 4 and 5 open the same news list screen and differ only in the
                        // title and the id extra.
                        Intent intent4 = new Intent();
                        intent4.setClass(context, NewsListWithSummaryActivity.class);
                        intent4.putExtra("title", getString(R.string.automarket_item5));
                        intent4.putExtra("id", "25");
                        openActivity(intent4);
                        break;
                    case 5:
                        Intent intent5 = new Intent();
                        intent5.setClass(context, NewsListWithSummaryActivity.class);
                        intent5.putExtra("title", getString(R.string.automarket_item6));
                        intent5.putExtra("id", "26");
                        openActivity(intent5);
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
        adapter = new AutoMarketGridAdapter(context);
        gvGrid.setAdapter(adapter);

        dataList = new ArrayList<HashMap<String, String>>();
        viewList = new ArrayList<View>();
        // The reply comes later, so the scheduler below starts while viewList is still empty.
        // ScrollTask's size check covers that gap.
        queryData();

        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first turn comes after 5 seconds, then 5 seconds after each run ends.
        scheduledExecutorService.scheduleWithFixedDelay(new ScrollTask(), 5, 5, TimeUnit.SECONDS);
    }

    private void queryData() {
        List<NameValuePair> params = new ArrayList<>();
        // catid selects which news category supplies the banner rows.
        params.add(new BasicNameValuePair("catid", "35"));
        RequestData requestData = new RequestData(getString(R.string.api_NewsList), params,
                new OnRequestDataListener() {

                    @Override
                    public void onSuccess(OnRequestDataEvent event) {
                        if (event.getListData().size() > 0) {
                            // createViewList adds one view for every row of the list it is given.
                            // It therefore expects viewList to start empty, which holds for the
                            // single reply after processLogic.
                            dataList.addAll(event.getListData());
                            createViewList(dataList);
                            // pagerAdapter is non-null here, because createViewList just created
                            // it for a non-empty list.
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
        requestData.post();
    }

    /**
     * 通过List<HashMap<String, String>>集合装载View集合
     *
     */
    public void createViewList(List<HashMap<String, String>> list) {
        // A null or empty list builds nothing, so no adapter is set and no title is shown.
        if (list != null && list.size() > 0) {
            // One params object is shared by every image: full width, with height from the
            // content.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < list.size(); i++) {
                ImageView img = new ImageView(getActivity());
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setLayoutParams(params);
                // ImageLoader fetches each thumb asynchronously with the shared options, and the
                // image appears when loading finishes.
                ImageLoader.getInstance().displayImage(list.get(i).get("thumb"), img, Constants.IMG_OPTION);
                viewList.add(img);
            }
            // The adapter is created only after all views are added, so pages and rows line up by
            // index.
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
                public void onPageSelected(int arg0) {
                    // arg0 is a page index, which is valid for dataList because each page came
                    // from the row at the same index.
                    tvBannerTitle.setText(dataList.get(arg0).get("title"));
                    currentItem = arg0;// the next turn starts from the page shown
                }
            });
            // The first page gets its title here, because the listener is registered after the
            // pager already shows page 0.
            tvBannerTitle.setText(dataList.get(0).get("title"));
            ((BaseSlidingFragmentActivity) getActivity()).getSlidingMenu().addIgnoredView(vpBanner);
        }
    }

    @Override
    public void setOnSimpleClickListenr(int position) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("isShare", true);
        intent.putExtra("title", "逛车市");
        // position is the tapped page, and it picks the row whose url is opened and whose thumb
        // goes along for sharing.
        intent.putExtra("url", dataList.get(position).get("url"));
        intent.putExtra("imageurl", dataList.get(position).get("thumb"));
        openActivity(intent);
    }

    private class ScrollTask implements Runnable {

        public void run() {
            synchronized (vpBanner) {
                // banner data may not be loaded yet
                if (viewList.size() == 0) {
                    return;
                }
                // Wraps around the pages; with three pages, currentItem 2 becomes (2 + 1) % 3 = 0.
                currentItem = (currentItem + 1) % viewList.size();
                // Only a message is sent here; handleMessage changes the page on the handler's
                // thread.
                handler.sendEmptyMessage(0);
            }
        }
    }

}
