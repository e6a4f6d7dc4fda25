/*
 * Shows one driving school's signup details: processLogic takes the school id from the Intent,
 * sets up the package grid over an empty dataList, then queryData fetches the detail record by id.
 * A successful reply fills the header fields from the returned map through initInterface. The
 * package list is parsed separately from the st_packprice field of the raw response JSON and
 * appended to the same dataList the grid adapter holds. Tapping a package opens WebViewActivity on
 * that package's url, and tapping the phone row starts a call intent.
 */
package com.zenlazo.daibanbao.ui.drivingtest;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.DrivingSchoolGridAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.ui.common.WebViewActivity;
import com.zenlazo.daibanbao.util.JsonUtil;
import com.zenlazo.daibanbao.util.StringUtil;
import com.zenlazo.daibanbao.widget.CustomGridView;
import com.zenlazo.daibanbao.widget.CustomRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾校报名详情
 */
public class DrivingSchoolDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private Button btnBack;
	private TextView tvBarTitle, tvName, tvPrice, tvService, tvIntroduction, tvAddress, tvPhone;
	private CustomRatingBar rbRating;
	private ImageView ivImage;
	private CustomGridView gvGrid;
	private RelativeLayout rlPhone;
	
	private DrivingSchoolGridAdapter adapter;
	private HashMap<String,String> data;
	private String id;
	private List<HashMap<String,String>> dataList;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_drivingschool_detail);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		tvName = getViewById(R.id.tvName);
		tvPrice = getViewById(R.id.tvPrice);
		rbRating = getViewById(R.id.rbRating);
		tvService = getViewById(R.id.tvService);
		ivImage = getViewById(R.id.ivImage);
		tvIntroduction = getViewById(R.id.tvIntroduction);
		tvAddress = getViewById(R.id.tvAddress);
		gvGrid = getViewById(R.id.gvGrid);
		rlPhone = getViewById(R.id.rlPhone);
		tvPhone = getViewById(R.id.tvPhone);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		id = getIntent().getStringExtra("id");
		tvBarTitle.setText("驾校报名");
		initGridView();
		queryData();
	}
	
	/**
	 * 初始化报名项目
	 */
	private void initGridView(){
		// dataList is created once and shared with the adapter; later results are added to this
		// same list and announced with notifyDataSetChanged, so it must not be replaced by a new
		// list.
		dataList = new ArrayList<>();
		adapter = new DrivingSchoolGridAdapter(this, dataList);
		gvGrid.setAdapter(adapter);
		gvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Intent intent = new Intent();
				intent.setClass(DrivingSchoolDetailActivity.this, WebViewActivity.class);
				intent.putExtra("title", "驾校报名");
				// The grid has no header rows, so position indexes dataList directly, unlike the
				// one-row offset used in the school list screen.
				intent.putExtra("url", dataList.get(position).get("url"));
				openActivity(intent);
			}
		});
	}
	
	private void queryData(){
		new RequestDialog(
				this, 
				"", 
				getString(R.string.api_DrivingSchoolDetail) + "&id=" + id, 
				null, 
				new OnRequestDataListener() {
					@Override
					public void onSuccess(OnRequestDataEvent event) {
						if(event.getData() == null){
							showToast("无记录");
						}else{
							data = event.getData();
							initInterface();//填充界面
							try {
								// The package list is not in the flattened data map, so it is read
								// from the data object of the raw response; a missing data or
								// st_packprice key throws JSONException, which is only logged,
								// after the header fields are already shown.
								JSONObject object = new JSONObject(event.getRequestJson().getString("data"));
								List<HashMap<String, String>> tempList = new ArrayList<>();
								tempList = JsonUtil.parseHashMapList(object.getString("st_packprice"));
								if( tempList != null && tempList.size() > 0){//如果报名项目列表不为空
									dataList.addAll(JsonUtil.parseHashMapList(object.getString("st_packprice")));
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onFailure() {
						super.onFailure();
						showToast("网络异常，请检查网络，然后重试");
					}
				})
		.get();
	}
	
	/**
	 * 填充界面
	 */
	private void initInterface(){
		tvName.setText(data.get("st_name"));//驾校名称
		tvPrice.setText(data.get("st_price") + "万元");//价格
		// stevalue must be an integer string such as "4", which gives four stars; a null or
		// non-numeric value makes Integer.valueOf throw NumberFormatException.
		int level = Integer.valueOf(data.get("stevalue"));//评价星级
		rbRating.setRatings(level);
		tvService.setText(data.get("feaulservice"));//特色服务
		// An empty photo_path hides the image view instead of leaving a blank image area.
		if(StringUtil.isEmpty(data.get("photo_path"))){//上传的图片有的为空
			ivImage.setVisibility(View.GONE);
		}else{
			ImageLoader.getInstance().displayImage(data.get("photo_path"), ivImage, Constants.IMG_OPTION);
		}
		tvIntroduction.setText(data.get("introduction"));//驾校介绍
		tvAddress.setText(data.get("st_address"));//驾校地址
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				back();
				break;
			case R.id.rlPhone://联系方式
				// ACTION_CALL places the call at once rather than opening the dialer, which on
				// Android needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0000-00000000"));
				openActivity(intent);
				break;
		}
	}
	
}
