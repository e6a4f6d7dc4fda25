/*
 * Shows one agency service chosen by the "id" and "title" intent extras. It fetches the service
 * record by that id, shows its description, and builds one labelled input row for each entry of
 * the record's "fields" JSON list. Two tab headers share one expandable panel, which shows either
 * the workflow sketch or the needed-files text from the same record. On submit, a logged-in user's
 * answers are checked against each field's required flag and posted back as a JSON string with the
 * service id and user id. The fetched record in data and the parallel lists dataList and viewList
 * are the state shared by the fetch, the form and the submit.
 */
package com.zenlazo.daibanbao.ui.agencyhall;

import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.JsonUtil;
import com.zenlazo.daibanbao.util.Log;
import com.zenlazo.daibanbao.util.StringUtil;
import com.zenlazo.daibanbao.widget.ExpandViewWapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 代办大厅
 *
 */
public class AgencyHallActivity extends BaseActivity implements View.OnClickListener {

    private Button btnBack;
    private TextView tvBarTitle;

    private Button btnConsult;

    private TextView tvTips;
    private RelativeLayout rlTab1;
    private ImageView ivTab1;
    private RelativeLayout rlTab2;
    private ImageView ivTab2;
    private ExpandViewWapper vwExpand;

    private LinearLayout llDynamic;
    private Button btnSubmit;

    /**
     * Field definitions parsed from the record's "fields" value; entry i describes the input row
     * at index i of viewList.
     */
    private List<HashMap<String, String>> dataList;
    /**
     * Inflated input rows in the same order as dataList; each row's tag holds its EditText, so
     * submit can read the answer by position without a view lookup.
     */
    private List<View> viewList = new ArrayList<View>();
    /**
     * Service record from the content query; it stays null until a non-null response arrives,
     * which is why the tab handlers check it before reading.
     */
    private HashMap<String, String> data;
    /**
     * Service type id from the launching intent, sent as "typesn" in both the content query and
     * the order submit.
     */
    private String id;

    @Override
    protected void loadViewLayout() {
        // 设置布局文件
        setContentView(R.layout.activity_agencyhall);
    }

    @Override
    protected void findView() {
        btnBack = getViewById(R.id.btnBack);
        tvBarTitle = getViewById(R.id.tvBarTitle);

        btnConsult = getViewById(R.id.btnConsult);

        tvTips = getViewById(R.id.tvTips);
        rlTab1 = getViewById(R.id.rlTab1);
        ivTab1 = getViewById(R.id.ivTab1);
        rlTab2 = getViewById(R.id.rlTab2);
        ivTab2 = getViewById(R.id.ivTab2);
        vwExpand = getViewById(R.id.vwExpand);

        llDynamic = getViewById(R.id.llDynamic);

        btnSubmit = getViewById(R.id.btnSubmit);
    }

    @Override
    protected void setListener() {
        btnBack.setOnClickListener(this);

        btnConsult.setOnClickListener(this);

        rlTab1.setOnClickListener(this);
        rlTab2.setOnClickListener(this);

        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        tvBarTitle.setText(this.getIntent().getStringExtra("title"));
        id = this.getIntent().getStringExtra("id");
        // The tags 0 and 1 record whether each tab is closed or open. Both start closed, and
        // onClick casts them back to Integer, so they must be set before any tap.
        ivTab1.setTag(0);
        ivTab2.setTag(0);
        queryData();
    }

    @Override
    public void onClick(View v) {
        Integer tag;
        // The two tabs act as one exclusive selector. Tapping a closed tab opens it, marks the
        // other tab closed and fills the shared panel. Tapping the open tab closes both and
        // collapses the panel. Example: with tab 1 open, tapping tab 2 keeps the panel expanded
        // and only swaps its text to "filesNeeded".
        switch (v.getId()) {
            case R.id.rlTab1:
                tag = (Integer) ivTab1.getTag();
                if (tag == 0) {
                    ivTab1.setTag(1);
                    ivTab1.setImageResource(R.drawable.icon_arrow_open);
                    ivTab2.setTag(0);
                    ivTab2.setImageResource(R.drawable.icon_arrow_close);
                    // The panel may already be open from the other tab, so expanding is skipped
                    // and only the text changes.
                    if (!vwExpand.isExpand()) vwExpand.expand();
                    TextView condition = vwExpand.findViewById(R.id.condition);
                    if (data != null) condition.setText(data.get("workflowSketch"));
                } else {
                    ivTab1.setTag(0);
                    ivTab1.setImageResource(R.drawable.icon_arrow_close);
                    ivTab2.setTag(0);
                    ivTab2.setImageResource(R.drawable.icon_arrow_close);
                    vwExpand.collapse();
                }
                break;
            case R.id.rlTab2:
                tag = (Integer) ivTab2.getTag();
                if (tag == 0) {
                    ivTab2.setTag(1);
                    ivTab2.setImageResource(R.drawable.icon_arrow_open);
                    ivTab1.setTag(0);
                    ivTab1.setImageResource(R.drawable.icon_arrow_close);
                    if (!vwExpand.isExpand()) vwExpand.expand();
                    TextView condition = vwExpand.findViewById(R.id.condition);
                    if (data != null) condition.setText(data.get("filesNeeded"));
                } else {
                    ivTab1.setTag(0);
                    ivTab1.setImageResource(R.drawable.icon_arrow_close);
                    ivTab2.setTag(0);
                    ivTab2.setImageResource(R.drawable.icon_arrow_close);
                    vwExpand.collapse();
                }
                break;
            case R.id.btnSubmit:
                btnSubmitClick();
                break;
            case R.id.btnBack:
                back();
                break;
            case R.id.btnConsult:
                // ACTION_CALL places the call directly instead of opening the dialer.
                Intent phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                openActivity(phone);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the service record by id. A non-null result is stored and the form is built from it;
     * a null result only shows a toast and leaves the form empty.
     */
    private void queryData() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("typesn", id));
        new RequestDialog(this, "", getString(R.string.api_AgencyContent), params, new OnRequestDataListener() {

            @Override
            public void onSuccess(OnRequestDataEvent event) {
                if (event.getData() == null) {
                    showToast("无记录");
                } else {
                    data = event.getData();
                    initInterface();
                }
            }

            @Override
            public void onFailure() {
                showToast("网络异常，请检查网络，然后重试");
            }
        }).post();
    }

