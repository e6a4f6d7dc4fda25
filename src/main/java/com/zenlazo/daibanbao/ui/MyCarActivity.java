/*
 * Collects a new vehicle's plate, engine number, frame number and remarks, checks them on submit
 * and posts them to the add-car API with the current user's id. The overridden BaseActivity hooks
 * do four things: they inflate the layout, bind the views, attach click handlers and
 * uppercase-forcing text watchers, and set the bar title. The plate is split across two views.
 * tvChoose holds a prefix character picked from mString in a bottom popup, and etLicense holds the
 * rest. Both are joined for validation and again for the request. After a successful response the
 * activity returns RESULT_CODE to its caller and closes.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.TelveRix.FT.util.StringUtil;
import com.TelveRix.FT.view.SelectPicPopupWindow;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyCarActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBarTitle;
    private TextView tvBack;
    private Button btnSubmit;
    private TextView tvAdd;
    private EditText etLicense;
    private EditText etEngine;
    private EditText etIdentification;
    private EditText etRemarks;
    private TextView tvChoose;
    /**
     * Passed to setResult after a successful add, so the launching activity receives 1 as the
     * result code.
     */
    public final static int RESULT_CODE = 1;
    // 自定义的弹出框类
    private SelectPicPopupWindow mPopupWindow;
    /**
     * Prefix characters offered by the popup. itemsOnClick uses the clicked list position directly
     * as an index here, so the popup's rows must follow this same order and must not exceed these
     * 31 entries.
     */
    public String[] mString = {"京", "津", "沪", "渝", "蒙", "新", "藏", "宁", "桂", "黑", "吉", "辽", "晋", "冀", "青", "鲁", "豫", "苏", "皖", "浙", "闽", "赣", "湘", "鄂", "粤", "琼", "甘", "陕", "黔", "云", "川"};

    /**
     * Cursor-position scratch value shared by all three text watchers. Each watcher writes and
     * reads it within a single afterTextChanged call.
     */
    int index = 0;
    /**
     * Read once, when the activity object is constructed, so info() sends the user id that
     * AppContext held at that moment.
     */
    UserInfo userInfo = AppContext.getInstance().getUserInfo();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mycar);
    }

    @Override
    protected void findView() {
        tvBarTitle = getViewById(R.id.tvBarTitle);
        tvBack = getViewById(R.id.tvBack);
        btnSubmit = getViewById(R.id.btnSubmit);
        tvAdd = getViewById(R.id.tvAdd);
        etLicense = getViewById(R.id.etLicense);
        etEngine = getViewById(R.id.etEngine);
        etIdentification = getViewById(R.id.etIdentification);
        etRemarks = getViewById(R.id.etRemarks);
        tvChoose = getViewById(R.id.tvChoose);
    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvChoose.setOnClickListener(this);
        etEngine.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself first because the setText below would otherwise fire
                // afterTextChanged again and recurse without end. It is re-added at the end.
                etEngine.removeTextChangedListener(this);
                // The cursor is saved before setText, which resets the selection, and restored
                // afterwards. For example, typing 'c' after "AB" yields "ABC" with the cursor kept
                // at 3.
                index = etEngine.getSelectionStart();
                etEngine.setText(s.toString().toUpperCase());
                etEngine.setSelection(index);
                etEngine.addTextChangedListener(this);
            }
        });
        etIdentification.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same detach, uppercase and restore-cursor sequence as the engine field, applied
                // to the frame number.
                etIdentification.removeTextChangedListener(this);
                index = etIdentification.getSelectionStart();
                etIdentification.setText(s.toString().toUpperCase());
                etIdentification.setSelection(index);
                etIdentification.addTextChangedListener(this);
            }
        });
        etLicense.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same sequence again for the plate body, so the text joined with the prefix is
                // always upper case.
                etLicense.removeTextChangedListener(this);
                index = etLicense.getSelectionStart();
                etLicense.setText(s.toString().toUpperCase());
                etLicense.setSelection(index);
                etLicense.addTextChangedListener(this);
            }
        });
    }

    @Override
    protected void processLogic() {
        tvAdd.setVisibility(View.GONE);
        tvBarTitle.setText("添加车辆");
    }

    /**
     * 添加车辆
     */
    private void info() {
        // 执行网络请求或其他业务处理
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The plate sent is the chosen prefix character followed by the typed rest, the same
        // string onClick validated.
        params.add(new BasicNameValuePair("carNumber", tvChoose.getText() + etLicense.getText().toString()));
        params.add(new BasicNameValuePair("ngNumber", etEngine.getText().toString()));
        params.add(new BasicNameValuePair("recNumber", etIdentification.getText().toString()));
        params.add(new BasicNameValuePair("remark", etRemarks.getText().toString()));
        params.add(new BasicNameValuePair("userId", userInfo.getUserId()));
        RequestData request = new RequestData(getString(R.string.api_addCar), params, new OnRequestDataListener() {

            @Override
            public void onSuccess(OnRequestDataEvent event) {
                // Only a true state closes the screen with RESULT_CODE. The server message is
                // toasted whether or not the state is true.
                if (event.getState()) {
                    Intent intent = new Intent();
                    setResult(RESULT_CODE, intent);
                    finish();
                }
                showToast(event.getMsg());
            }

            @Override
            public void onFailure() {
                showToast("网络异常，请检查网络，然后重试");
            }
        });
        request.post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                back();
                break;
            case R.id.btnSubmit:
                // Checks run in order and stop at the first failure: the full plate via
                // StringUtil.isCarNum, then the engine number, then the frame number. Remarks are
                // optional. info() is reached only when all three pass.
                if (!StringUtil.isCarNum(tvChoose.getText()+etLicense.getText().toString())) {
                    showToast("请输入正确的车牌号码！！");
                } else if (StringUtil.isEmpty(etEngine.getText().toString())) {
                    showToast("发动机号不能为空");
                } else if (StringUtil.isEmpty(etIdentification.getText().toString())) {
                    showToast("车架号不能为空");
                } else {
                    info();
                }
                break;
            case R.id.tvChoose:
                // A new popup is built on every tap and anchored at the bottom centre of
                // R.id.main. mPopupWindow keeps the latest instance so itemsOnClick can dismiss
                // it.
                mPopupWindow = new SelectPicPopupWindow(this, itemsOnClick);
                mPopupWindow.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("AnFQ", mString[position]);
            // The picked character replaces tvChoose's text and becomes the plate prefix. The
            // popup is dismissed only if it is still showing.
            tvChoose.setText(mString[position]);
            if (null != mPopupWindow && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();

                if (null == mPopupWindow)
                    Log.e("MainActivity", "null == mPopupWindow");
            }
        }
    };
}
