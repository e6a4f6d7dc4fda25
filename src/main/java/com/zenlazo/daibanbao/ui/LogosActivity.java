/*
 * Menu of nine country tiles for browsing car logos, plus a back button. setListener routes every
 * tile and the back button to the single onClick. Each tile opens MarkActivity with a "country"
 * extra that holds a two-letter code for that country, or "OT" for the "other" tile. Back calls
 * back() and opens nothing.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

/**
 * 车标大全
 *
 */
public class LogosActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView tvBarTitle,tvBack;
	private LinearLayout llChina,llGermany,llAmerica,llJapan;
	private LinearLayout llKorea,llFrance,llEnglish,llItaly,llOther;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_logos);
	}

	@Override
	protected void findView() {
		tvBarTitle = getViewById(R.id.tvBarTitle);
		tvBack = getViewById(R.id.tvBack);
		
		llChina = getViewById(R.id.llChina);
		llGermany = getViewById(R.id.llGermany);
		llAmerica = getViewById(R.id.llAmerica);
		llJapan = getViewById(R.id.llJapan);
		llKorea = getViewById(R.id.llKorea);
		llFrance = getViewById(R.id.llFrance);
		llEnglish = getViewById(R.id.llEnglish);
		llItaly = getViewById(R.id.llItaly);
		llOther = getViewById(R.id.llOther);
	}	
	

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
		llChina.setOnClickListener(this);
		llGermany.setOnClickListener(this);
		llAmerica.setOnClickListener(this);
		llJapan.setOnClickListener(this);
		llKorea.setOnClickListener(this);
		llFrance.setOnClickListener(this);
		llEnglish.setOnClickListener(this);
		llItaly.setOnClickListener(this);
		llOther.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("车标大全");
	}
	
	

	@Override
	public void onClick(View v) {
		// A new Intent is built on each click, so the country extra from an earlier tap is never
		// carried over; on back it is simply not used.
		Intent intent = new Intent(getApplicationContext(),MarkActivity.class);
		switch (v.getId()) {
		case R.id.tvBack:
			back();
			break;
		// The country code is the only extra passed, and each tile sends one fixed value.
		case R.id.llChina:
			intent.putExtra("country", "CN");
			openActivity(intent);
			break;
		case R.id.llGermany:
			intent.putExtra("country", "DE");
			openActivity(intent);
			break;
		case R.id.llAmerica:
			intent.putExtra("country", "US");
			openActivity(intent);
			break;
		case R.id.llJapan:
			intent.putExtra("country", "JP");
			openActivity(intent);
			break;
		case R.id.llKorea:
			intent.putExtra("country", "KR");
			openActivity(intent);
			break;
		case R.id.llFrance:
			intent.putExtra("country", "FR");
			openActivity(intent);
			break;
		case R.id.llEnglish:
			// The llEnglish tile sends "UK".
			intent.putExtra("country", "UK");
			openActivity(intent);
			break;
		case R.id.llItaly:
			intent.putExtra("country", "IT");
			openActivity(intent);
			break;
		case R.id.llOther:
			// The "other" tile sends "OT" rather than a country code.
			intent.putExtra("country", "OT");
			openActivity(intent);
			break;
		}
	}
}
