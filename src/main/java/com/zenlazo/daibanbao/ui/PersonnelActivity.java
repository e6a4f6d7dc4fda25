/*
 * Shows a paged, pull-to-refresh list of people, filtered by a post code picked from three radio
 * buttons. processLogic sets the post code to "1", builds the empty list and adapter in info, and
 * then starts a refresh. Pulling from the top calls refreshList, which resets to page 1 and clears
 * the rows. Pulling from the bottom moves to the next page and appends its rows. queryData sends
 * post, currentPage and a fixed pageSize of 6, runs only one request at a time, and on reply sets
 * whether bottom pulling stays enabled.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.PersonnelAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 人员公示
 */
public class PersonnelActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TextView tvBack, tvBarTitle;
    private PullToRefreshListView lvPayment;
    private List<Map<String, String>> datas;
    /**
     * One-based page number sent as currentPage; refreshList resets it to 1, a bottom pull
     * increments it and a failed request decrements it.
     */
    private int page = 1;
    private boolean isRefresh = false;
    /**
     * Guards queryData so that a pull made while a request is in flight sends nothing; both
     * onSuccess and onFailure clear it.
     */
    private boolean isQuerying = false;
    private PersonnelAdapter adapter;
    private LoadingDialog loadingDialog;
    private RadioGroup rgTop;
    /**
     * Sent as the "post" request parameter; processLogic replaces the initial text with "1" before
     * any request, and the radio buttons set it to "1", "2" or "3".
     */
    public String post = "代办人员";
    UserInfo userInfo = AppContext.getInstance().getUserInfo();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_personnel);
    }

    @Override
    protected void findView() {
        tvBack = getViewById(R.id.tvBack);
        tvBarTitle = getViewById(R.id.tvBarTitle);
        lvPayment = getViewById(R.id.lvPayment);
        rgTop = getViewById(R.id.rgTop);
    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(this);
        rgTop.setOnCheckedChangeListener(this);
    }

    @Override
    protected void processLogic() {
        tvBarTitle.setText("人员公示");
        post = "1";
        info();
        // Shows the refreshing header and loads the first page without the user pulling.
        lvPayment.setRefreshing();
        refreshList();
    }

    private void info() {
        // BOTH allows a top pull (reload) and a bottom pull (next page); queryData narrows this
        // once the last page is reached.
        lvPayment.setMode(PullToRefreshBase.Mode.BOTH);

        datas = new ArrayList<Map<String, String>>();
        adapter = new PersonnelAdapter(PersonnelActivity.this, datas);
        lvPayment.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        lvPayment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A bottom pull fetches the next page and appends it to datas, so earlier rows
                // stay.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && !isQuerying) {
                    page++;
                    isRefresh = true;
                    queryData();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    refreshList();
                }
            }
        });
        lvPayment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header is row 0, so position 1 is datas index 0.
                Intent intent = new Intent(PersonnelActivity.this, PersonnelDetailActivity.class);
                for (String key : new String[] { "lifePhoto", "name", "jobNumber", "post", "portfolio", "grade" }) {
                    intent.putExtra(key, datas.get(position - 1).get(key));
                }
                openActivity(intent);
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // The rows are cleared before the request, so the list shows empty until the reply
        // arrives.
        page = 1;
        datas.clear();
        adapter.notifyDataSetChanged();
        isRefresh = false;
        queryData();
    }

    /**
     * 请求查询人员数据
     */
    private void queryData() {
        // While a request is pending, the call does nothing: no dialog and no request.
        if (!isQuerying) {
            loadingDialog = new LoadingDialog(PersonnelActivity.this);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            isQuerying = true;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("post", post));
            params.add(new BasicNameValuePair("currentPage", String.valueOf(page)));
            // Page size is fixed at 6, the same divisor used for pageCount in onSuccess.
            params.add(new BasicNameValuePair("pageSize", String.valueOf(6)));
            new RequestData(getString(R.string.api_getUserInfoList),
                    params, new OnRequestDataListener() {
                @Override
                public void onSuccess(OnRequestDataEvent event) {
                    isQuerying = false;
                    if (event.getState()) {
                        // An empty page only shows a toast; the dialog is still dismissed and the
                        // pull mode is still recomputed below.
                        if (event.getListData() == null || event.getListData().size() == 0) {
                            showToast("无记录");
                        } else {
                            datas.addAll(event.getListData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    loadingDialog.dismiss();
                    lvPayment.onRefreshComplete();
                    // Total pages is count divided by 6, rounded up. For example, a count of 14
                    // gives ceil(2.33) = 3, so bottom pulling stays on for pages 1 and 2 and is
                    // turned off once page reaches 3.
                    int pageCount = (int) Math.floor(Math.ceil(Float.valueOf(event.getCount()) / Float.valueOf(6.0F)));
                    // Six or fewer records fit on one page, so only the top pull is left.
                    if (Integer.valueOf(event.getCount()) <= 6) {
                        lvPayment.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else if (pageCount == page) {
                        lvPayment.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        lvPayment.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                }

                @Override
                public void onFailure() {
                    // Clears the dialog, the refresh indicator and the guard, so a later pull can
                    // send a new request.
                    loadingDialog.dismiss();
                    isQuerying = false;
                    page -= 1;// the next pull asks for this page again
                    lvPayment.onRefreshComplete();
                }
            }).post();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.tvBack:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab maps to a post code and reloads the list from page 1 for that code.
        switch (checkedId) {
            case R.id.rbPayment:
                post = "1";
                refreshList();
                break;
            case R.id.rbTransaction:
                post = "2";
                refreshList();
                break;
            case R.id.rbEvaluate:
                post = "3";
                refreshList();
                break;
            default:
                break;
        }
    }
}
