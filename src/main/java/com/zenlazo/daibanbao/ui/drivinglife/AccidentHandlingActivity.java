/*
 * Presents ten accident-handling entries and routes each tap to a screen. The bar title comes from
 * the intent's "title" extra. Every row and the back button share this activity's onClick, which
 * switches on the clicked view id. The first row launches a camera app. The other rows open either
 * NewsListActivity or InsuranceListActivity, passing a title from string resources and a category
 * id extra that those screens use to decide what to load.
 */
package com.zenlazo.daibanbao.ui.drivinglife;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.ui.common.InsuranceListActivity;
import com.zenlazo.daibanbao.ui.common.NewsListActivity;

/**【事故处理】
 */
public class AccidentHandlingActivity extends BaseActivity implements View.OnClickListener {

	private Button btnBack;
	private TextView tvBarTitle;
	private RelativeLayout rlItem1;
	private RelativeLayout rlItem2;
	private RelativeLayout rlItem3;
	private RelativeLayout rlItem4;
	private RelativeLayout rlItem5;
	private RelativeLayout rlItem6;
	private RelativeLayout rlItem7;
	private RelativeLayout rlItem8;
	private RelativeLayout rlItem9;
	private RelativeLayout rlItem10;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_accidenthandling);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		rlItem1 = getViewById(R.id.rlItem1);
		rlItem2 = getViewById(R.id.rlItem2);
		rlItem3 = getViewById(R.id.rlItem3);
		rlItem4 = getViewById(R.id.rlItem4);
		rlItem5 = getViewById(R.id.rlItem5);
		rlItem6 = getViewById(R.id.rlItem6);
		rlItem7 = getViewById(R.id.rlItem7);
		rlItem8 = getViewById(R.id.rlItem8);
		rlItem9 = getViewById(R.id.rlItem9);
		rlItem10 = getViewById(R.id.rlItem10);
	}

	@Override
	protected void setListener() {
		// All eleven views share this one listener, so a new row needs both a registration here
		// and a matching case in onClick, or its taps fall through to the default branch.
		btnBack.setOnClickListener(this);
		rlItem1.setOnClickListener(this);
		rlItem2.setOnClickListener(this);
		rlItem3.setOnClickListener(this);
		rlItem4.setOnClickListener(this);
		rlItem5.setOnClickListener(this);
		rlItem6.setOnClickListener(this);
		rlItem7.setOnClickListener(this);
		rlItem8.setOnClickListener(this);
	    rlItem9.setOnClickListener(this);
		rlItem10.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// A missing title extra leaves the bar text empty, since TextView shows null as empty
		// text.
		tvBarTitle.setText(getIntent().getStringExtra("title"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			back();
			break;
		/* 拍照取证 */
		case R.id.rlItem1:
			// ACTION_IMAGE_CAPTURE is handed to whichever camera app handles it; the activity is
			// opened without asking for the photo back, so nothing here receives the picture.
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			openActivity(intent1);
			break;
		case R.id.rlItem2:
			Intent intent2 = new Intent();
			intent2.setClass(AccidentHandlingActivity.this, NewsListActivity.class);
			intent2.putExtra("title", getString(R.string.accidenthandling_item2));
			// The id extra is the category that NewsListActivity loads; isShare true is passed on
			// every row that opens a news list.
			intent2.putExtra("id", "13");
			intent2.putExtra("isShare", true);
			openActivity(intent2);
			break;
		case R.id.rlItem3:
			Intent intent3 = new Intent();
			// Rows 3 and 4 open InsuranceListActivity instead, with ids 12 and 14 and no isShare
			// extra.
			intent3.setClass(AccidentHandlingActivity.this, InsuranceListActivity.class);
			intent3.putExtra("title", getString(R.string.accidenthandling_item3));
			intent3.putExtra("id", "12");
			openActivity(intent3);
			break;
		case R.id.rlItem4:
			Intent intent4 = new Intent();
			intent4.setClass(AccidentHandlingActivity.this, InsuranceListActivity.class);
			intent4.putExtra("title", getString(R.string.accidenthandling_item4));
			intent4.putExtra("id", "14");
			openActivity(intent4);
			break;
		case R.id.rlItem5:
			Intent intent5 = new Intent();
			intent5.setClass(AccidentHandlingActivity.this, NewsListActivity.class);
			intent5.putExtra("title", getString(R.string.accidenthandling_item5));
			intent5.putExtra("id", "15");
			intent5.putExtra("isShare", true);
			openActivity(intent5);
			break;
		case R.id.rlItem6:
			Intent intent6 = new Intent();
			intent6.setClass(AccidentHandlingActivity.this, NewsListActivity.class);
			intent6.putExtra("title", getString(R.string.accidenthandling_item6));
			intent6.putExtra("id", "16");
			intent6.putExtra("isShare", true);
			openActivity(intent6);
			break;
		case R.id.rlItem7:
			Intent intent7 = new Intent();
			intent7.setClass(AccidentHandlingActivity.this, NewsListActivity.class);
			intent7.putExtra("title", getString(R.string.accidenthandling_item7));
			intent7.putExtra("id", "17");
			intent7.putExtra("isShare", true);
			openActivity(intent7);
			break;
		case R.id.rlItem8:
			Intent intent8 = new Intent();
			intent8.setClass(AccidentHandlingActivity.this, NewsListActivity.class);
			intent8.putExtra("title", getString(R.string.accidenthandling_item8));
			intent8.putExtra("id", "18");
			intent8.putExtra("isShare", true);
			openActivity(intent8);
			break;
		case R.id.rlItem9:
			Intent intent9 = new Intent();
			intent9.setClass(AccidentHandlingActivity.this, NewsListActivity.class);
			intent9.putExtra("title", getString(R.string.accidenthandling_item9));
			// The ids do not follow row order: row 9 sends 20 and row 10 sends 19, so check which
			// category each row expects before reordering rows or ids.
			intent9.putExtra("id", "20");
			intent9.putExtra("isShare", true);
			openActivity(intent9);
			break;
		case R.id.rlItem10:
			Intent intent10 = new Intent();
			intent10.setClass(AccidentHandlingActivity.this, NewsListActivity.class);
			intent10.putExtra("title", getString(R.string.accidenthandling_item10));
			intent10.putExtra("id", "19");
			intent10.putExtra("isShare", true);
			openActivity(intent10);
			break;
		// Any other clicked view is ignored.
		default:
			break;
		}
	}
}
