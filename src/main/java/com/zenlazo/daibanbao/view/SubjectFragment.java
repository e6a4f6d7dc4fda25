/*
 * Shows one exam question: the numbered question text, the stored best answer, an optional image
 * or bundled video, and radio buttons for its answer options. The question arrives as a
 * SerializableHashMap under the "map" argument, and its number arrives under "num". processLogic
 * unwraps these into data, and initImageOrVideo and initRadioGroup then read that map. All of this
 * runs from BaseFragment.initView during onCreateView, after findView has bound the widgets.
 */
package com.zenlazo.daibanbao.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.model.SerializableHashMap;
import com.zenlazo.daibanbao.util.CommonUtil;
import com.zenlazo.daibanbao.util.StringUtil;
import com.zenlazo.daibanbao.view.base.BaseFragment;
import com.zenlazo.daibanbao.widget.WebViewPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class SubjectFragment extends BaseFragment {
	private TextView tvTitle, tvAnalysis;
	private ImageView ivImage;
	private WebViewPlayer wvPlayer;
	private RadioGroup rgOption;
	private HashMap<String, String> data;

	/**
	 * The bundle must hold the "map" and "num" entries that processLogic reads.
	 */
	public static SubjectFragment getInstance(Bundle bundle){
		SubjectFragment instance = new SubjectFragment();
		instance.setArguments(bundle);
		return instance;
	}
	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup contentView) {
		// Assigns the inherited view field, which BaseFragment returns from onCreateView and which
		// getViewById searches.
		view = inflater.inflate(R.layout.fragment_subject, null);
	}

	@Override
	protected void findView() {
		tvTitle = getViewById(R.id.tvTitle);
		ivImage = getViewById(R.id.ivImage);
		wvPlayer = getViewById(R.id.wvPlayer);
		rgOption = getViewById(R.id.rgOption);
		tvAnalysis = getViewById(R.id.tvAnalysis);
	}

	@Override
	protected void setListener() {
		rgOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
			}
		});
	}

	@Override
	protected void processLogic() {
		SerializableHashMap serializableMap=(SerializableHashMap) getArguments().getSerializable("map");
		data=serializableMap.getMap();
		// The number and the question are joined by the Chinese enumeration comma, so num 3 gives
		// "3、" followed by the question text.
		tvTitle.setText(getArguments().getInt("num")+"、"+data.get("question"));
		tvAnalysis.setText(data.get("bestanswer"));
		initImageOrVideo();
		initRadioGroup();
	}

	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();
		// The player receives the fragment's resume and pause so that it follows the visible
		// lifecycle.
		wvPlayer.onResume();
	}

	@Override
	@SuppressLint("NewApi")
	public void onPause() {
		super.onPause();
		wvPlayer.onPause();
	}
	private void initImageOrVideo(){
		// An empty imageurl hides both media views. Otherwise the text after the first dot picks
		// the branch: "clip.mp4" yields "mp4" and plays as a video, while "pic.png" loads as an
		// image.
		if (StringUtil.isEmpty(data.get("imageurl"))) {
			ivImage.setVisibility(View.GONE);
			wvPlayer.setVisibility(View.GONE);
		}else if (data.get("imageurl").substring(data.get("imageurl").indexOf(".")+1).equals("mp4")) {
			ivImage.setVisibility(View.GONE);
			wvPlayer.setVisibility(View.VISIBLE);
			// video resources are named "v" + file name without extension in R.raw
			Class<R.raw> field = R.raw.class;
			// For "clip.mp4" this builds "vclip.mp4" and then cuts at the last dot to get "vclip".
			// The int that CommonUtil.getFieldValue returns for that name is handed to the player.
			String str = "v" + data.get("imageurl");
			str = str.substring(0, str.lastIndexOf("."));
			int value = CommonUtil.getFieldValue(field, str);
			wvPlayer.setRawFile(value);
		}else{
			wvPlayer.setVisibility(View.GONE);
			ivImage.setVisibility(View.VISIBLE);
			// Images are read from the app's assets under exam/images through the universal image
			// loader, using the shared IMG_OPTION display options.
			ImageLoader.getInstance().displayImage("assets://exam/images/"+data.get("imageurl"), ivImage, Constants.IMG_OPTION);
		}
	}
	private void initRadioGroup(){
		// Type "1" adds the fixed 正确/错误 pair, type "2" adds four buttons labelled from keys a to d
		// in that order, and any other type leaves the group empty.
		if(data.get("type").equals("1")){
			for ( int i = 0; i <2; i++) {
				RadioButton rbButton=new RadioButton(getActivity());
				if(i==0){
					rbButton.setText("正确");
				}else{
					rbButton.setText("错误");
				}
				rgOption.addView(rbButton);
			}
		}else if(data.get("type").equals("2")){
			for ( int i = 0; i <4; i++) {
				RadioButton rbButton=new RadioButton(getActivity());
				if(i==0){
					rbButton.setText(data.get("a"));
				}else if(i==1){
					rbButton.setText(data.get("b"));
				}else if(i==2){
					rbButton.setText(data.get("c"));
				}else if(i==3){
					rbButton.setText(data.get("d"));
				}
				rgOption.addView(rbButton);
			}
		}
	}

}
