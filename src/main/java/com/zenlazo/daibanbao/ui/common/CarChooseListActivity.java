/*
 * Lets the user pick a car: a brand list comes first, tapping a brand loads a CarModelFragment for
 * that brand and shows the content pane of the ActionsContentView, and tapping a model returns its
 * id and name as the result. When started with isQuery set, as UsedCarListActivity does, the title
 * is "找车" and a two-tab segment switches between the brand list and a price fragment. Otherwise
 * the segment is hidden. The fragments are found again by the tags TAG1 and TAG2.
 */
package com.zenlazo.daibanbao.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.base.BaseFragmentActivity;
import com.zenlazo.daibanbao.view.CarBrandFragment;
import com.zenlazo.daibanbao.view.CarModelFragment;
import com.zenlazo.daibanbao.view.CarPriceFragment;

import java.util.HashMap;

import shared.ui.actionscontentview.ActionsContentView;

/**
 * 车型选择
 * 
 */
public class CarChooseListActivity extends BaseFragmentActivity implements
		CarBrandFragment.OnListViewItemClickListener, CarModelFragment.OnChridListItemClickListener {

	private Button btnBack;
	private TextView tvBarTitle;
	private String id;// 父页selector
	private boolean isQuery;// 是否是查询

	/**
	 * Tags that setCurrentTabByTag uses to find the brand and price fragments already in the
	 * FragmentManager.
	 */
	private static final String TAG1 = "carSegment";
	private static final String TAG2 = "priceSegment";
	private RadioButton rbTab1, rbTab2;
	private RadioGroup rgSegment;

	private ActionsContentView acvContent;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_car_choose);
	}

	@Override
	protected void findView() {
		this.btnBack = this.getViewById(R.id.btnBack);
		this.tvBarTitle = this.getViewById(R.id.tvBarTitle);
		this.rbTab1 = this.getViewById(R.id.rbTab1);
		this.rbTab2 = this.getViewById(R.id.rbTab2);
		this.rgSegment = this.getViewById(R.id.rgSegment);
		this.acvContent = this.getViewById(R.id.acvContent);
	}

	@Override
	protected void setListener() {
		this.btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		rgSegment
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
											int checkedId) {
						switch (checkedId) {
						case R.id.rbTab1:
							rbTab1.setTextColor(getResources().getColor(
									R.color.segement_tab_checked));
							rbTab2.setTextColor(getResources().getColor(
									R.color.segement_tab_unchecked));
							break;
						case R.id.rbTab2:
							rbTab1.setTextColor(getResources().getColor(
									R.color.segement_tab_unchecked));
							rbTab2.setTextColor(getResources().getColor(
									R.color.segement_tab_checked));
							// Choosing the price tab also brings the actions pane back into view.
							acvContent.showActions();
							break;
						}
						// The checked radio id decides which fragment is shown.
						setCurrentTabByTag(checkedId);
					}
				});
	}

	@Override
	protected void processLogic() {
		id = getIntent().getStringExtra("id");
		isQuery = getIntent().getBooleanExtra("isQuery", false);
		if (isQuery) {
			this.tvBarTitle.setText("找车");
			this.rgSegment.setVisibility(View.VISIBLE);
		} else {
			this.tvBarTitle.setText("车型选择");
			this.rgSegment.setVisibility(View.GONE);
		}

		initActionsContentView();
		FragmentManager fm = getSupportFragmentManager();
	    FragmentTransaction tr = fm.beginTransaction();
	    // Shows the brand list first under TAG1, the same tag setCurrentTabByTag looks up later;
	    // a recreated screen has it back already.
	    if (fm.findFragmentByTag(TAG1) == null) {
	    	tr.add(R.id.flContent, new CarBrandFragment(), TAG1);
	    }
        tr.commit();
	}

	private void initActionsContentView() {

		acvContent.setSpacingWidth(0);
		// The brand list pane starts visible.
		acvContent.showActions();
		acvContent.setFadeType(0);
	}

	/**
	 * Hides and detaches both fragments first, then attaches and shows only the one for the chosen
	 * tab. Detaching drops a fragment's view but keeps it in the manager, so the tag lookup finds
	 * it next time. The parameter id hides the field of the same name.
	 */
	private void setCurrentTabByTag(int id) {
		FragmentManager fm = getSupportFragmentManager();
	    FragmentTransaction tr = fm.beginTransaction();
	    CarBrandFragment carFg = (CarBrandFragment) fm.findFragmentByTag(TAG1);
        CarPriceFragment priceFg = (CarPriceFragment) fm.findFragmentByTag(TAG2);
        if (carFg != null) {
        	tr.hide(carFg);
        	tr.detach(carFg);
        }
        if (priceFg != null) {
        	tr.hide(priceFg);
        	tr.detach(priceFg);
        }
        switch (id){
        case R.id.rbTab1:
        	if (priceFg != null) {
        		tr.hide(priceFg);
        	}
        	if (carFg == null) {
        		carFg = new CarBrandFragment();
        		carFg.getSideBar().setVisibility(View.VISIBLE);
        		tr.add(R.id.flContent, carFg, TAG1);
        	} else {
        		tr.attach(carFg);
        		carFg.getSideBar().setVisibility(View.VISIBLE);
        		tr.show(carFg);
        	}
        	break;
        case R.id.rbTab2:
        	if(carFg != null) {
        		// The brand list's side bar is hidden while the price tab is active.
        		carFg.getSideBar().setVisibility(View.GONE);
        		tr.hide(carFg);
	        }
        	if (priceFg == null) {
        		priceFg = new CarPriceFragment();
        		tr.add(R.id.flContent, priceFg, TAG2);
        	} else {
        		tr.attach(priceFg);
        		tr.show(priceFg);
        	}
        	break;
        }
        tr.commit();
	}
	
	public void updateContent(HashMap<String, String> data){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();
		// Each brand tap makes a new model fragment that replaces whatever is in R.id.content; it
		// gets the brand's id under "id".
		CarModelFragment m =new CarModelFragment();
		
		Bundle b = new Bundle();
		b.putString("id", data.get("id"));
		m.setArguments(b);
		tr.replace(R.id.content,m,"TAG1");
		tr.commit();

	}


	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id,int viewWidth) {
		// The adapter's items must be HashMap<String, String> rows, or this cast throws.
		HashMap<String, String> data = (HashMap<String, String>)parent.getAdapter().getItem(position);
		updateContent(data);
		// After loading the models, the content pane is brought forward.
		acvContent.showContent();
	}

	@Override
	public void onChildItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, String> data = (HashMap<String, String>)parent.getAdapter().getItem(position);
		 acvContent.setFadeType(0);
		  Intent intent = new Intent(); 
          // UsedCarListActivity.onActivityResult reads info and infoType from here and sends them
          // as query parameters; id and name carry the same model for other callers.
          intent.putExtra("infoType", "0"); 
          intent.putExtra("info", data.get("id"));
          intent.putExtra("id", data.get("id")); 
          intent.putExtra("name", data.get("name")); 
          // The result is set before finish so that the caller receives RESULT_OK along with this
          // intent.
          this.setResult(RESULT_OK, intent); 
		this.finish();		
	}

}
