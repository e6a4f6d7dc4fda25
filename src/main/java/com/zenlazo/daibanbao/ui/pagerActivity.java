/*
 * Shows three inflated pages in a ViewPager. A button on the last page opens MainActivity and
 * closes this screen. findView builds the pages and finds the button, and setListener depends on
 * that having happened first.
 */
package com.zenlazo.daibanbao.ui;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.MyPagerAdapter;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class pagerActivity extends BaseActivity {
	 private ViewPager viewPager;	
	 private Button btnOK;
	    //页面集合  
	 private List<View> views;
	 private MyPagerAdapter vpAdapter;
	@Override
	protected void loadViewLayout() {
	      setContentView(R.layout.activity_pager);	
	}
	@Override
	protected void findView() {
		LayoutInflater inflater=LayoutInflater.from(this);		
		views=new ArrayList<View>();		
		//每个页面的view数据
		views.add(inflater.inflate(R.layout.pager_one, null));
		views.add(inflater.inflate(R.layout.pager_two, null));
		views.add(inflater.inflate(R.layout.pager_three,null));
		vpAdapter=new MyPagerAdapter(views,this);
		viewPager=findViewById(R.id.viewpager);
		viewPager.setAdapter(vpAdapter);		
		// The button lives in the third page's layout (index 2), not in the activity layout, so it
		// is looked up in that inflated view.
		btnOK=(Button) views.get(2).findViewById(R.id.btnOK);
	}
	@Override
	protected void setListener() {
		btnOK.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
				       openActivity(MainActivity.class);
				       // Finishing removes this screen, so pressing back from MainActivity does
				       // not return here.
				       finish();
					}
				});
	}
	@Override
	protected void processLogic() {
		
	}
}
