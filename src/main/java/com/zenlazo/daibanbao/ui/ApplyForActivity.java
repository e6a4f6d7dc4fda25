/*
 * Collects a driver's vehicle and licence details for a request to pay traffic violations on their
 * behalf. It posts them together with violation records passed in by the launching screen. onClick
 * gates submission: the user must be logged in and six fields must be non-empty, with the remark
 * left optional. init then merges the form fields with the intent's License and jsonString extras
 * into one JSON text and posts it. A true response state closes the screen, the server message is
 * shown either way, and simpleMapToJsonStr supplies the tail of that JSON object.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.TelveRix.FT.util.L;
import com.TelveRix.FT.util.StringUtil;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 申请代缴违章页面
 */
public class ApplyForActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack, tvBarTitle;
    private EditText etName, etPhone, etFaDongJiNum, etChejia, etJiaShi, etDangAn, etNote;
    private Button btnSubmit;
    /**
     * Read once when the activity object is created, so it stays null for this screen if no user
     * was logged in at that moment.
     */
    UserInfo userInfo = AppContext.getInstance().getUserInfo();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_apply_for);
    }

    @Override
    protected void findView() {
        tvBack = getViewById(R.id.tvBack);
        tvBarTitle = getViewById(R.id.tvBarTitle);
        etName = getViewById(R.id.etName);
        etPhone = getViewById(R.id.etPhone);
        etFaDongJiNum = getViewById(R.id.tvFaDongJiNum);
        etChejia = getViewById(R.id.etChejia);
        etJiaShi = getViewById(R.id.etJiaShi);
        etDangAn = getViewById(R.id.etDangAn);
        etNote = getViewById(R.id.etNote);
        btnSubmit = getViewById(R.id.btnSubmit);
    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        tvBarTitle.setText("申请违章代缴");
    }


    /**
     * Both are rebuilt by init on every accepted submit.
     */
    private Map<String, String> map;
    private String jsonString;

    /**
     * 初始化
     */
    private void init() {
        map = new HashMap<>();
        // A missing License extra becomes the text null in the JSON, because simpleMapToJsonStr
        // stringifies every value.
        map.put("plate", getIntent().getStringExtra("License"));//车牌
        map.put("userId", userInfo.getUserId());//userid
        map.put("name", etName.getText().toString());//姓名
        map.put("phone", etPhone.getText().toString());//联系方式
        map.put("engineno", etFaDongJiNum.getText().toString());//发动机号
        map.put("vin", etChejia.getText().toString());//车架号
        map.put("licenseno", etJiaShi.getText().toString());//驾驶证号
        map.put("licensefileno", etDangAn.getText().toString());//驾驶证档案号
        map.put("remark", etNote.getText().toString());//备注

        // The jsonString extra is spliced into the array as-is, so it must already be JSON object
        // text. The map output then ends the document with its closing brace, giving
        // {"violationList":[...],"plate":"...",...}.
        jsonString = "{\"violationList\":[" + getIntent().getStringExtra("jsonString") + "]," +
                simpleMapToJsonStr(map);


        L.v(jsonString);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("jsonString", jsonString));
        new RequestData(getString(R.string.api_addData), params, new OnRequestDataListener() {
            @Override
            public void onSuccess(OnRequestDataEvent event) {
                if (event.getState()) {
                    // Only a true state closes the screen, while the server's message is shown in
                    // both cases.
                    finish();
                }
                showToast(event.getMsg());
            }

            @Override
            public void onFailure() {
                showToast("网络异常，请检查网络，然后重试");
            }
        }).post();
    }

    /**
     * map转String
     *
     * @param map
     * @return
     */
    public static String simpleMapToJsonStr(Map<?, ?> map) {
        // A null or empty map returns the literal text null.
        if (map == null || map.isEmpty()) {
            return "null";
        } else {
            // Produces only the inside and closing brace of an object, with no opening brace: a
            // map {a=1, b=2} gives "a":"1","b":"2"}. Key order follows the map's iteration and is
            // not fixed for a HashMap.
            String jsonStr = "";
            Set<?> keys = map.keySet();
            for (Object key : keys) {
                // 转义值中的反斜杠和引号，避免破坏JSON结构
                String value = String.valueOf(map.get(key)).replace("\\", "\\\\").replace("\"", "\\\"");
                jsonStr += "\"" + key + "\":\"" + value + "\",";
            }
            // Drops the trailing comma left after the last pair.
            jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
            jsonStr += "}";
            return jsonStr;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                back();
                break;
            case R.id.btnSubmit:
                // Checked before field validation, so a logged-out user never reaches init.
                if (userInfo == null) {
                    showToast("请先登录");
                    return;
                }
                // etNote is not checked here, so the remark may be empty.
                if (StringUtil.isEmpty(etName.getText().toString())//姓名
                        || StringUtil.isEmpty(etPhone.getText().toString())//电话
                        || StringUtil.isEmpty(etFaDongJiNum.getText().toString())//发动机号
                        || StringUtil.isEmpty(etChejia.getText().toString())//车架号
                        || StringUtil.isEmpty(etJiaShi.getText().toString())//驾驶证号
                        || StringUtil.isEmpty(etDangAn.getText().toString())//档案号
                        ) {
                    showToast("请仔细填写内容资料");
                } else {
                    init();
                }
                break;
        }
    }
}
