/*
 * Popup window with five share buttons and a cancel button. All six send clicks to the one
 * listener given by the caller, which tells them apart by view ID. The window is focusable, uses a
 * transparent background and dismisses itself when a touch is released above the pop_layout area.
 */
package com.zenlazo.daibanbao.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.TelveRix.FT.view.RoundButton;
import com.zenlazo.daibanbao.R;

public class SharePopupWindow extends PopupWindow {
	
	private RoundButton rbWeiXin;
	private RoundButton rbPengYQ;
	private RoundButton rbQQ;
	private RoundButton rbQQSpace;
	private RoundButton rbXLWB;
	private Button btnCancel;
	private View mMenuView;

	public SharePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's own layout size is not applied. The window
		// width and height set below decide the size.
		mMenuView = inflater.inflate(R.layout.share_popup, null);
		rbWeiXin = mMenuView.findViewById(R.id.rbWeiXin);
		rbPengYQ = mMenuView.findViewById(R.id.rbPengYQ);
		rbQQ = mMenuView.findViewById(R.id.rbQQ);
		rbQQSpace = mMenuView.findViewById(R.id.rbQQSpace);
		rbXLWB = mMenuView.findViewById(R.id.rbXLWB);
		btnCancel = mMenuView.findViewById(R.id.btnCancel);
		// 设置按钮监听
		rbWeiXin.setOnClickListener(itemsOnClick);
		rbPengYQ.setOnClickListener(itemsOnClick);
		rbQQ.setOnClickListener(itemsOnClick);
		rbQQSpace.setOnClickListener(itemsOnClick);
		rbXLWB.setOnClickListener(itemsOnClick);
		btnCancel.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                // Compares the release point's Y with the top of pop_layout, both relative to the
                // root view. For example, with that top at 400 px, a release at y 250 dismisses
                // and one at 500 does not. Returning true consumes every touch on the root.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();  
                int y=(int) event.getY();  
                if(event.getAction() == MotionEvent.ACTION_UP){  
                    if(y<height){  
                        dismiss();  
                    }  
                }             
                return true;  
            }  
        });  
	}
	 
}
