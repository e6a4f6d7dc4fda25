/*
 * Shows a paged list of personnel, fetched ten at a time, with pull-to-refresh at both ends.
 * Pulling from the end asks for the next page and appends it; pulling from the start resets to
 * page 1, empties the list and fetches again. The isQuerying flag keeps at most one request in
 * flight. The isRefresh flag decides whether an empty result shows a toast (after a load-more
 * pull) or the empty-list label (on a first load or reset).
 */
package com.zenlazo.daibanbao.ui.agencyhall;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.PersonnelListAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 人员列表
 *
 */
public class PersonnelListActivity extends BaseActivity {

    private Button btnBack;
    private TextView tvBarTitle;
    private TextView tvNone;
    private PullToRefreshListView lvList;
    private PersonnelListAdapter adapter;

    /**
     * 1-based page number sent as pageIndex. It is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int page = 1; // 当前页
    /**
     * Set while a request is pending and cleared by both callbacks; queryData does nothing while
     * it is set.
     */
    private boolean isQuerying = false;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned after
     * initList.
     */
    private List<HashMap<String, String>> dataList;
    /**
     * True only after a load-more pull; refreshList sets it back to false.
     */
    private boolean isRefresh = false;
    private String title;

    @Override
    protected void loadViewLayout() {
        // 设置布局文件
        setContentView(R.layout.activity_listview);
    }

    @Override
    protected void findView() {
        btnBack = getViewById(R.id.btnBack);
        tvBarTitle = getViewById(R.id.tvBarTitle);
        tvNone = getViewById(R.id.tvNone);
        lvList = getViewById(R.id.lvList);
    }

    @Override
    protected void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void processLogic() {
        title = this.getIntent().getStringExtra("title");
        tvBarTitle.setText(title);
        initList();
        queryData();
    }

    private void initList() {
        lvList.setMode(PullToRefreshBase.Mode.BOTH);
        dataList = new ArrayList<HashMap<String, String>>();
        adapter = new PersonnelListAdapter(this, dataList);
        lvList.setAdapter(adapter);
        lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A load-more pull during a pending request is ignored, so no page number is
                // skipped; the pending request's callback then ends the pull animation.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && !isQuerying) {
                    page++;
                    isRefresh = true;
                    queryData();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    refreshList();
                }
            }
        });
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Resets paging and empties the rows before fetching, so the first page replaces the list
     * instead of being appended to it.
     */
    private void refreshList() {
        page = 1;
        dataList.clear();
        adapter.notifyDataSetChanged();
        isRefresh = false;
        queryData();
    }

    private void queryData() {
        if (!isQuerying) {
            isQuerying = true;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("pageIndex", String.valueOf(page)));
            // Pages hold ten rows; page 3 sends pageIndex=3 and pageSize=10.
            params.add(new BasicNameValuePair("pageSize", String.valueOf(10)));
            new RequestDialog(this, "", getString(R.string.api_PersonnelList), params, new OnRequestDataListener() {

                @Override
                public void onSuccess(OnRequestDataEvent event) {
                    isQuerying = false;
                    // A null or empty page after a load-more pull only shows a toast and keeps the
                    // rows. On a first load or reset it shows the empty-list label instead.
                    if (event.getListData() == null || event.getListData().size() == 0) {
                        if (isRefresh) {
                            showToast("无记录");
                        } else {
                            tvNone.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvNone.setVisibility(View.GONE);
                        // New rows are appended, so pages build up in order until a reset.
                        dataList.addAll(event.getListData());
                        adapter.notifyDataSetChanged();
                    }
                    // The pull animation ends in every outcome, so the list accepts another pull.
                    lvList.onRefreshComplete();
                }

                @Override
                public void onFailure() {
                    isQuerying = false;
                    page -= 1;// the next pull asks for this page again
                    showToast("网络异常，请检查网络，然后重试");
                    lvList.onRefreshComplete();
                }
            }).post();
        }
    }
}
