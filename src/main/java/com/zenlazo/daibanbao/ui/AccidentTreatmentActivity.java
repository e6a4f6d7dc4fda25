/*
 * Builds the accident-handling screen: a looping image banner filled from a server request, and a
 * set of rows that each open a follow-up screen or the camera. The view-binding step must run
 * before listener setup and processLogic, because both use the fields it fills. processLogic sets
 * the title and calls ini, which posts the banner request. On success the callback fills four
 * parallel lists and hands them to initBanner. Clicks on every row and on the back label go
 * through the single onClick switch, and the photo row hands off to photoGraphed to launch the
 * camera.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.TelveRix.FT.util.T;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.ImagePagerAdapter;
import com.zenlazo.daibanbao.bannerview.CircleFlowIndicator;
import com.zenlazo.daibanbao.bannerview.ViewFlow;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 事故处理页
 */
public class AccidentTreatmentActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack, tvBarTitle;
    private ViewFlow mViewFlow;
    private CircleFlowIndicator mFlowIndicator;
    private ScrollView scrollview;
    /**
     * Holds the full image URLs built in ini. Index i lines up with index i of id, titleList and
     * imgUrl, and entries are only ever appended.
     */
    private ArrayList<String> imageUrlList = new ArrayList<String>();

    private RelativeLayout rlPhotoGraphed, rlProtectScene, rlContactPolice, rlNotifyCompany, rlDisability,
            rlAccidentCompensation, rlInsuranceClaims, rlResponsibility, rlDrinking, rlAccidentSettle;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_accident_treatment);
    }

    @Override
    protected void findView() {
        tvBack = getViewById(R.id.tvBack);
        tvBarTitle = getViewById(R.id.tvBarTitle);
        mViewFlow = findViewById(R.id.viewflow);
        mFlowIndicator = findViewById(R.id.viewflowindic);
        scrollview = getViewById(R.id.scrollview);
        rlPhotoGraphed = getViewById(R.id.rlPhotoGraphed);
        rlProtectScene = getViewById(R.id.rlProtectScene);
        rlContactPolice = getViewById(R.id.rlContactPolice);
        rlNotifyCompany = getViewById(R.id.rlNotifyCompany);
        rlDisability = getViewById(R.id.rlDisability);
        rlAccidentCompensation = getViewById(R.id.rlAccidentCompensation);
        rlInsuranceClaims = getViewById(R.id.rlInsuranceClaims);
        rlResponsibility = getViewById(R.id.rlResponsibility);
        rlDrinking = getViewById(R.id.rlDrinking);
        rlAccidentSettle = getViewById(R.id.rlAccidentSettle);
    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(this);
        rlPhotoGraphed.setOnClickListener(this);
        rlProtectScene.setOnClickListener(this);
        rlContactPolice.setOnClickListener(this);
        rlNotifyCompany.setOnClickListener(this);
        rlDisability.setOnClickListener(this);
        rlAccidentCompensation.setOnClickListener(this);
        rlInsuranceClaims.setOnClickListener(this);
        rlResponsibility.setOnClickListener(this);
        rlDrinking.setOnClickListener(this);
        rlAccidentSettle.setOnClickListener(this);

        // Stops the enclosing ScrollView from taking over the gesture while a finger is on the
        // banner, so horizontal swipes reach the banner. Lifting the finger hands interception
        // back to the ScrollView.
        mViewFlow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollview.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollview.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so the ViewFlow still handles its
                // own swipe.
                return false;

            }
        });
    }

    @Override
    protected void processLogic() {
        tvBarTitle.setText("事故处理");
        ini();


    }

    /**
     * 初始化图片轮播
     *
     * @param url //图片链接
     */
    private void initBanner(ArrayList<String> url) {
        // The adapter receives the full URLs plus the raw ids, titles and relative image paths,
        // all matched by index.
        mViewFlow.setAdapter(new ImagePagerAdapter(this, url, id, titleList, imgUrl).setInfiniteLoop(true));
        mViewFlow.setmSideBuffer(url.size()); // 实际图片张数
        mViewFlow.setFlowIndicator(mFlowIndicator);
        mViewFlow.setTimeSpan(3000);
        // Starting at count × 1000 (3 images give 3000) puts the banner far from position zero, so
        // the infinitely looping adapter can be swiped backwards as well as forwards.
        mViewFlow.setSelection(url.size() * 1000); // 设置初始位置
        mViewFlow.startAutoFlowTimer(); // 启动自动播放
    }

    /**
     * 初始化第一个界面的ViewFlow 列配置列表信息
     */
    ArrayList<String> id = new ArrayList<String>();
    /**
     * Title strings from the response, kept in the same order as imageUrlList.
     */
    ArrayList<String> titleList = new ArrayList<>();
    /**
     * Relative image paths exactly as returned, without the server prefix that imageUrlList adds.
     */
    ArrayList<String> imgUrl = new ArrayList<>();

    private void ini() {
        // The request asks for boardID 72 and pageSize 3 with an empty areaCode, all sent as form
        // fields on a POST.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("boardID", String.valueOf(72)));
        params.add(new BasicNameValuePair("areaCode", ""));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(3)));
        new RequestData(getString(R.string.api_initWithAreaId), params, new OnRequestDataListener() {
            @Override
            public void onSuccess(OnRequestDataEvent event) {
                // A false state is ignored without any message. Only a true state with a non-empty
                // list builds the banner, and a null or empty list shows a no-records toast.
                if (event.getState()) {
                    if (event.getListData() != null && event.getListData().size() != 0) {
                        for (int i = 0; i < event.getListData().size(); i++) {
                            // The server base is prefixed onto each entry's relative imageUrl. The
                            // same entry also supplies title, id and imgUrl, so all four lists
                            // stay index-aligned.
                            imageUrlList.add("http://203.0.113.10:8080/dbb2" + event.getListData().get(i).get("imageUrl")); //图片链接

                            titleList.add(event.getListData().get(i).get("title"));
                            id.add(event.getListData().get(i).get("id"));
                            imgUrl.add(event.getListData().get(i).get("imageUrl"));
                        }
                        // Called once after the loop, so the banner is built from the complete
                        // list.
                        initBanner(imageUrlList);
                    } else {
                        showToast("无记录");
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
        // One Intent to the article list is prepared up front. The article-style rows only add a
        // title extra to it, while the police and company rows ignore it and open their own
        // screens by class.
        Intent intent = new Intent(getApplicationContext(), ArticleListsActivity.class);
        switch (v.getId()) {
            case R.id.rlPhotoGraphed://现场拍照
                T.showToast(getApplicationContext(), "现场照片");
                // Shows a toast, then starts the camera capture instead of opening another screen.
                photoGraphed();
                break;
            case R.id.rlProtectScene://保护现场
                T.showToast(getApplicationContext(), "保护现场");
                intent.putExtra("title", "保护现场");
                openActivity(intent);
                break;
            case R.id.rlContactPolice://联系交警
                T.showToast(getApplicationContext(), "联系交警");
                openActivity(ContactPoliceActivity.class);
                break;
            case R.id.rlNotifyCompany://通知公司
                T.showToast(getApplicationContext(), "通知保险公司");
                openActivity(NotifyCompanyActivity.class);
                break;
            case R.id.rlDisability://伤残鉴定
                T.showToast(getApplicationContext(), "伤残鉴定");
                intent.putExtra("title", "伤残鉴定");
                openActivity(intent);
                break;
            case R.id.rlAccidentCompensation://事故赔偿
                T.showToast(getApplicationContext(), "事故赔偿");
                intent.putExtra("title", "事故赔偿");
                openActivity(intent);
                break;
            case R.id.rlInsuranceClaims://保险理赔
                T.showToast(getApplicationContext(), "保险理赔");
                intent.putExtra("title", "保险理赔");
                openActivity(intent);
                break;
            case R.id.rlResponsibility://责任认定
                T.showToast(getApplicationContext(), "责任认定");
                intent.putExtra("title", "责任认定");
                openActivity(intent);
                break;
            case R.id.rlDrinking://酒后驾车
                T.showToast(getApplicationContext(), "酒后驾车");
                intent.putExtra("title", "酒后驾车");
                openActivity(intent);
                break;
            case R.id.rlAccidentSettle://事故私了
                T.showToast(getApplicationContext(), "事故私了");
                intent.putExtra("title", "事故私了");
                openActivity(intent);
                break;
            case R.id.tvBack:
                back();
                break;

            default:
                break;
        }
    }

    private void photoGraphed() { //现场拍照

        File fos = null;

        // The file is named after the current time in yyyyMMdd_HHmmss form, followed by .jpg.
        String name = new DateFormat().format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        //保存截取的图片
        try {
            // The target path is the DCIM/Camera folder on external storage.
            fos = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "/DCIM/Camera/" + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri u = Uri.fromFile(fos);
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra("orientation", 0);
        // EXTRA_OUTPUT asks the camera app to write the full-size image to this file rather than
        // return a small thumbnail.
        i.putExtra(MediaStore.EXTRA_OUTPUT, u);
        startActivityForResult(i, 9); //9为请求码

    }
}
