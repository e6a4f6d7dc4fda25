/*
 * Builds the agency hall home screen: a grid of services, four shortcut buttons, and a two-page
 * banner with weather and oil prices, both filled from network requests. findView must run before
 * setListener and processLogic, because both use the view fields it assigns. processLogic builds
 * the banner pages and then starts a single-thread scheduler. Every five seconds the scheduler
 * advances currentItem and sends message 0 to the handler, which moves the pager on the handler's
 * thread. onDestroyView stops the scheduler. The grid items and the order button need a logged-in
 * user; without one they show a dialog instead.
 */
package com.zenlazo.daibanbao.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.AgencyHallGridAdapter;
import com.zenlazo.daibanbao.adapter.BannerPagerAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.OnRequestExternalDataEvent;
import com.zenlazo.daibanbao.http.OnRequestExternalDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.agencyhall.PersonnelListActivity;
import com.zenlazo.daibanbao.ui.base.BaseSlidingFragmentActivity;
import com.zenlazo.daibanbao.ui.common.AgencyHallWebView;
import com.zenlazo.daibanbao.ui.common.ProcessListActivity;
import com.zenlazo.daibanbao.ui.common.ViolationActivity;
import com.zenlazo.daibanbao.ui.common.WebViewActivity;
import com.zenlazo.daibanbao.util.DateUtil;
import com.zenlazo.daibanbao.util.StringUtil;
import com.zenlazo.daibanbao.view.base.BaseFragment;
import com.zenlazo.daibanbao.widget.ChildViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代办厅首页
 *
 */
public class AgencyHallMainFragment extends BaseFragment implements View.OnClickListener {

