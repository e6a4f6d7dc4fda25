/*
 * Progress dialog with a custom layout that shows a text label, or a default loading message when
 * the label is empty. setTextLabel may be called before or after the dialog is created: onCreate
 * applies the stored label, and later calls update the view directly.
 */
package com.zenlazo.daibanbao.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;

public class LoadingDialog extends ProgressDialog{
	
	private String _textLabel;
	private TextView tvContent;
	/**
	 * @return the _textLabel
	 */
	public String getTextLabel() {
		return _textLabel;
	}

	/**
	 * @param _textLabel the _textLabel to set
	 */
	public void setTextLabel(String _textLabel) {
		this._textLabel = _textLabel;
		// tvContent stays null until onCreate, so before that the label is only stored.
		if(tvContent != null){
			tvContent.setText(_textLabel);
		}
	}


	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		Init();
	}

	public LoadingDialog(Context context) {
		super(context);
		Init();
	}

	private void Init(){
		_textLabel = "";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_loading_dialog);
		tvContent = findViewById(R.id.tvContent);
		tvContent.setText( _textLabel.equals("") ? "正在加载..." : _textLabel);
		// A dim amount of zero leaves the screen behind the dialog undarkened.
		getWindow().getAttributes().dimAmount = 0.0f;
	}

}
