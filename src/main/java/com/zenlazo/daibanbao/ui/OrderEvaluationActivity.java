/*
 * Lets the user rate an order on three star bars and add a remark, then posts the ratings to the
 * feedback API. The order id comes from the intent extra "orderId". Submission is allowed only
 * when all three bars have a rating above zero. The screen closes only when the server reports
 * success.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderEvaluationActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBarTitle;
    private TextView tvBack;
    private Button btnSubmit;
    private RatingBar rbCustomer;
    private RatingBar rbData;
    private RatingBar rbSpeed;
    private EditText etEvaluate;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order_evaluate);
    }

    @Override
    protected void findView() {
        tvBarTitle = getViewById(R.id.tvBarTitle);
        tvBack = getViewById(R.id.tvBack);
        btnSubmit = getViewById(R.id.btnSubmit);
        rbCustomer = getViewById(R.id.rbCustomer);
        rbData = getViewById(R.id.rbData);
        rbSpeed = getViewById(R.id.rbSpeed);
        etEvaluate = getViewById(R.id.etEvaluate);
    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        tvBarTitle.setText("订单评价");
    }

    /**
     * 评价
     */
    private void info() {
        // 执行网络请求或其他业务处理
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("orderId", getIntent().getStringExtra("orderId")));
        // Ratings are sent as float text, e.g. 3.5 stars becomes "3.5". servicing, collecting and
        // effection come from the customer, data and speed bars respectively.
        params.add(new BasicNameValuePair("servicing", String.valueOf(rbCustomer.getRating())));
        params.add(new BasicNameValuePair("collecting", String.valueOf(rbData.getRating())));
        params.add(new BasicNameValuePair("effection", String.valueOf(rbSpeed.getRating())));
        params.add(new BasicNameValuePair("remark", etEvaluate.getText().toString()));
        RequestData request = new RequestData(getString(R.string.api_feedBack), params, new OnRequestDataListener() {

            @Override
            public void onSuccess(OnRequestDataEvent event) {
                // A false state leaves the screen open with no message. Only a network failure is
                // toasted.
                if (event.getState()) {
                    finish();
                }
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
                // Any bar left at 0 blocks submission with a toast. Any value above 0 on all three
                // bars lets info() run.
                if (rbCustomer.getRating() != 0 && rbData.getRating() != 0 && rbSpeed.getRating() != 0) {
                    info();
                } else {
                    showToast("至少给我一颗星吧！");
                }
                break;
        }
    }
}