    private AgencyHallGridAdapter adapter;
    private BannerPagerAdapter pagerAdapter;
    private List<HashMap<String, String>> dataList;
    private List<View> viewList;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the banner page to show next. ScrollTask writes it on the scheduler thread and the
     * handler reads it.
     */
    private int currentItem = 0;
    private GridView gvGrid;
    private ChildViewPager vpBanner;
    private CirclePageIndicator piBanner;
    private TextView tvBannerTitle;
    private Button btnIllegal, btnPublicity, btnOrder, btnProcedure;
    /**
     * Replaced by a new builder each time the login prompt is shown.
     */
    private AlertDialog.Builder builder;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment. This lets
     * message 0 move the pager there rather than on the scheduler thread.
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
        view = inflater.inflate(R.layout.fragment_agencyhall_main, null);
    }

    @Override
    protected void findView() {
        vpBanner = getViewById(R.id.vpBanner);
        piBanner = getViewById(R.id.piBanner);
        tvBannerTitle = getViewById(R.id.tvBannerTitle);
        btnIllegal = getViewById(R.id.btnIllegal);
        btnPublicity = getViewById(R.id.btnPublicity);
        btnOrder = getViewById(R.id.btnOrder);
        btnProcedure = getViewById(R.id.btnProcedure);
        gvGrid = getViewById(R.id.gvGird);
    }

    @Override
    protected void setListener() {
        gvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No user info in AppContext means nobody is logged in, so only a dialog with a
                // single dismiss button is shown.
                if (AppContext.getInstance().getUserInfo() == null) {
                    builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle("提醒");
                    builder.setMessage("请登录后进行查看");
                    builder.setPositiveButton("确定", null);
                    builder.create().show();
                } else {
                    // The page number comes from the Constants entry at the clicked position, and
                    // typesn is that value minus one. For example, an entry of 3 gives
                    // buzFulfillPage_3.jsp?typesn=2. The position must stay inside
                    // AgencyHall_INDEX.
                    String url = String.format(
                            "http://203.0.113.10/jeecg/webpage/com/html5/buzFulfillPage_%s.jsp?typesn=%s",
                            String.valueOf(Constants.AgencyHall_INDEX[position]),
                            String.valueOf(Constants.AgencyHall_INDEX[position] - 1));
                    // The title array is indexed by the same position as AgencyHall_INDEX, so both
                    // must list their items in grid order.
                    String[] titleString = context.getResources().getStringArray(R.array.agencyhall_items);
                    Intent intent = new Intent();
                    intent.setClass(context, AgencyHallWebView.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", titleString[position]);
                    openActivity(intent);
                }
            }
        });
        // All four buttons share the onClick switch below and are told apart by view id.
        btnIllegal.setOnClickListener(this);
        btnPublicity.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        btnProcedure.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // The banner stops turning with the view that processLogic started it for.
        scheduledExecutorService.shutdown();
        super.onDestroyView();
    }

    @Override
    protected void processLogic() {
        adapter = new AgencyHallGridAdapter(context);
        gvGrid.setAdapter(adapter);

        dataList = new ArrayList<HashMap<String, String>>();
        viewList = new ArrayList<View>();
        // Fills viewList with its two pages before the scheduler starts. ScrollTask takes
        // currentItem modulo viewList.size(), which is 2 once this returns.
        createViewList();

        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first turn comes after 5 seconds, and each later turn 5 seconds after the previous
        // run ends, so runs never overlap.
        scheduledExecutorService.scheduleWithFixedDelay(new ScrollTask(), 5, 5, TimeUnit.SECONDS);
    }

    /**
     * 装载天气和油价轮播View集合
     *
     */
    public void createViewList() {
        // Inflated without a parent; the pager adapter attaches the page when it shows it.
        RelativeLayout rlWeather = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_weather,
                null);
        TextView tvUpdateTime = rlWeather.findViewById(R.id.tvUpdateTime);
        // Keeps the first ten characters of DateUtil's string for the current time.
        tvUpdateTime.setText(StringUtil.substring(DateUtil.dateToString(new Date()), 0, 10));
        // The request is asynchronous. The page is added right away with its layout defaults, and
        // the weather fields are filled when the reply arrives.
        queryWeather(rlWeather);
        viewList.add(rlWeather);

        RelativeLayout rlOil = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_oil, null);
        queryOilPrice(rlOil);
        viewList.add(rlOil);

        // The adapter gets the list once it holds both pages, the weather page first at index 0
        // and the oil page at index 1.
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
                // Neither page has a title, so every selection clears it. A manual swipe does not
                // change currentItem, so the next automatic turn continues from the last automatic
                // index.
                tvBannerTitle.setText("");
            }
        });
        tvBannerTitle.setText("");
        ((BaseSlidingFragmentActivity) getActivity()).getSlidingMenu().addIgnoredView(vpBanner);
    }

    private void queryWeather(final RelativeLayout v) {
        // This constructor takes a raw-JSON listener and delivers the whole reply through
        // getRequestJson rather than as list rows.
        RequestData requestData = new RequestData(
                "http://api.map.baidu.com/telematics/v3/weather?location=文山&output=json&ak=YOUR_BAIDU_AK",
                null, true, new OnRequestExternalDataListener() {

            @Override
            public void onSuccess(OnRequestExternalDataEvent event) {
                if (event.getRequestJson() != null) {
                    try {
                        // Reads the first result, the second entry of its index array and the
                        // first entry of weather_data. A missing key or index throws
                        // JSONException. Fields set before the throw keep their new text and the
                        // rest keep their old text.
                        JSONObject resultObject = event.getRequestJson().getJSONArray("results").getJSONObject(0);
                        JSONObject carObject = resultObject.getJSONArray("index").getJSONObject(1);
                        JSONObject weatherObject = resultObject.getJSONArray("weather_data").getJSONObject(0);

                        TextView tvTemperature = v.findViewById(R.id.tvTemperature);
                        tvTemperature.setText(weatherObject.getString("temperature"));
                        TextView tvWeather = v.findViewById(R.id.tvWeather);
                        tvWeather.setText(weatherObject.getString("weather"));
                        TextView tvWind = v.findViewById(R.id.tvWind);
                        tvWind.setText(weatherObject.getString("wind"));
                        TextView tvCar = v.findViewById(R.id.tvCar);
                        // zs is read with get, so a non-string value is shown through its
                        // toString.
                        tvCar.setText(carObject.getString("tipt") + ":" + carObject.get("zs"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A reply that could not be parsed into JSON arrives as null and only produces
                    // a toast.
                    showToast("暂无天气信息");
                }
            }

            @Override
            public void onFailure() {
                // The listener's default failure handling runs before the toast.
                super.onFailure();
                showToast("天气查询失败");
            }
        });
        requestData.post();
    }

    private void queryOilPrice(final RelativeLayout v) {
        RequestData requestData = new RequestData(getString(R.string.api_QueryOilPrice), null,
                new OnRequestDataListener() {

                    @Override
                    public void onSuccess(OnRequestDataEvent event) {
                        // An empty row list gets a toast instead, and the four price fields keep
                        // their layout defaults.
                        if (event.getListData().size() > 0) {
                            TextView tvNo90 = v.findViewById(R.id.tvNo90);
                            TextView tvNo93 = v.findViewById(R.id.tvNo93);
                            TextView tvNo97 = v.findViewById(R.id.tvNo97);
                            TextView tvNo0 = v.findViewById(R.id.tvNo0);

                            // Each row is matched on its ocode and fills one price field. Rows
                            // with other codes are skipped, and a later row with the same code
                            // overwrites an earlier one.
                            for (HashMap<String, String> map : event.getListData()) {
                                if (map.get("ocode").equals("90#G")) {
                                    tvNo90.setText(map.get("oprice"));
                                } else if (map.get("ocode").equals("93#G")) {
                                    tvNo93.setText(map.get("oprice"));
                                } else if (map.get("ocode").equals("97#G")) {
                                    tvNo97.setText(map.get("oprice"));
                                } else if (map.get("ocode").equals("0#D")) {
                                    tvNo0.setText(map.get("oprice"));
                                }
                            }
                        } else {
                            showToast("暂无油价信息");
                        }
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        showToast("油价查询失败");
                    }
                });
        requestData.post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnIllegal:
                // The violation and publicity screens open without a login check; only the order
                // query needs a user.
                openActivity(ViolationActivity.class);
                break;
            case R.id.btnPublicity:
                Intent intent = new Intent();
                intent.setClass(context, PersonnelListActivity.class);
                intent.putExtra("title", "人员公示");
                openActivity(intent);
                break;
            case R.id.btnOrder:
                if (AppContext.getInstance().getUserInfo() == null) {
                    builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle("提醒");
                    builder.setMessage("请登录后进行查看");
                    builder.setPositiveButton("确定", null);
                    builder.create().show();
                } else {
                    Intent intent1 = new Intent();
                    intent1.setClass(context, ProcessListActivity.class);
                    intent1.putExtra("title", "订单查询");
                    // The type extra 1 tells ProcessListActivity which list to show for the order
                    // query.
                    intent1.putExtra("type", 1);
                    openActivity(intent1);
                }
                break;
            case R.id.btnProcedure:
                Intent intent2 = new Intent();
                intent2.setClass(context, WebViewActivity.class);
                // The URL joins a fixed host, the news-detail path from resources and one fixed
                // article id.
                intent2.putExtra("url",
                        "http://203.0.113.10/jeecg" + this.getString(R.string.api_NewsDetail) + "&id=531515dc495eeab601495f4a64920087");
                intent2.putExtra("title", "代办流程");
                openActivity(intent2);
                break;
        }
    }

    /**
     * Runs on the scheduler thread and steps the index cyclically. With two pages, currentItem 1
     * becomes (1 + 1) % 2 = 0, so the banner goes 0, 1, 0, 1.
     */
    private class ScrollTask implements Runnable {

        public void run() {
            synchronized (vpBanner) {
                currentItem = (currentItem + 1) % viewList.size();
                // Only a message is sent from here; the page change itself happens in
                // handleMessage.
                handler.sendEmptyMessage(0);
            }
        }
    }

}
