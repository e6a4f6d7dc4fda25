/*
 * Shows the articles of one board, picked from the intent's "title" extra, as a pull-to-refresh
 * list with an auto-scrolling image banner as its header. processLogic maps the title to a board
 * id and then starts two requests: ini fills the banner with up to three items, and info sets up
 * the list and loads pages of six through refreshList and queryData. page, isQuerying and datas
 * are shared by the refresh listener and the request callbacks. After each response the pull mode
 * is recomputed, so pulling from the end is only offered while more pages remain.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.TelveRix.FT.util.L;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.ImagePagerAdapter;
import com.zenlazo.daibanbao.adapter.NesListAdapter;
import com.zenlazo.daibanbao.bannerview.CircleFlowIndicator;
import com.zenlazo.daibanbao.bannerview.ViewFlow;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ArticleListsActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView lvArticleLists;
    private TextView tvBarTitle;
    /**
     * Full image addresses for the banner, built as a fixed server prefix plus each item's
     * imageUrl; imgUrl keeps the unprefixed value.
     */
    private ArrayList<String> imageUrlList = new ArrayList<String>();
    private TextView tvBack;
    private NesListAdapter adapter;
    /**
     * 1-based page number sent as currentPage; it goes up before a load-more request and back down
     * if that request fails.
     */
    private int page = 1;
    private List<Map<String, String>> datas;
    private boolean isRefresh = false;
    /**
     * True while a page request is in flight; queryData ignores calls until a callback clears it.
     */
    private boolean isQuerying = false;
    /**
     * Kept when the title matches none of the names in processLogic.
     */
    private String boardId = "77";
    private LinearLayout llAdView;
    /**
     * id, titleList and imgUrl are parallel lists, filled index by index in ini and passed
     * together to ImagePagerAdapter.
     */
    ArrayList<String> id = new ArrayList<String>();
    ArrayList<String> titleList =new ArrayList<String>();
    ArrayList<String> imgUrl =new ArrayList<String>();
    private ViewFlow mViewFlow;

    private CircleFlowIndicator mFlowIndicator;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_article_lists);
    }

    @Override
    protected void findView() {
        lvArticleLists = getViewById(R.id.lvArticleLists);
        tvBarTitle = getViewById(R.id.tvBarTitle);
        tvBack = getViewById(R.id.tvBack);
        // The banner layout is inflated with no parent; its llAdView only joins the screen when
        // info adds it as a list header, so this must run before processLogic.
        View view = LayoutInflater.from(this).inflate(R.layout.listview_dynamic_one, null);
        llAdView = view.findViewById(R.id.llAdView);
        mViewFlow = view.findViewById(R.id.viewflow);
        mFlowIndicator = view.findViewById(R.id.viewflowindic);

    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(this);
        // The listener only asks the parent not to intercept the touch and always returns false,
        // so the banner still handles the gesture itself.
        mViewFlow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PointF downP = new PointF();
                PointF curP = new PointF();
                int act = event.getAction();
                if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP) {
                    // keep the list from stealing the banner's swipe gestures
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    if (downP.x == curP.x && downP.y == curP.y) {
                        return false;
                    }
                }
                return false;
            }
        });

    }

    @Override
    protected void processLogic() {
        // Each title is checked on its own; a title matching none leaves the bar text as laid out
        // and boardId at its default.
        if (getIntent().getStringExtra("title").equals("服务指南")) {
            tvBarTitle.setText("服务指南");
            boardId = "68";
        }
        if (getIntent().getStringExtra("title").equals("业务办理")) {
            tvBarTitle.setText("业务办理");
            boardId = "69";
        }
        if (getIntent().getStringExtra("title").equals("驾照考试"))
        {
            tvBarTitle.setText("驾照考试");
            boardId = "74";
        }
        if (getIntent().getStringExtra("title").equals("保养常识"))
        {
            tvBarTitle.setText("保养常识");
            boardId = "75";
        }if (getIntent().getStringExtra("title").equals("交通法规"))
        {
            tvBarTitle.setText("交通法规");
            boardId = "76";
        }
        if (getIntent().getStringExtra("title").equals("保护现场"))
        {
            tvBarTitle.setText("保护现场");
            boardId = "77";
        }if (getIntent().getStringExtra("title").equals("伤残鉴定"))
        {
            tvBarTitle.setText("伤残鉴定");
            boardId = "80";
        }if (getIntent().getStringExtra("title").equals("事故赔偿"))
        {
            tvBarTitle.setText("事故赔偿");
            boardId = "81";
        }if (getIntent().getStringExtra("title").equals("保险理赔"))
        {
            tvBarTitle.setText("保险理赔");
            boardId = "82";
        }if (getIntent().getStringExtra("title").equals("责任认定"))
        {
            tvBarTitle.setText("责任认定");
            boardId = "83";
        }if (getIntent().getStringExtra("title").equals("酒后驾车"))
        {
            tvBarTitle.setText("酒后驾车");
            boardId = "84";
        }
        if (getIntent().getStringExtra("title").equals("事故私了"))
        {
            tvBarTitle.setText("事故私了");
            boardId = "85";
        }

        // Both requests send boardId, so they must start only after the title has been mapped.
        ini();
        info();
    }

    /**
     * Called once the banner request has filled the lists; the adapter gets the prefixed addresses
     * plus the parallel id, title and raw image lists.
     */
    private void initBanner(ArrayList<String> imageUrlList) {
        mViewFlow.setAdapter(new ImagePagerAdapter(this, imageUrlList, id, titleList, imgUrl).setInfiniteLoop(true));
        // The side buffer is set to the number of images.
        mViewFlow.setmSideBuffer(imageUrlList.size());
        mViewFlow.setFlowIndicator(mFlowIndicator);
        mViewFlow.setTimeSpan(3000L);
        // Starting far into the looping range lets the user swipe backwards at once; with 3 images
        // the start is 3000, which is 0 modulo 3, so the first image shows.
        mViewFlow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
        mViewFlow.startAutoFlowTimer(); // 启动自动播放
    }

    /**
     * Requests up to three banner items for the board.
     */
    private void ini() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("boardID", boardId));
        params.add(new BasicNameValuePair("areaCode", ""));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(3)));
        new RequestData(getString(R.string.api_initWithAreaId), params, new OnRequestDataListener() {
            @Override
            public void onSuccess(OnRequestDataEvent event) {
                if (event.getState()) {
                    // On an empty result only a toast is shown and initBanner is never called, so
                    // the banner stays empty.
                    if (event.getListData() == null || event.getListData().size() == 0) {
                        showToast("无记录");
                        return;
                    }
                    // Each item's fields go into all four lists in the same pass, which keeps the
                    // indexes aligned.
                    for (int i = 0; i < event.getListData().size(); i++){
                        imageUrlList.add("http://203.0.113.10:8080/dbb2" + event.getListData().get(i).get("imageUrl"));// 将焦点图片地址字符串添加到list中
                        titleList.add(event.getListData().get(i).get("title"));
                        id.add(event.getListData().get(i).get("id"));
                        imgUrl.add(event.getListData().get(i).get("imageUrl"));
                    }
                    initBanner(imageUrlList);
                }
            }

            @Override
            public void onFailure() {
                showToast("网络异常，请检查网络，然后重试");
            }
        }).post();
    }

    private void info() {
        // Until the first response sets the real mode, only loading more from the end is possible.
        lvArticleLists.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        datas = new ArrayList<Map<String, String>>();
        adapter = new NesListAdapter(this, datas);
        // The header is added before setAdapter, as older ListView versions require.
        lvArticleLists.getRefreshableView().addHeaderView(llAdView);
        lvArticleLists.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Starts the first page load before the refresh listener is attached.
        refreshList();
        lvArticleLists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the end moves to the next page only when no request is running; a
                // pull from the start resets to page 1.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && !isQuerying) {
                    page++;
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
                // The list reports two rows ahead of the data, so position 2 maps to datas index
                // 0.
                if (position < 2 || position - 2 >= datas.size()) {// the banner header or the loading row
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), BusinessDetailsWebView.class);
                L.d(datas.get(position - 2).get("id"));
                intent.putExtra("id", datas.get(position - 2).get("id"));
                intent.putExtra("title", datas.get(position - 2).get("title"));
                intent.putExtra("imgUrl", datas.get(position - 2).get("imageUrl"));
                intent.putExtra("content", datas.get(position - 2).get("intro"));
                intent.putExtra("tag", "NewsDetails");
                openActivity(intent);
            }
        });
    }

    /**
     * Clears the list and shows it empty before reloading page 1, so a full refresh never mixes
     * old and new rows.
     */
    private void refreshList() {
        page = 1;
        datas.clear();
        adapter.notifyDataSetChanged();
        isRefresh = false;
        queryData();
    }

    private void queryData() {
        // Calls made while a request is running are dropped, which keeps pages from loading twice.
        if (!isQuerying) {
            isQuerying = true;
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("boardID", boardId));
            params.add(new BasicNameValuePair("areaCode", ""));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(6)));
            params.add(new BasicNameValuePair("currentPage", String.valueOf(page)));
            new RequestData(getString(R.string.api_initFrontPage), params, new OnRequestDataListener() {
                @Override
                public void onSuccess(OnRequestDataEvent event) {
                    isQuerying = false;
                    if (event.getState()) {
                        if (event.getListData() == null || event.getListData().size() == 0) {
                            showToast("无记录");
                        } else {
                            // Results are appended, so each page adds to the rows already shown.
                            datas.addAll(event.getListData());
                            adapter.notifyDataSetChanged();
                            com.TelveRix.FT.util.T.showToast(getApplicationContext(), event.getMsg());
                        }
                    }
                    // Runs after success or failure state alike, so the pull indicator always
                    // closes.
                    lvArticleLists.onRefreshComplete();
                    // The total count is split into pages of six, rounding up; for a count of 14,
                    // 14 / 6 is about 2.33, which rounds up to 3 pages.
                    int pageCount = (int) Math.floor(Math.ceil(Float.valueOf(event.getCount())
                            / Float.valueOf(6.0F)));
                    // A count of six or fewer fits on one page, so only refresh from the start
                    // stays enabled.
                    if (Integer.valueOf(event.getCount()) <= 6) {
                        lvArticleLists.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // On the last page, loading more is switched off; otherwise both
                        // directions are allowed.
                        if (pageCount == page) {
                            lvArticleLists.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            lvArticleLists.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    isQuerying = false;
                    page -= 1;// the next pull asks for this page again
                    lvArticleLists.onRefreshComplete();
                }
            }).post();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; clicks from other views do nothing.
        switch (v.getId()) {
            case R.id.tvBack:
                back();
                break;
        }
    }
}
