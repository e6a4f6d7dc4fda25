/*
 * Lets the user build a licence plate from a province abbreviation, a letter and typed characters,
 * checks it, and opens TestGoodOrIllLuckResultActivity with it. Tapping the province or letter
 * field opens a popup grid at the bottom of the screen, filled from a string array; picking an
 * entry writes it into that field. The test button joins the three parts, upper-casing only the
 * typed part, and validates the result with VerificationUtil.isCarNumber before passing it on.
 */
package com.zenlazo.daibanbao.ui.drivinglife;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.PopupWindowGridAdapter;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.StringUtil;
import com.zenlazo.daibanbao.util.VerificationUtil;

/**【测车牌是吉是凶】 */
public class TestGoodOrIllLuckActivity extends BaseActivity implements View.OnClickListener {

	private Button btnBack;
	private TextView tvBarTitle;
	private TextView tvProvince;
	/**
	 * 字母
	 */
	private TextView tvLetter;
	/**
	 * 车号组成部分
	 */
	private EditText etCarNum;
	
	private Button btnTest;
	
	/**
	 * 标题
	 */
	private String title;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_testgoodorillluck);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		tvProvince = getViewById(R.id.tvProvince);
		tvLetter = getViewById(R.id.tvLetter);
		etCarNum = getViewById(R.id.etCarNum);
		btnTest = getViewById(R.id.btnTest);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		tvProvince.setOnClickListener(this);
		tvLetter.setOnClickListener(this);
		btnTest.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title = getIntent().getStringExtra("title");
		tvBarTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* btnBack */
		case R.id.btnBack:
			back();
			break;
		/* tvProvince */
		case R.id.tvProvince:
			initPopwindow(v, 0);
			break;
		/* tvLetter */
		case R.id.tvLetter:
			initPopwindow(v, 1);
			break;
		/* btnTest */
		case R.id.btnTest:
			// Only the typed part is checked for emptiness here; the province and letter fields
			// are covered by the plate validation that follows.
			if(StringUtil.isEmpty(etCarNum.getText().toString())) {
				showToast("请填写车牌号");
				break;
			}
			// Example: province field P, letter field L and typed "ab123" give P + L + "AB123".
			String number = tvProvince.getText().toString() + tvLetter.getText().toString() 
				+ etCarNum.getText().toString().toUpperCase();
			// An invalid plate keeps the user on this screen with a toast, and nothing is sent.
			if (VerificationUtil.isCarNumber(number)) {
				Intent intent = new Intent();
				intent.setClass(this, TestGoodOrIllLuckResultActivity.class); 
				intent.putExtra("title", title);
				intent.putExtra("number", number);
				openActivity(intent);
			} else {
				showToast("请填写正确的车牌号");
			}
			break;
		default :
			break;
		}
	}
	/**
	 * 初始化popupwindow
	 * @param parent 父视图
	 * @param type 0：省份简称弹出；1：字母弹出
	 */
	private void initPopwindow(View parent, final int type) {
		/* 初始化View */
		View view = LayoutInflater.from(this).inflate(R.layout.popwindow_gridview, null);
		/* 初始化PopupWindow */
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		/* 设置PopupWindow的参数 */
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Giving the popup a background lets outside touches and the back key dismiss it, together
		// with setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popAnimation);
		/* 在底部显示 */
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0); 
		/* GridView */
		GridView gvGrid = view.findViewById(R.id.gvGrid);
		String[] titles;
		// type 0 fills the grid with province abbreviations; any other value fills it with
		// letters.
		if(type == 0) {
			titles = getResources().getStringArray(R.array.province_items);
		} else {
			titles = getResources().getStringArray(R.array.letter_items);
		}
		PopupWindowGridAdapter adapter = new PopupWindowGridAdapter(this, titles);
		gvGrid.setAdapter(adapter);
		gvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The picked text comes from the adapter at the tapped position and replaces the
				// field's current text.
				String name = (String) parent.getAdapter().getItem(position);
				if(type == 0) {
					tvProvince.setText(name);
				} else {
					tvLetter.setText(name);
				}
				// Each tap on a field inflates a new popup, so it is dismissed here once a choice
				// is made; the cancel button below dismisses it without changing either field.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
			
		});
		/* 取消按钮 */
		Button btnCancel = view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}
	
}
