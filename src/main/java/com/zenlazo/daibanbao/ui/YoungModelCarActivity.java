/*
 * Shows a list of records fetched over HTTP in a pull-to-refresh list. Pulling down reloads from
 * page 1, and pulling up appends the next page. The refresh listener and the request callbacks
 * share the page counter, the isQuerying flag and the datas list. processLogic builds the list,
 * installs the listener and starts the first load.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.YoungModelCarAdapter;
import com.zenlazo.daibanbao.http.OnRequestExternalDataEvent;
import com.zenlazo.daibanbao.http.OnRequestExternalDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YoungModelCarActivity extends BaseActivity implements View.OnClickListener{
	
	private PullToRefreshListView lvModelCar;
	private YoungModelCarAdapter adapter;
	private List<Map<String, String>> datas;
	private TextView tvBack;
	private TextView tvBarTitle;
	
	/**
	 * One-based page number sent as the p parameter. refreshList resets it to 1, and each pull-up
	 * adds 1 before loading.
	 */
	private int page = 1;
	private boolean isRefresh = false;
	/**
	 * Set before a request starts and cleared in both callbacks, so queryData ignores calls while
	 * a request is pending.
	 */
	private boolean isQuerying = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_young_model_car);
	}

	@Override
	protected void findView() {
		lvModelCar = getViewById(R.id.lvModelCar);
		tvBack = getViewById(R.id.tvBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("嫩模豪车");
		datas = new ArrayList<Map<String, String>>();
		adapter = new YoungModelCarAdapter(this, datas);
		lvModelCar.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // info() rebinds a fresh list and adapter, sets both pull directions and installs the
        // refresh listener. setRefreshing then shows the spinner while page 1 loads.
        info();
        lvModelCar.setRefreshing();
        refreshList();
	}
	
	private void info(){
		lvModelCar.setMode(PullToRefreshBase.Mode.BOTH);
        datas = new ArrayList<Map<String, String>>();
        adapter = new YoungModelCarAdapter(this, datas);
        lvModelCar.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lvModelCar.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up only advances the page when no request is pending, so a pull during a
                // load does not skip a page. For example, with page 2 shown, a pull-up requests
                // page 3.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && !isQuerying) {
                    page++;
                    isRefresh = true;
                    queryData();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    refreshList();
                }
            }
        });
}
	
	  /**
	   * Clears the rows and notifies the adapter before fetching, so the old rows disappear at
	   * once and page 1 replaces them.
	   */
	  private void refreshList() {
	        page = 1;
	        datas.clear();
	        adapter.notifyDataSetChanged();
	        isRefresh = false;
	        queryData();
	    }
	
	 private void queryData(){
		 // Each request asks for six items of the page held in page.
		 String url = "http://203.0.113.10/jeecg/newsInterfaceController.do?news&catid=23&page_size=6&p="+page;
		 if(!isQuerying){
			 isQuerying = true;
			 RequestData rd = new RequestData(url, null, true, new OnRequestExternalDataListener() {
				
					@Override
					public void onSuccess(OnRequestExternalDataEvent event) {
						isQuerying = false;
						// Rows are appended to datas, so the pages accumulate. A null or empty
						// result adds nothing and shows a no-records toast instead.
						if(event.getListData() != null && event.getListData().size() != 0){
							datas.addAll(event.getListData());
							adapter.notifyDataSetChanged();
						}else{
							showToast("无记录");
						}
						// Must run in both callbacks, or the pull spinner stays visible.
						lvModelCar.onRefreshComplete();
					}
					
					@Override
					public void onFailure() {
						super.onFailure();
						isQuerying = false;
						page -= 1;// the next pull asks for this page again
						lvModelCar.onRefreshComplete();
						showToast("网络异常，请检查网络，然后重试");
					}
				});
			 rd.get();
		 }
	 }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	        case R.id.tvBack:  //返回
	        	this.back();
	            break;
		}
	}

}
