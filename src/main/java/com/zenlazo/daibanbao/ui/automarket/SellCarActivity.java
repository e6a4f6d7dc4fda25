/*
 * Collects the details of a used car for sale, either as a new listing or, when started with
 * isIssue and an id, by loading an existing listing to edit and to switch its listed state.
 * processLogic sets up the photo grid with a placeholder tile, and in edit mode queryData fetches
 * the record and initInterface copies it into the form. Selector rows open pickers that fill both
 * the visible text and a hidden id: the car model activity, date dialogs, a gearbox list fetched
 * once, and a transfer fee choice. btnSubmitClick checks the fields in a fixed order,
 * Base64-encodes the shown photos and posts them to the create or the modify endpoint.
 */
package com.zenlazo.daibanbao.ui.automarket;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.SellCarGridAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.ui.common.CarChooseListActivity;
import com.zenlazo.daibanbao.util.BitmapUtil;
import com.zenlazo.daibanbao.util.JsonUtil;
import com.zenlazo.daibanbao.util.Log;
import com.zenlazo.daibanbao.util.StringUtil;
import com.zenlazo.daibanbao.widget.CustomGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 卖车
 */
public class SellCarActivity extends BaseActivity implements View.OnClickListener {
	private TextView  tvBarTitle, tvModels, tvRegTime, tvGearbox, tvTransferFees, tvInsurance, tvInspection;
	private EditText etName, etPhone, etMileage, etEmissions, etPrice, etContent;
	private CustomGridView gvGrid;
	private Button btnSubmit, btnBack,btnIssue;
	private LinearLayout llModels, llRegTime, llGearbox, llTransferFees, llInsurance, llInspection;
	/**
	 * photoList backs the grid: real photos hold a "url", and the defaultPhoto placeholder stays
	 * last while there are fewer than six photos. gearboxList caches the gearbox options after the
	 * first fetch.
	 */
	private List<HashMap<String, String>> photoList, gearboxList;
	private SellCarGridAdapter adapter;
	/**
	 * defaultPhoto is the single shared placeholder map, so contains() and re-adding it work by
	 * identity of this one instance. data holds the fetched listing in edit mode.
	 */
	private HashMap<String, String> defaultPhoto,data;
	/**
	 * Hidden ids sent on submit; each is paired with a TextView whose text still reads the
	 * placeholder until a choice is made.
	 */
	private String modelsId, gearboxId, transferFees ,id;
	private boolean isIssue;
	/**
	 * Listed state from the server record; issueState sends the opposite value.
	 */
	private int state;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_sellcar);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		btnIssue = getViewById(R.id.btnIssue);
		gvGrid = getViewById(R.id.gvGrid);
		llModels = getViewById(R.id.llModels);
		tvModels = getViewById(R.id.tvModels);
		llRegTime = getViewById(R.id.llRegTime);
		tvRegTime = getViewById(R.id.tvRegTime);
		etMileage = getViewById(R.id.etMileage);
		etEmissions = getViewById(R.id.etEmissions);
		llGearbox = getViewById(R.id.llGearbox);
		tvGearbox = getViewById(R.id.tvGearbox);
		etPrice = getViewById(R.id.etPrice);
		llTransferFees = getViewById(R.id.llTransferFees);
		tvTransferFees = getViewById(R.id.tvTransferFees);
		llInsurance = getViewById(R.id.llInsurance);
		tvInsurance = getViewById(R.id.tvInsurance);
		llInspection = getViewById(R.id.llInspection);
		tvInspection = getViewById(R.id.tvInspection);
		etContent = getViewById(R.id.etContent);
		etName = getViewById(R.id.etName);
		etPhone = getViewById(R.id.etPhone);
		btnSubmit = getViewById(R.id.btnSubmit);
	}

	/**
	 * Every selector row and button goes to the single onClick switch; only the photo grid has its
	 * own listener.
	 */
	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btnIssue.setOnClickListener(this);
		llModels.setOnClickListener(this);
		llRegTime.setOnClickListener(this);
		llGearbox.setOnClickListener(this);
		llTransferFees.setOnClickListener(this);
		llInsurance.setOnClickListener(this);
		llInspection.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		gvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any tile opens the photo chooser while there is room. With 5 photos plus the
				// placeholder the count is 6 and the placeholder is present, so it opens; with 6
				// real photos it does nothing.
				if (parent.getCount() < 6 || (parent.getCount()==6&&photoList.contains(defaultPhoto))) {
					showPhotoDialog();
				}
				
			}
		});
	}

	/**
	 * Runs after findView, because it uses tvBarTitle, gvGrid and btnIssue; a new form starts with
	 * only the placeholder tile, and btnIssue stays visible only in edit mode.
	 */
	@Override
	protected void processLogic() {
		isIssue = getIntent().getBooleanExtra("isIssue",false);
		tvBarTitle.setText("卖车");
		photoList = new ArrayList<HashMap<String, String>>();
        defaultPhoto = new HashMap<String, String>();
        // The id "-1" marks the placeholder, so btnSubmitClick skips this tile when encoding
        // photos; its url is empty.
        defaultPhoto.put("id", "-1");
        defaultPhoto.put("url", "");
        photoList.add(defaultPhoto);
		adapter = new SellCarGridAdapter(this, photoList);
		gvGrid.setAdapter(adapter);
		data = new HashMap<String,String>();
		if (isIssue) {
			id = getIntent().getStringExtra("id");
			queryData();
		}else{
			btnIssue.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the listing being edited by its id; the first row of the list data becomes data.
	 */
	private void queryData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id",id));
		new RequestDialog(this, "",getString(R.string.api_IssueDetail), params,
				new OnRequestDataListener() {
					@Override
					public void onSuccess(OnRequestDataEvent event) {
						if (event.getListData() == null || event.getListData().size() == 0) {
							showToast("无记录");
						}else{
							data = event.getListData().get(0);
							List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
							// The server "urls" field is parsed into photo maps that replace the
							// grid contents, so existing photos show before any new ones are
							// added.
							dataList.addAll(JsonUtil.parseHashMapList(data.get("urls")));
							if (dataList != null && dataList.size() > 0) {
								photoList.clear();
								for (HashMap<String, String> map : dataList) {
									photoList.add(map);
								}
								// Keeps the add tile only while there is room: 4 server photos
								// give 5 tiles, 6 give none.
								if (photoList.size() < 6 ) {
									photoList.add(defaultPhoto);
								}
								adapter.notifyDataSetChanged();
							}
							// Runs whenever a record came back, even when it had no photos.
							initInterface();
						}
					}

					@Override
					public void onFailure() {
						showToast("网络异常，请检查网络，然后重试");
					}
				}).post();
	}
	/**
	 * Toggles the listing: state 0 sends "1", any other state sends "0".
	 */
	private void issueState() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id",id));
		if (state==0) {
			params.add(new BasicNameValuePair("state","1"));
		}else{
			params.add(new BasicNameValuePair("state","0"));
		}
		new RequestDialog(this, "",getString(R.string.api_IssueState), params,
				new OnRequestDataListener() {
					@Override
					public void onSuccess(OnRequestDataEvent event) {
						// Only a successful reply closes the screen; otherwise the message is
						// shown and the form stays open.
						if (event.getState()) {
							showToast(event.getMsg());
							finish();
						}else{
							showToast(event.getMsg());
						}
					}

					@Override
					public void onFailure() {
						showToast("网络异常，请检查网络，然后重试");
					}
				}).post();
	}
	/**
	 * Copies data into the form and sets the hidden ids, so a resubmit without changes still
	 * passes validation and sends the same ids.
	 */
	private void initInterface() {
		// state picks the btnIssue label: 0 shows the text for listing and anything else shows the
		// text for unlisting.
		state = Integer.valueOf(data.get("state"));
		if (state==0) {
			btnIssue.setText("上架");
		}else{
			btnIssue.setText("下架");
		}
		tvModels.setText(data.get("title"));
		tvModels.setTextColor(getResources().getColor(R.color.black_color));
		modelsId = data.get("carBrandId");
		// Empty dates keep the placeholder text, which btnSubmitClick treats as not chosen.
		if (StringUtil.isEmpty(data.get("sp_time"))) {
			tvRegTime.setText("请选择");
		}else{
			tvRegTime.setText(data.get("sp_time"));
			tvRegTime.setTextColor(getResources().getColor(R.color.black_color));
		}
		etMileage.setText(data.get("mileage"));
		etEmissions.setText(data.get("air_count"));
		tvGearbox.setText(data.get("gear_name"));
		tvGearbox.setTextColor(getResources().getColor(R.color.black_color));
		gearboxId = data.get("gearBoxId");
		etPrice.setText(data.get("price"));
		tvTransferFees.setText(data.get("transfer_fee"));
		tvTransferFees.setTextColor(getResources().getColor(R.color.black_color));
		// The visible transfer fee text comes from transfer_fee, but the hidden value is read from
		// transferFreeId.
		transferFees = data.get("transferFreeId");
		if (StringUtil.isEmpty(data.get("safe_end_time"))) {
			tvInsurance.setText("请选择");
		}else{
			tvInsurance.setText(data.get("safe_end_time"));
			tvInsurance.setTextColor(getResources().getColor(R.color.black_color));
		}
		if (StringUtil.isEmpty(data.get("check_end_time"))) {
			tvInspection.setText("请选择");
		}else{
			tvInspection.setText(data.get("check_end_time"));
			tvInspection.setTextColor(getResources().getColor(R.color.black_color));
		}
		etContent.setText(data.get("description"));
		etName.setText(data.get("name")); 
		etPhone.setText(data.get("mobile")); 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llModels:
			Intent intent = new Intent();
			intent.setClass(this, CarChooseListActivity.class);
			// Request code 0 is handled in onActivityResult, which reads the chosen model's id and
			// name.
			startActivityForResult(intent, 0);
			break;
		case R.id.llRegTime:
			showTimeDialog(0);
			break;
		case R.id.llGearbox:
			queryGearbox();
			break;
		case R.id.llTransferFees:
			showTransferFeesDialog();
			break;
		case R.id.llInsurance:
			showTimeDialog(1);
			break;
		case R.id.llInspection:
			showTimeDialog(2);
			break;
		case R.id.btnSubmit:
			btnSubmitClick();
			break;
		case R.id.btnBack:
			back();
			break;
		case R.id.btnIssue:
			issueState();
			break;
		}
	}
	
	/**
	 * Request code 0 returns a car model, 10001 a gallery image and 10002 a camera capture; each
	 * photo result turns the trailing placeholder into a real photo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK && data != null) {
				modelsId = data.getStringExtra("id");
				tvModels.setText(data.getStringExtra("name"));
				tvModels.setTextColor(getResources().getColor(R.color.black_color));
			}
			break;
		//图库	
		case 10001:
			if (resultCode == RESULT_OK) {
				// Turns the content Uri into a file path through the MediaStore DATA column, and
				// that path is stored as the tile's url.
				Uri selectedImage = data.getData();
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumns, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
				String picturePath = cursor.getString(columnIndex);
				Log.i("pic path:" + picturePath);
				cursor.close();
				// Drops the last entry, which is the placeholder because the chooser only opens
				// while there is room, then adds the new photo and appends the placeholder again
				// if the grid is still under six.
				photoList.remove(photoList.size()-1);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("url", picturePath);
				photoList.add(map);
				if (gvGrid.getCount()<6) {
					photoList.add(defaultPhoto);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		//拍照	
		case 10002:
			if (resultCode == RESULT_OK) {
				// The capture intent passes no output file, so the camera returns only the bitmap
				// in the "data" extra; it is saved as a JPEG at quality 100 in the app cache
				// directory under a timestamp name.
				String fileName = DateFormat.format("yyyyMMdd_HHmmss",
						Calendar.getInstance(Locale.CHINA)) + ".jpg";
				Bitmap image = (Bitmap) data.getExtras().get("data");
				FileOutputStream fos = null;
				File dirPath = new File(AppContext.getCacheDirPath());
				dirPath.mkdirs();
				String filePath = dirPath.getPath() + File.separator + fileName;
				try {
					fos = new FileOutputStream(filePath);
					image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (fos != null) {
							fos.flush();
							fos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Log.i("pic path:" + filePath);
				// Swaps the placeholder for the new photo in the same way as the gallery case.
				photoList.remove(photoList.size()-1);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("url", filePath);
				photoList.add(map);
				if (gvGrid.getCount()<6) {
					photoList.add(defaultPhoto);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	/**
	 * type selects the target field: 0 is the registration date, 1 insurance expiry, 2 inspection
	 * expiry. The picker opens on today's date.
	 */
	private void showTimeDialog(final int type) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		c.setTime(mydate);
		DatePickerDialog dpd = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						if (type==0) {
							// The month is zero-based in the callback, so 1 is added; numbers are
							// not zero-padded, so monthOfYear 2 and dayOfMonth 5 end in "-3-5".
							tvRegTime.setText(year + "-"+ (monthOfYear + 1) + "-" + dayOfMonth);
							tvRegTime.setTextColor(getResources().getColor(R.color.black_color));
						}else if(type==1){
							tvInsurance.setText(year + "-"+ (monthOfYear + 1) + "-" + dayOfMonth);
							tvInsurance.setTextColor(getResources().getColor(R.color.black_color));
						}else if(type==2){
							tvInspection.setText(year + "-"+ (monthOfYear + 1) + "-" + dayOfMonth);
							tvInspection.setTextColor(getResources().getColor(R.color.black_color));
						}
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		if (type==0) {
			dpd.setTitle("上牌日期");
		}else if(type==1){
			dpd.setTitle("保险到期时间");
		}else if(type==2){
			dpd.setTitle("车检到期时间");
		}
		dpd.show();
	}
	
	/**
	 * Checks fields in form order, and the first failure shows a toast and stops; text fields also
	 * get focus. The login check comes last, before anything is encoded.
	 */
	private void btnSubmitClick() {
		// A selector counts as chosen only if it has a hidden id and its text is no longer the
		// placeholder.
		if (StringUtil.isEmpty(modelsId)||tvModels.getText().toString().equals("请选择")) {
			showToast("请选择车型");
		}else if(tvRegTime.getText().toString().equals("请选择")){
			showToast("请选择上牌日期");
		}else if(StringUtil.isEmpty(etMileage.getText().toString())){
			showToast("请输入行驶里程");
			etMileage.requestFocus();
		}else if(StringUtil.isEmpty(etEmissions.getText().toString())){
			showToast("请输入排气量");
			etEmissions.requestFocus();
		}else if(StringUtil.isEmpty(gearboxId)||tvGearbox.getText().toString().equals("请选择")){
			showToast("请选择变速箱");
		}else if(StringUtil.isEmpty(etPrice.getText().toString())){
			showToast("请输入汽车卖价");
			etPrice.requestFocus();
		}else if(StringUtil.isEmpty(transferFees)||tvTransferFees.getText().toString().equals("请选择")){
			showToast("请选择是否包含过户费");
		}else if(tvInsurance.getText().toString().equals("请选择")){
			showToast("请选择保险到期时间");
		}else if(tvInspection.getText().toString().equals("请选择")){
			showToast("请选择车检到期时间");
		}else if(StringUtil.isEmpty(etName.getText().toString())){
			showToast("请输入姓名");
			etName.requestFocus();
		}else if(StringUtil.isEmpty(etPhone.getText().toString())){
			showToast("请输入电话号码");
			etPhone.requestFocus();
		}else if(AppContext.getInstance().getUserInfo() == null){
			showToast("请先登录");
		}else{
			StringBuffer sbPhotos = new StringBuffer();
			// Walks the grid's own items, so new and server photos are all sent again as image
			// data, not as paths or urls.
			for (int i = 0; i < gvGrid.getCount(); i++) {
				HashMap<String, String> map = (HashMap<String, String>) gvGrid.getItemAtPosition(i);
				// Skips only the placeholder tile; a photo map with no "id" (a new photo) is
				// encoded.
				if (map.get("id")==null||!map.get("id").equals("-1")) {
					//图片转为Base64
				    ImageView ivImage = (ImageView) gvGrid.getChildAt(i).findViewById(R.id.ivImage);
				    ivImage.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(ivImage.getDrawingCache());
                    // Each photo is followed by "#.jpg^", so two photos give "A#.jpg^B#.jpg^".
                    sbPhotos.append(BitmapUtil.bitmapToBase64(bitmap)).append("#.jpg^");
                    ivImage.setDrawingCacheEnabled(false);
				}
			}
			// Trims the trailing separator, so the example becomes "A#.jpg^B#.jpg"; with no photos
			// an empty string is sent.
			String photo = sbPhotos.length() > 0 ? sbPhotos.toString().substring(0, sbPhotos.toString().length()-1) : "";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Edit mode names the record by id, while a new listing sends the logged-in user's id
			// and username as creator.
			if (isIssue) {
				params.add(new BasicNameValuePair("id",id));
			}else{
				params.add(new BasicNameValuePair("create_by", AppContext.getInstance().getUserInfo().getId()));
				params.add(new BasicNameValuePair("create_name", AppContext.getInstance().getUserInfo().getUsername()));
			}
			params.add(new BasicNameValuePair("car_type_id", modelsId));
			params.add(new BasicNameValuePair("sp_time", tvRegTime.getText().toString()));
			params.add(new BasicNameValuePair("mileage", etMileage.getText().toString()));
			params.add(new BasicNameValuePair("air_count", etEmissions.getText().toString()));
			params.add(new BasicNameValuePair("gear_box_id", gearboxId));
			params.add(new BasicNameValuePair("price", etPrice.getText().toString()));
			params.add(new BasicNameValuePair("transfer_fee", transferFees));
			params.add(new BasicNameValuePair("safe_end_time", tvInsurance.getText().toString()));
			params.add(new BasicNameValuePair("check_end_time", tvInspection.getText().toString()));
			params.add(new BasicNameValuePair("description", etContent.getText().toString()));
			params.add(new BasicNameValuePair("name", etName.getText().toString()));
			params.add(new BasicNameValuePair("pics", photo));
			params.add(new BasicNameValuePair("mobile", etPhone.getText().toString()));
			String url;
			if (isIssue) {
				url = getString(R.string.api_IssueModify);
			}else{
			    url = getString(R.string.api_SellCar);
			}
			new RequestDialog(this, "正在提交...",url, params,
					new OnRequestDataListener() {
						@Override
						public void onSuccess(OnRequestDataEvent event) {
							// Shows the reply message and closes on any reply, whatever its state,
							// unlike issueState.
							showToast(event.getMsg());
							finish();
						}

						@Override
						public void onFailure() {
							showToast("网络异常，请检查网络，然后重试");
						}
					}).post();
		}
	}
	
	/**
	 * The hidden value is the chosen index as a string: "0" for the first item and "1" for the
	 * second.
	 */
	public void showTransferFeesDialog() {
		final String[] items = new String[] { "不包含", "包含" };
		AlertDialog dlg = new AlertDialog.Builder(SellCarActivity.this)
		.setTitle("选择是否包含过户费")
		.setItems(items,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
						tvTransferFees.setText(items[which]);
						tvTransferFees.setTextColor(getResources().getColor(R.color.black_color));
						transferFees = which+"";
					}
				}).create();
		dlg.show();
	}

	/**
	 * Item 0 opens the gallery picker (10001) and item 1 the camera (10002); both return through
	 * onActivityResult.
	 */
	public void showPhotoDialog() {
		final String[] items = new String[] { "相册", "拍照" };
		AlertDialog dlg = new AlertDialog.Builder(SellCarActivity.this)
				.setTitle("图片选择").setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}

						if (which == 0) {
							Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent,10001);
						} else {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(intent,10002);
						}

					}
				}).create();
		dlg.show();
	}
	
	/**
	 * Fetches gearbox options by GET only while the cache is empty, and later clicks reuse them.
	 */
	public void queryGearbox(){
		if (gearboxList!=null&&gearboxList.size()!=0) {
			showGearboxDialog();
		}else{
			// Starts with an empty list so a failed or empty reply leaves the cache empty, and the
			// next click fetches again.
			gearboxList = new ArrayList<HashMap<String, String>>();
			new RequestDialog(this, "",getString(R.string.api_Gearbox), null,
					new OnRequestDataListener() {

						@Override
						public void onSuccess(OnRequestDataEvent event) {
							if (event.getListData() != null && event.getListData().size() != 0) {
								gearboxList = event.getListData();
								showGearboxDialog();
							}else{
								showToast("暂无变速箱信息");
							}
						}

						@Override
						public void onFailure() {
							showToast("网络异常，请检查网络，然后重试");
						}
					}).get();
		}
	}
	
	/**
	 * Labels come from gear_name in list order, so the clicked index maps straight back to the
	 * same entry's id.
	 */
	private void showGearboxDialog(){
		final String[] items = new String[gearboxList.size()];
		for (int i = 0; i < gearboxList.size(); i++) {
			items[i] = gearboxList.get(i).get("gear_name");
		}
		AlertDialog dlg = new AlertDialog.Builder(SellCarActivity.this)
		.setTitle("选择变速箱")
		.setItems(items,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
						tvGearbox.setText(items[which]);
						tvGearbox.setTextColor(getResources().getColor(R.color.black_color));
						gearboxId = gearboxList.get(which).get("id");
					}
				}).create();
		dlg.show();
	}
}
