/*
 * Popup window holding a grid of items from TextAdapter, full width and content height. It reports
 * item taps to the caller's listener and dismisses itself when the user lifts a finger above the
 * pop_layout region. The constructor inflates the layout and wires the grid. It then sets size,
 * focus and a transparent background before it installs the touch listener.
 */
package com.TelveRix.FT.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.TelveRix.FT.R;
import com.TelveRix.FT.adapter.TextAdapter;

public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;
	private GridView gridview;

	public SelectPicPopupWindow(Activity context,AdapterView.OnItemClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup, null);
		gridview = mMenuView.findViewById(R.id.gridview);
		// 加载GridView显示控件
		gridview.setAdapter(new TextAdapter(context));
		// 加载监听事件
		gridview.setOnItemClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is in mMenuView coordinates, which matches event.getY for a listener on
				// mMenuView; with a top of 200, a release at y 150 dismisses and one at 250 does
				// not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every event that reaches this listener is consumed.
				return true;
			}
		});
	}
}
