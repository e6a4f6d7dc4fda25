/*
 * Collects a plate number, a city and, when that city needs them, engine and frame numbers, then
 * opens TrafficViolationActivity with them as extras. The city list and the vehicle list both
 * answer through onActivityResult under REQUEST_CODE. Result code 1 marks a vehicle and 2 marks a
 * city. A city result sets engineno and classno, and with them the visibility, hint and length
 * limit of the engine and frame rows. A vehicle result fills those fields, cut to the last
 * engineno or classno characters when those are positive. The plate prefix comes from the city's
 * abbreviation, the chosen vehicle or a popup of region characters, and tag stops a later city
 * result from replacing a prefix set by the popup or the vehicle list.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TelveRix.FT.util.StringUtil;
import com.TelveRix.FT.view.RoundButton;
import com.TelveRix.FT.view.SelectPicPopupWindow;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

public class EnquiriesOffenceActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvBarTitle;	// 标题栏
	private TextView tvBack;	// 返回
	private Button btnSubmit;	// 提交
	private TextView tvCityChoose; // 城市选择
	private TextView tvAdd;	// 添加
	private RoundButton tvChoice;	// 选择车辆
	private EditText etLicense; // 车牌号码
	private TextView tvChoose;	// 车牌前缀
	private LinearLayout llEngineNumber;	// 发动机号后几位布局
	private EditText etEngine;	// 发动机号后几位
	private LinearLayout llIdentifyNumber;	// 车辆识别代号后几位布局
	private EditText etIdentification;	//车辆识别代号后几位
	private EditText etRemarks;	// 备注
	
	/**
	 * Both the city screen and the vehicle screen are started with this code, so onActivityResult
	 * tells their answers apart by resultCode.
	 */
	private static final int REQUEST_CODE = 1;
	/**
	 * Count of trailing engine-number characters the current city asks for; 0 means the full
	 * number. Only a city result sets it, and a vehicle result reads it when filling etEngine.
	 */
	private int engineno = 0;	// 发动机最后几位
	private int classno = 0;	// 车架号最后几位
	private String cityCode; // 城市Code
	
	/**
	 * Captured once when the activity is built and never re-read here, so if it was null then,
	 * tvChoice keeps asking to log in.
	 */
	UserInfo userInfo=AppContext.getInstance().getUserInfo();

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_enquiries_offence);
	}

	@Override
	protected void findView() {
		tvBarTitle=getViewById(R.id.tvBarTitle);
		tvBack=getViewById(R.id.tvBack);
		btnSubmit=getViewById(R.id.btnSubmit);
		tvCityChoose=getViewById(R.id.tvCityChoose);
		tvAdd=getViewById(R.id.tvAdd);
		tvChoice=getViewById(R.id.tvChoice);
		etLicense=getViewById(R.id.etLicense);
		tvChoose=getViewById(R.id.tvChoose);
		llEngineNumber=getViewById(R.id.llEngineNumber);
		etEngine=getViewById(R.id.etEngine);
		llIdentifyNumber=getViewById(R.id.llIdentifyNumber);
		etIdentification=getViewById(R.id.etIdentification);
		etRemarks=getViewById(R.id.etRemarks);
	}
	
	// 用来接收每个activity返回的数据
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        // Result code 0 (RESULT_CANCELED) is skipped; the vehicle and city screens answer with 1
        // and 2.
        if (0 != resultCode) {
			if (REQUEST_CODE == requestCode) {
				Bundle bundle = data.getExtras();
				switch (resultCode) {
				case 1: // 车辆列表返回过来的数据
					mNumber = bundle.getString("car_number");
					ngNumber = bundle.getString("ng_number");
					recNumber = bundle.getString("rec_number");
					// The first character of the car number becomes the prefix in tvChoose and the
					// rest, spaces removed, goes to etLicense; e.g. "粤B 12345" gives "粤" and
					// "B12345".
					tvChoose.setText(mNumber.subSequence(0, 1));
					etLicense.setText(mNumber.replaceAll(" ", "").subSequence(
							1, mNumber.replaceAll(" ", "").length()));
					// Keeps only the last engineno characters; e.g. engineno 6 with a 10-character
					// engine number takes indexes 4 to 9.
					if (engineno > 0) { // 选择车辆时，只显示发动机号后几位
						etEngine.setText(ngNumber.subSequence(ngNumber.length()-engineno, ngNumber.length()));
					}else {
						etEngine.setText(ngNumber);
					}
					if (classno > 0) { // 选择车辆时，只显示车架号后几位
						etIdentification.setText(recNumber.subSequence(recNumber.length()-classno, recNumber.length()));
					}else {
						etIdentification.setText(bundle.getString("rec_number"));
					}
					etRemarks.setText(bundle.getString("remark"));
					break;
				case 2: // 城市列表返回过来的数据
					// Both rows are hidden first and shown again below only if this city requires
					// them.
					llEngineNumber.setVisibility(View.GONE);
					llIdentifyNumber.setVisibility(View.GONE);
					// The city's abbreviation becomes the prefix only while no prefix has been set
					// by the popup or by opening the vehicle list.
					if (!tag) {
						tvChoose.setText(bundle.getString("abbr"));
					}
					tvCityChoose.setText(bundle.getString("city_name"));
					cityCode=bundle.getString("city_code");
					// engine "1" means the city needs an engine number. With engineno > 0 it asks
					// for that many trailing characters, with a matching hint and length limit;
					// otherwise it asks for the full number, up to 18 characters. A number from an
					// earlier vehicle is cut again to match.
					if (bundle.getString("engine").equals("1")) {
						engineno = Integer.valueOf(bundle.getString("engineno")); // 发动机号后几位
						llEngineNumber.setVisibility(View.VISIBLE);
						if (Integer.valueOf(bundle.getString("engineno")) > 0) {
							if (!StringUtil.isEmpty(ngNumber)) {
								etEngine.setText(ngNumber.subSequence(ngNumber.length()-engineno, ngNumber.length()));
							}
							etEngine.setHint("请输入车辆发动机号后"
									+ bundle.getString("engineno") + "位");
							etEngine.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									Integer.valueOf(bundle
											.getString("engineno"))) });
						} else {
							if (!StringUtil.isEmpty(ngNumber)) {
								etEngine.setText(ngNumber);
							}
							etEngine.setHint("请输入车辆完整发动机号");
							etEngine.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									18) });
						}
					} else {
						llEngineNumber.setVisibility(View.GONE);
					}
					
					
					// Same rule for the frame number, driven by class and classno.
					if (bundle.getString("class").equals("1")) {
						classno = Integer.valueOf(bundle.getString("classno")); // 车架号后几位
						llIdentifyNumber.setVisibility(View.VISIBLE);
						if (Integer.valueOf(bundle.getString("classno")) > 0) {
							if (!StringUtil.isEmpty(recNumber)) {
								etIdentification.setText(recNumber.subSequence(recNumber.length()-classno, recNumber.length()));
							}
							etIdentification.setHint("请输入车辆车架号后"
									+ bundle.getString("classno") + "位");
							etIdentification.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									Integer.valueOf(bundle
											.getString("classno"))) });
						} else {
							if (!StringUtil.isEmpty(recNumber)) {
								etIdentification.setText(recNumber);
							}
							etIdentification.setHint("请输入车辆完整车架号");
							etIdentification
									.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
											18) });
						}
					} else {
						llIdentifyNumber.setVisibility(View.GONE);
					}
					
				default:
					break;
				}
			}
        }
    }

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		tvCityChoose.setOnClickListener(this);
		tvChoice.setOnClickListener(this);
		tvChoose.setOnClickListener(this);
		
		etEngine.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The watcher removes itself before setText so that upper-casing does not fire
				// afterTextChanged again, and the cursor is saved and restored because setText
				// resets it.
				etEngine.removeTextChangedListener(this);
				index = etEngine.getSelectionStart();
				etEngine.setText(s.toString().toUpperCase());
				etEngine.setSelection(index);
				etEngine.addTextChangedListener(this);
			}
		});

		// Same upper-casing pattern as etEngine; all three watchers share the index field.
		etIdentification.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {	}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {	}
			@Override
			public void afterTextChanged(Editable s) {
				etIdentification.removeTextChangedListener(this);
				index = etIdentification.getSelectionStart();
				etIdentification.setText(s.toString().toUpperCase());
				etIdentification.setSelection(index);
				etIdentification.addTextChangedListener(this);
			}
		});

		// 车牌输入内容转为大写
		etLicense.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				etLicense.removeTextChangedListener(this);
				index = etLicense.getSelectionStart();
				etLicense.setText(s.toString().toUpperCase());
				etLicense.setSelection(index);
				etLicense.addTextChangedListener(this);
			}
		});
	}

	@Override
	protected void processLogic() {
		// The engine and frame rows stay hidden until a city result decides which ones are needed.
		tvAdd.setVisibility(View.GONE);
		llEngineNumber.setVisibility(View.GONE);
		llIdentifyNumber.setVisibility(View.GONE);
		tvBarTitle.setText("违章查询");
	}

	private SelectPicPopupWindow mPopupWindow; // 自定义弹出框
	/**
	 * True once the prefix came from the popup or from opening the vehicle list; it stops a city
	 * result from overwriting that prefix.
	 */
	private boolean tag = false;
	private String mNumber="";
	/**
	 * ngNumber and recNumber keep the last vehicle's full engine and frame numbers, so a later
	 * city result can cut them to its own lengths.
	 */
	private String ngNumber = "";
	private String recNumber = "";

	/**
	 * Region characters offered by the prefix popup; onItemClick indexes this array by list
	 * position.
	 */
	public String[] mString = new String[] { "京", "津", "沪", "渝", "蒙", "新",
		"藏", "宁", "桂", "黑", "吉", "辽", "晋", "冀", "青", "鲁", "豫", "苏", "皖", "浙",
		"闽", "赣", "湘", "鄂", "粤", "琼", "甘", "陕", "黔", "云", "川", };

	/**
	 * Cursor position saved across setText by the upper-casing watchers.
	 */
	int index = 0;
	/****
	 * 为弹出窗口实现监听类
	 ****/
	private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.d("AnFQ", mString[position]);
			// Any non-empty pick counts as a manual prefix choice.
			if (!StringUtil.isEmpty(mString[position])) {
				tag = true;
			}
			tvChoose.setText(mString[position]);
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				if (mPopupWindow == null)
					Log.e("MainActivity", "null == mPopupWindow");
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Checks run in this order: city chosen, engine number if its row is shown, frame number
		// if its row is shown, then prefix plus licence text through StringUtil.isCarNum. The
		// first failure shows a toast and stops.
		case R.id.btnSubmit:
			if (StringUtil.isEmpty(tvCityChoose.getText().toString())) {
				showToast("请选择城市");
				return;
			}
			if (llEngineNumber.getVisibility() == View.VISIBLE && StringUtil.isEmpty(etEngine.getText().toString())) {
				showToast("发动机号不能为空");
				return;
			}
			if (llIdentifyNumber.getVisibility() == View.VISIBLE && StringUtil.isEmpty(etIdentification.getText().toString())) {
				showToast("车架号不能为空");
				return;
			}
			if (!StringUtil.isCarNum(tvChoose.getText()+etLicense.getText().toString())) {
				showToast("请输入正确的车牌号码！！");
				return;
			}
			intent.setClass(this, TrafficViolationActivity.class);
			// Prefix and licence text are joined again, the reverse of the split done on a vehicle
			// result.
			intent.putExtra("License", tvChoose.getText() + etLicense.getText().toString());
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("Engine",etEngine.getText().toString());
			intent.putExtra("Identification", etIdentification.getText().toString());
			openActivity(intent);
			break;
		case R.id.tvBack:
			back();
			break;
		case R.id.tvCityChoose:
			intent.setClass(this, CityChooseActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.tvChoose:
			// A new popup is built on every tap, with itemsOnClick handling the pick, and it is
			// anchored at the bottom centre of R.id.main.
			mPopupWindow = new SelectPicPopupWindow(EnquiriesOffenceActivity.this, itemsOnClick);
			mPopupWindow.showAtLocation(EnquiriesOffenceActivity.this.findViewById(R.id.main), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tvChoice :
			if (userInfo==null) {
				showToast("请先登录");
				return;
			}
			intent.setClass(this, SelectVehicleActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			// Set before any result arrives, so a city chosen afterwards keeps the vehicle's
			// prefix.
			tag = true;
		default:
			break;
		}
	}
}
