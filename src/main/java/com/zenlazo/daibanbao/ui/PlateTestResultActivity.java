/*
 * Shows the reading for a plate number received as the CarID extra. It displays the number, sends
 * a GET to an external lookup service with the number appended to the query string, and fills the
 * score, title, allegory, predictions and affect fields from the returned key-value map. If no
 * data comes back, those fields keep their layout text and a toast is shown.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestExternalDataEvent;
import com.zenlazo.daibanbao.http.OnRequestExternalDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

/**
 * 车牌测凶吉结果
 */
public class PlateTestResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBarTitle, tvBack, tvCarNumber, tvPoints, tvContent, tvDetailedMeaningContent, tvPredictContent, tvImpactContent;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_plate_test_result);
    }

    @Override
    protected void findView() {
        tvBarTitle = getViewById(R.id.tvBarTitle);
        tvBack = getViewById(R.id.tvBack);
        tvCarNumber = getViewById(R.id.tvCarNumber);
        tvPoints = getViewById(R.id.tvPoints);
        tvContent = getViewById(R.id.tvContent);
        tvDetailedMeaningContent = getViewById(R.id.tvDetailedMeaningContent);
        tvPredictContent = getViewById(R.id.tvPredictContent);
        tvImpactContent = getViewById(R.id.tvImpactContent);
    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        tvBarTitle.setText("车牌测凶吉");
        queryData();
    }

    private void queryData() {
        tvCarNumber.setText(getIntent().getStringExtra("CarID"));
        // This RequestData form takes an OnRequestExternalDataListener, whose event carries a
        // single key-value map rather than a list of rows; get() sends it.
        new RequestData("http://203.0.113.20/jeecg/ifaceLuckMapperController.do?doquery&number=" + getIntent().getStringExtra("CarID")
                , null, true, new OnRequestExternalDataListener() {
            @Override
            public void onSuccess(OnRequestExternalDataEvent event) {
                // A missing or empty map only shows a toast; the plate number set above stays
                // visible.
                if (event.getData() == null || event.getData().size() == 0) {
                    showToast("无记录");
                } else {
                    tvPoints.setText(event.getData().get("score"));
                    tvContent.setText(event.getData().get("title"));
                    tvDetailedMeaningContent.setText(event.getData().get("allegory"));
                    tvPredictContent.setText(event.getData().get("predictions"));
                    tvImpactContent.setText(event.getData().get("affect"));
                }
            }

            @Override
            public void onFailure() {
                // Runs the listener's own onFailure handling first, then shows the network-error
                // toast.
                super.onFailure();
                showToast("网络异常，请检查网络，然后重试");
            }
        }).get();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                back();
                break;
            default:
                break;
        }
    }
}
