/*
 * Shows a paged list of insurance-company entries fetched from the front-page API, with pull-down
 * to reload and pull-up to load the next page of six. info() configures the pull-to-refresh list
 * and creates the shared datas list and its adapter, and processLogic then starts the first load
 * through refreshList. refreshList resets to page one and clears datas, while a pull-up increments
 * page and appends. Both paths go through queryData, and the isQuerying flag limits it to one
 * request at a time. After each reply the list mode changes so that pull-up is offered only while
 * more pages remain.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.TelveRix.FT.util.T;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.NotifyCompanyAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NotifyCompanyActivity extends BaseActivity implements View.OnClickListener {
    // 保险公司的列表
    private PullToRefreshListView lvContactPolice;
    // 当前页数
    private int page = 1;
    private NotifyCompanyAdapter adapter;
    /**
     * Backing list shared with the adapter. refreshList clears it and each successful page appends
     * to it, and both are followed by notifyDataSetChanged.
     */
    private List<Map<String, String>> datas;
    private boolean isRefresh = false;
    /**
     * True from the moment a request is posted until either callback runs. queryData does nothing
     * while it is set.
     */
    private boolean isQuerying = false;
    private TextView tvBarTitle;
    private TextView tvBack;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_contact_police);
    }

    @Override
    protected void findView() {
        lvContactPolice = getViewById(R.id.lvContactPolice);
        tvBarTitle = getViewById(R.id.tvBarTitle);
        tvBack = getViewById(R.id.tvBack);
    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        tvBarTitle.setText("保险公司");
        // info() must run first because it creates datas and adapter, which refreshList then
        // clears and notifies.
        info();
        // 执行刷新操作
        lvContactPolice.setRefreshing();
        refreshList();
    }

    private void info() {
        // 设置下拉刷新或者上拉加载
        lvContactPolice.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置上拉加载文本
        ILoadingLayout endLabels = lvContactPolice.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开加载...");
        datas = new ArrayList<Map<String, String>>();


        adapter = new NotifyCompanyAdapter(this, datas);

        lvContactPolice.setAdapter(adapter);
        // 刷新数据
        adapter.notifyDataSetChanged();

        // 下拉刷新与上拉加载数据的监听器
        lvContactPolice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up advances the page only when no request is pending, so pulling during a
                // load cannot skip a page. A pull-down always resets the list.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && !isQuerying) {
                    // 上拉加载
                    page += 1;
                    isRefresh = true;
                    queryData();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // 下拉刷新
                    refreshList();
                }
            }
        });
        // 列表条目的监听器
        lvContactPolice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * <p>标题: refreshList</p>
     * <p>描述: 刷新列表</p>
     * <p>返回: void</p>
     */
    private void refreshList() {
        // page is reset before clearing so the next request asks for page one and its rows replace
        // the old ones instead of following them.
        page = 1;
        datas.clear();
        adapter.notifyDataSetChanged();
        isRefresh = false;
        queryData();
    }

    /**
     * <p>标题: queryData</p>
     * <p>描述: 获取列表数据</p>
     * <p>返回: void</p>
     */
    private void queryData() {
        if (!isQuerying) {
            isQuerying = true;
            // 执行网络请求或其他业务处理
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The board id, the empty area code and the page size are fixed. The page size 6 must
            // match the divisor used for the page count in onSuccess.
            params.add(new BasicNameValuePair("boardID", String.valueOf(79)));
            params.add(new BasicNameValuePair("areaCode", ""));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(6)));
            params.add(new BasicNameValuePair("currentPage", String.valueOf(page)));
            RequestData request = new RequestData(getString(R.string.api_initFrontPage), params,
                    new OnRequestDataListener() {

                        @Override
                        public void onSuccess(OnRequestDataEvent event) {
                            // The flag is cleared before anything else, so whatever the handling
                            // below does, later queries are not blocked.
                            isQuerying = false;
                            if (event.getState()) {
                                if (event.getListData() != null && event.getListData().size() != 0) {
                                    // 添加数据
                                    datas.addAll(event.getListData());
                                    adapter.notifyDataSetChanged();
                                    T.showToast(getApplicationContext(), event.getMsg());
                                } else {
                                    showToast("无记录");
                                }
                            }
                            // 设置刷新完成
                            lvContactPolice.onRefreshComplete();
                            // 获取总页数
                            int pageCount = (int) Math.floor(Math.ceil(Float.valueOf(event.getCount())
                                    / Float.valueOf(6.0F)));
                            // Page count is ceil(count / 6). A count of 13 gives ceil(2.17) = 3
                            // pages. Six or fewer records, or having just loaded the last page,
                            // leaves only pull-down; otherwise pull-up stays available. This runs
                            // even when the state is false, and the count must parse as a number.
                            if (Integer.valueOf(event.getCount()) <= 6) {
                                // 判断是否有更多数据
                                lvContactPolice.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else if (pageCount == page) {
                                lvContactPolice.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                lvContactPolice.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }

                        @Override
                        public void onFailure() {
                            // The flag is restored and the page step is undone so a later pull can
                            // post a request again.
                            isQuerying = false;
                            page -= 1;// the next pull asks for this page again
                            // 设置刷新完成
                            lvContactPolice.onRefreshComplete();
                        }
                    });
            request.post();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                back();
                break;
        }
    }
}
