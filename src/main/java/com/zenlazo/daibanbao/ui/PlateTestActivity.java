/*
 * Lets the user build a licence plate from a province prefix and typed characters, then opens
 * PlateTestResultActivity with the combined string. Tapping tvChoose opens a SelectPicPopupWindow,
 * and its item clicks write the chosen prefix from mString. A text watcher on etLicense keeps the
 * typed part in upper case. Separately, ini fetches up to three banner items and fills four
 * parallel lists, which initBanner hands to an auto-scrolling ViewFlow.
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

import com.TelveRix.FT.util.L;
import com.TelveRix.FT.util.StringUtil;
import com.TelveRix.FT.view.SelectPicPopupWindow;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.ImagePagerAdapter;
import com.zenlazo.daibanbao.bannerview.CircleFlowIndicator;
import com.zenlazo.daibanbao.bannerview.ViewFlow;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 车牌测凶吉
 */
public class PlateTestActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack, tvBarTitle, tvChoose;
    private Button btnSubmit;
    private CircleFlowIndicator mFlowIndicator;
    private ViewFlow mViewFlow;
    private SelectPicPopupWindow mPopupWindow;
    private ArrayList<String> imageUrlList = new ArrayList<String>();
    /**
     * Province prefixes read by the popup's item position, so the code relies on this order
     * matching the list that SelectPicPopupWindow shows.
     */
    public String[] mString = {"京", "津", "沪", "渝", "蒙", "新", "藏", "宁",
            "桂", "黑", "吉", "辽", "晋", "冀", "青", "鲁", "豫", "苏", "皖", "浙", "闽", "赣", "湘", "鄂", "粤", "琼", "甘", "陕", "黔", "云", "川"};
    private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            L.d(mString[position]);
            tvChoose.setText(mString[position]);
            // Closes the popup after a pick; the prefix has already been written to tvChoose
            // before this check.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                if (null == mPopupWindow) {
                    Log.e("MainActivity", "null == mPopupWindow");
                }
                return;
            }
        }
    };
    private EditText etLicense;
    /**
     * id, titleList and imgUrl run parallel to imageUrlList: entry i of each comes from the same
     * response row, and ImagePagerAdapter receives all four.
     */
    ArrayList<String> id = new ArrayList<String>();
    ArrayList<String> titleList = new ArrayList<String>();
    ArrayList<String> imgUrl = new ArrayList<String>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_plate_test);
    }

    @Override
    protected void findView() {
        tvBack = getViewById(R.id.tvBack);
        tvBarTitle = getViewById(R.id.tvBarTitle);
        btnSubmit = getViewById(R.id.btnSubmit);
        tvChoose = getViewById(R.id.tvChoose);
        etLicense = getViewById(R.id.etLicense);

        mViewFlow = findViewById(R.id.viewflow);
        mFlowIndicator = findViewById(R.id.viewflowindic);
    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvChoose.setOnClickListener(this);
        etLicense.addTextChangedListener(new TextWatcher() {
            int index = 0;
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                //先去掉监听器，否则会出现栈溢出
                etLicense.removeTextChangedListener(this);
                // Caret position is saved because setText replaces the whole text; it is restored
                // right after.
                index = etLicense.getSelectionStart();
                // Upper-casing letters, digits and the province characters keeps the length the
                // same, so the saved index stays in range for setSelection.
                etLicense.setText(s.toString().toUpperCase());
                etLicense.setSelection(index);
                // The listener is re-attached only after the edit, so the next keystroke is
                // handled again.
                etLicense.addTextChangedListener(this);
            }
        });
    }

    @Override
    protected void processLogic() {
        tvBarTitle.setText("车牌测凶吉");
        ini();
    }

    private void initBanner(ArrayList<String> imageUrlList) {
        // The adapter receives the parallel lists and is set to loop infinitely, so scrolling
        // wraps past the real item count.
        mViewFlow.setAdapter(new ImagePagerAdapter(this, imageUrlList, id, titleList, imgUrl).setInfiniteLoop(true));
        mViewFlow.setmSideBuffer(imageUrlList.size());
        mViewFlow.setFlowIndicator(mFlowIndicator);
        // The banner auto-advances every 3000 ms once the timer starts below.
        mViewFlow.setTimeSpan(3000);
        // Starts at a multiple of the item count, far into the looping range. For example, 3 items
        // start at position 3000, which leaves many positions to scroll in either direction.
        mViewFlow.setSelection(imageUrlList.size() * 1000);
        mViewFlow.startAutoFlowTimer();
    }

    private void ini() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Asks for board 106 with an empty areaCode and at most 3 items.
        params.add(new BasicNameValuePair("boardID", String.valueOf(106)));
        params.add(new BasicNameValuePair("areaCode", ""));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(3)));
        new RequestData(getString(R.string.api_initWithAreaId),
                params, new OnRequestDataListener() {
            @Override
            public void onSuccess(OnRequestDataEvent event) {
                if (event.getState()) {
                    if (event.getListData() == null || event.getListData().size() == 0) {
                        showToast("无记录");
                    } else {
                        for (int i = 0; i < event.getListData().size(); i++) {
                            // The display URL prefixes the server base to the relative imageUrl,
                            // while imgUrl keeps the raw path.
                            imageUrlList.add("http://203.0.113.10:8080/dbb2" + event.getListData().get(i).get("imageUrl"));
                            titleList.add(event.getListData().get(i).get("title"));
                            id.add(event.getListData().get(i).get("id"));
                            imgUrl.add(event.getListData().get(i).get("imageUrl"));
                        }
                        // The banner is set up only when at least one item arrives; after an empty
                        // or failed reply it stays unconfigured.
                        initBanner(imageUrlList);
                    }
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
        switch (v.getId()){
            case R.id.btnSubmit:
                // The check and the extra both use prefix plus typed text with no separator, so a
                // chosen prefix and "A12345" become one string. Whether it passes is decided by
                // StringUtil.isCarNum.
                if (StringUtil.isCarNum(tvChoose.getText() + etLicense.getText().toString())) {
                    Intent intent = new Intent(getApplicationContext(), PlateTestResultActivity.class);
                    intent.putExtra("CarID", tvChoose.getText() + etLicense.getText().toString());
                    openActivity(intent);
                } else {
                    showToast("请输入正确的车牌号码！！");
                }
                break;
            case  R.id.tvBack:
                back();
                break;
            case R.id.tvChoose:
                // 实例化SelectPicPopupWindow
                mPopupWindow = new SelectPicPopupWindow(PlateTestActivity.this, itemsOnClick);
                // 显示窗口
                mPopupWindow.showAtLocation(PlateTestActivity.this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
            default:
                break;
        }
    }
}
