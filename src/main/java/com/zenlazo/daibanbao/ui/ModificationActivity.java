/*
 * Edits one profile field chosen by the intent's title extra, starting from its content extra, and
 * posts the change to the editUserInfo API. Name and address are typed into the text box. Birthday
 * and sex use a tappable text view that opens a date picker or a two-item list. On save, info()
 * sends userId plus the one parameter matching the title, and closes the screen once the server
 * reports success.
 */
package com.zenlazo.daibanbao.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModificationActivity extends BaseActivity implements OnClickListener {
	
	private TextView tvBack;
	private TextView tvBarTitle;
	private Button btnPreserve;
	private EditText etContent;
	private TextView tvContent;
	
	private DatePickerDialog dialog;
	/**
	 * Today's date, used only as the date picker's start value; month is 0-based, as Calendar
	 * returns it.
	 */
	private int year,month,day;
	private AlertDialog.Builder alDialog;
	/**
	 * Order matters: the list dialog writes sex[which] into tvContent, and info() sends 1 for the
	 * first entry and 2 for anything else.
	 */
	private String[] sex = {"男", "女"};
	/**
	 * Captured at creation; info() calls getUserId on it, so a logged-in user is required.
	 */
	UserInfo userInfo = AppContext.getInstance().getUserInfo();
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_modification);
	}

	@Override
	protected void findView() {
		
		tvBack = getViewById(R.id.tvBack);
        tvBarTitle = getViewById(R.id.tvBarTitle);
        btnPreserve = getViewById(R.id.btnPreserve);
        etContent = getViewById(R.id.etContent);
        tvContent = getViewById(R.id.tvContent);
    
		
	}

	@Override
	protected void setListener() {
		
		tvBack.setOnClickListener(this);
		btnPreserve.setOnClickListener(this);
        tvContent.setOnClickListener(this);
		
	}

	@Override
	protected void processLogic() {
		
		tvBarTitle.setText(getIntent().getStringExtra("title"));
		etContent.setText(getIntent().getStringExtra("content"));
		// Puts the cursor after the prefilled text.
		etContent.setSelection(etContent.getText().length());
		
		// The title extra must be present, since equals is called on it here, in info() and in
		// onClick. For birthday and sex the text box is hidden and the text view shows the current
		// value instead.
		if (getIntent().getStringExtra("title").equals("生日") || getIntent().getStringExtra("title").equals("性别")) {
			etContent.setVisibility(View.GONE);
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(getIntent().getStringExtra("content"));
		}
		
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);
		dialog = new DatePickerDialog(ModificationActivity.this,
				new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear is 0-based, so year Y, monthOfYear 2 and day 5 give Y-3-5,
						// with no zero padding.
						String date = year + "-"
								+ (monthOfYear + 1) + "-" + dayOfMonth;
						tvContent.setText(date);
					}
				}, year, month, day);
		
		alDialog = new AlertDialog.Builder(ModificationActivity.this)
		.setTitle("请选择性别")
		.setItems(sex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped index into sex.
				tvContent.setText(sex[which]);
			}
		});
		
		
		
	}
	
	private void info(){
		
		   List<NameValuePair> params = new ArrayList<NameValuePair>();
	       params.add(new BasicNameValuePair("userId",userInfo.getUserId()));
	          // The title is matched against four fixed values, so at most one field is sent
	          // besides userId; any other title sends userId alone.
	          if (getIntent().getStringExtra("title").equals("姓名")) {
	        	  params.add(new BasicNameValuePair("realname",etContent.getText().toString()));
	          }
	          if (getIntent().getStringExtra("title").equals("生日")) {
	        	  params.add(new BasicNameValuePair("birthday",tvContent.getText().toString()));
	          }
	          if (getIntent().getStringExtra("title").equals("性别")) {
	        	  // Anything other than the first sex entry, including text left unchanged, is
	        	  // sent as 2.
	        	  if(tvContent.getText().toString().equals("男")){
	        		  params.add(new BasicNameValuePair("sex","1"));
	        	  }else{
	        		  params.add(new BasicNameValuePair("sex","2"));
	        	  }
	          }
	          if (getIntent().getStringExtra("title").equals("住址")) {
	        	  params.add(new BasicNameValuePair("address",etContent.getText().toString()));
	          }
	      
	          new RequestData(getString(R.string.api_editUserInfo),
	  				params, new OnRequestDataListener() {
	  					
	  					@Override
	  					public void onSuccess(OnRequestDataEvent event) {
	  						// The screen closes only on a true state; a false state leaves it open
	  						// with no message.
	  						if (event.getState()) {
	  							finish();
	  						}
	  					}
	  					@Override
	  					public void onFailure() {
	  						showToast("网络异常，请检查网络，然后重试");
	  					}
	  				}).post();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			back();
			break;
		case R.id.btnPreserve:
			info();
			break;
		case R.id.tvContent:
			// tvContent is only visible for the birthday and sex titles, so the else branch stands
			// for sex.
			if (getIntent().getStringExtra("title").equals("生日")){
				dialog.show();
			}else{
				alDialog.show();
			}
			break;
		default:
			break;
		}
	}

}
