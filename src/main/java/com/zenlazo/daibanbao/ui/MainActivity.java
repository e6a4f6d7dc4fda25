/*
 * Sets up the four bottom tabs of the main screen. Each index pairs a fragment class, an icon
 * selector and a label, and that same index is what transitFragment takes.
 */
package com.zenlazo.daibanbao.ui;

import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.base.BaseFragmentActivity;

/**
 * 主页：首页、代办大厅、驾驶人生、我的四个标签
 */
public class MainActivity extends BaseFragmentActivity {

	private FragmentTabHost mTabHost;

	/**
	 * This array and the two below are read by the same index, so all three must keep the same
	 * length and order.
	 */
	private Class<?>[] fragmentArray = { IndexFragment.class, HallFragment.class,
			DrivingLifeFragment.class, MineFragment.class };
	private int[] mImageViewArray = { R.drawable.selector_main_index, R.drawable.selector_main_commission,
			R.drawable.selector_main_dynamic, R.drawable.selector_main_mine };
	private String[] mTextviewArray = { "首页", "代办大厅", "驾驶人生", "我的" };

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void findView() {
		mTabHost = getViewById(android.R.id.tabhost);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		// setup must run before any addTab, and it binds the tab fragments to the realtabcontent
		// container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		for (int i = 0; i < fragmentArray.length; i++) {
			// The label text also serves as the tab's tag.
			TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
	}

	/**
	 * 切换到指定的标签
	 */
	public void transitFragment(int index) {
		// Index follows the array order: 0 is the home tab and 3 is the mine tab.
		mTabHost.setCurrentTab(index);
	}

	// 标签的图标和文字
	private View getTabItemView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
		ImageView imageView = view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);
		TextView textView = view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);
		return view;
	}
}