    /**
     * Builds the form from data. Each entry of the "fields" JSON list yields one inflated row,
     * with fieldName as its label and content as its hint. viewList is cleared first so its
     * indexes keep matching the new dataList.
     */
    private void initInterface() {
        tvTips.setText(data.get("description"));
        viewList.clear();
        dataList = new ArrayList<HashMap<String, String>>();
        dataList = JsonUtil.parseHashMapList(data.get("fields"));
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_agency_input, null);
                TextView name = view.findViewById(R.id.tvName);
                EditText inputField = view.findViewById(R.id.etField);
                name.setText(dataList.get(i).get("fieldName"));
                // Only the first character of "field" picks the keyboard, so that value must be
                // non-empty. '1' and '3' give a text keyboard and '2' a number pad; any other
                // character keeps the layout's default. Example: a value starting with '2' gives
                // digits only.
                switch (dataList.get(i).get("field").charAt(0)) {
                    case '1' ://文字
                        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case '2' ://数字
                        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case '3' :
                        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    default :
                        break;
                }
                inputField.setHint(dataList.get(i).get("content"));

                // Tagging the row with its EditText is what lets btnSubmitClick read each answer
                // by index.
                view.setTag(inputField);
                viewList.add(view);
                llDynamic.addView(view);
            }
        }
    }

    /**
     * Works only for a logged-in user. It walks viewList and dataList in step and stops at the
     * first required field (haveTo "1") that is left empty; otherwise it builds the body by string
     * concatenation and posts it with typesn and userid. Example with two fields:
     * {"fields":[{"fieldnames":"Name","fieldcontents":"Li"},{"fieldnames":"Age","fieldcontents":"30"}]}.
     */
    private void btnSubmitClick() {
        if (AppContext.getInstance().getUserInfo() != null) {
            String fields = "{\"fields\":[";
            String fieldContent;
            if (viewList != null && dataList != null) {
                for (int i = 0; i < viewList.size(); i++) {
                    View view = viewList.get(i);
                    HashMap<String, String> field = dataList.get(i);

                    EditText editText = (EditText) view.getTag();
                    fieldContent = editText.getText().toString();

                    // Every field definition must carry a haveTo value, because equals is called
                    // on it directly.
                    if (field.get("haveTo").equals("1") && StringUtil.isEmpty(fieldContent)) {
                        showToast(field.get("fieldName") + "不能为空");
                        return;
                    }

                    // A comma goes before each entry except the first, so the array never gets a
                    // leading or trailing comma.
                    if (i > 0) fields = fields + ",";
                    // user input is quoted and escaped so it stays a valid JSON string
                    fields = fields + "{\"fieldnames\":\"" + field.get("fieldName") + "\",\"fieldcontents\":" + JSONObject.quote(fieldContent) + "}";
                }
            }
            // The array and object are closed even when there are no rows, giving {"fields":[]}.
            fields = fields + "]}";
            Log.i("Fields:" + fields);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("typesn", id));
            params.add(new BasicNameValuePair("userid", AppContext.getInstance().getUserInfo().getId()));
            params.add(new BasicNameValuePair("fields", fields));

            new RequestDialog(this, "", getString(R.string.api_SubmitOrder), params, new OnRequestDataListener() {

                @Override
                public void onSuccess(OnRequestDataEvent event) {
                    // The server's message is shown whatever it says, and the form is left filled
                    // in.
                    showToast(event.getMsg());
                }

                @Override
                public void onFailure() {
                    showToast("网络异常，请检查网络，然后重试");
                }
            }).post();
        } else {
            showToast("请登录后再办理该业务");
        }
    }
}
