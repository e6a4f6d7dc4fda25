/*
 * Builds a traffic-police introduction screen with three regions filled by three list requests: a
 * looping image banner, two news entries and three photo tiles. Taps then open other screens.
 * processLogic sets the title and posts the three requests (ini, info, mien). Each success
 * callback writes response rows into views and into fields, and onClick later reads those fields
 * to fill the extras of the screen it opens. A touch listener on the banner stops the enclosing
 * ScrollView from taking the banner's swipes.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.TelveRix.FT.util.L;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.ImagePagerAdapter;
import com.zenlazo.daibanbao.bannerview.CircleFlowIndicator;
import com.zenlazo.daibanbao.bannerview.ViewFlow;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PoliceTrafficActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBarTitle;
    private TextView tvBack;
    private LinearLayout llSynopsis;
    private LinearLayout llFramework;
    private LinearLayout llService;
    private LinearLayout llBusiness;
    private RelativeLayout rlNews;
    private LinearLayout llOne;
    private ImageView imvOne;
    private TextView tvTitleOne;
    private TextView tvContentOne;
    private TextView tvTimeOne;
    private LinearLayout llTwo;
    private TextView tvTitleTwo;
    private ImageView imvTwo;
    private TextView tvContentTwo;
    private TextView tvTimeTwo;
    private RelativeLayout rlMien;
    private RelativeLayout rlOne;
    private RelativeLayout rlTwo;
    private RelativeLayout rlThree;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    /**
     * idOne through contentTwo hold the two news rows saved by info(). They stay null until that
     * response arrives with enough rows, and onClick passes whatever they hold at tap time.
     */
    private String idOne;
    private String idTwo;
    /**
     * The three mienId fields are set by mien() from rows 0, 1 and 2, and become the id extra of
     * the matching photo tile.
     */
    private String mienIdOne;
    private String mienIdTwo;
    private String mienIdThree;
    private String titleOne;
    private String titleTwo;
    private String contentOne;
    private String contentTwo;
    private String imgUrlOne;
    private String imgUrlTwo;
    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    private ScrollView scrollview;
    private ViewFlow mViewFlow;
    private CircleFlowIndicator mFlowIndicator;
    /**
     * Full banner image addresses: the server's imageUrl path of each row, with a fixed host
     * prefix in front.
     */
    private ArrayList<String> imageUrlList = new ArrayList<String>();
    /**
     * id, titleList and imgUrl run parallel to imageUrlList: position i in each list comes from
     * the same response row. imgUrl keeps the raw path without the prefix. All four lists go to
     * ImagePagerAdapter together, so their order must stay aligned.
     */
    ArrayList<String> id = new ArrayList<String>();
    ArrayList<String> titleList = new ArrayList<String>();
    ArrayList<String> imgUrl = new ArrayList<String>();
    /**
     * Read once, when the activity object is constructed. Later changes held by AppContext do not
     * reach this field.
     */
    UserInfo userInfo = AppContext.getInstance().getUserInfo();
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_traffic_police);
    }

    @Override
    protected void findView() {
        // Every lookup here searches the layout set in loadViewLayout, so that layout must already
        // be in place. The banner and its indicator use findViewById directly; the other views use
        // getViewById.
        tvBarTitle = getViewById(R.id.tvBarTitle);
        tvBack = getViewById(R.id.tvBack);
        llSynopsis = getViewById(R.id.llSynopsis);
        llFramework = getViewById(R.id.llFramework);
        llService = getViewById(R.id.llService);
        llBusiness = getViewById(R.id.llBusiness);
        rlNews = getViewById(R.id.rlNews);
        llOne = getViewById(R.id.llOne);
        imvOne = getViewById(R.id.imvOne);
        tvTitleOne = getViewById(R.id.tvTitleOne);
        tvContentOne = getViewById(R.id.tvContentOne);
        tvTimeOne = getViewById(R.id.tvTimeOne);
        llTwo = getViewById(R.id.llTwo);
        tvTitleTwo = getViewById(R.id.tvTitleTwo);
        imvTwo = getViewById(R.id.imvTwo);
        tvContentTwo = getViewById(R.id.tvContentTwo);
        tvTimeTwo = getViewById(R.id.tvTimeTwo);
        rlMien = getViewById(R.id.rlMien);
        rlOne = getViewById(R.id.rlOne);
        ivOne = getViewById(R.id.ivOne);
        tvOne = getViewById(R.id.tvOne);
        rlTwo = getViewById(R.id.rlTwo);
        ivTwo = getViewById(R.id.ivTwo);
        tvTwo = getViewById(R.id.tvTwo);
        rlThree = getViewById(R.id.rlThree);
        ivThree = getViewById(R.id.ivThree);
        tvThree = getViewById(R.id.tvThree);
        mViewFlow = findViewById(R.id.viewflow);
        mFlowIndicator = findViewById(R.id.viewflowindic);
        scrollview = getViewById(R.id.scrollview);
    }

    @Override
    protected void setListener() {
        // One handler, onClick, serves all twelve clickable views and tells them apart by view id.
        tvBack.setOnClickListener(this);
        llSynopsis.setOnClickListener(this);
        llFramework.setOnClickListener(this);
        llService.setOnClickListener(this);
        llBusiness.setOnClickListener(this);
        rlNews.setOnClickListener(this);
        llOne.setOnClickListener(this);
        llTwo.setOnClickListener(this);
        rlMien.setOnClickListener(this);
        rlOne.setOnClickListener(this);
        rlTwo.setOnClickListener(this);
        rlThree.setOnClickListener(this);
        // While a finger is down or moving on the banner, the ScrollView is asked not to
        // intercept, so horizontal swipes reach ViewFlow instead of scrolling the page. On
        // ACTION_UP interception is allowed again, so vertical scrolling works once the finger
        // lifts.
        mViewFlow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollview.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollview.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so ViewFlow still receives and
                // handles the swipe itself.
                return false;

            }
        });
    }

    @Override
    protected void processLogic() {
        // ini, info and mien each build and post their own RequestData. None of them reads
        // another's result, so each section fills when its own response comes back.
        tvBarTitle.setText("交警介绍");
        ini();
        info();
        mien();
    }
    /**
     * Expects imageUrlList and the three parallel lists to be fully filled already, because the
     * adapter is built from them here.
     */
    private void initBanner(ArrayList<String> imageUrlList) {
        mViewFlow.setAdapter(new ImagePagerAdapter(this, imageUrlList,id,titleList,imgUrl).setInfiniteLoop(true));
        // The side buffer is set to the number of images, for example 3 for a three-row response.
        mViewFlow.setmSideBuffer(imageUrlList.size());
        mViewFlow.setFlowIndicator(mFlowIndicator);
        mViewFlow.setTimeSpan(3000);
        // The start position is a large multiple of the list size, for example 3 images give 3000.
        // On the looping adapter this leaves room to swipe backward from the start.
        mViewFlow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
        // Starts automatic paging at the 3000 ms span set above.
        mViewFlow.startAutoFlowTimer();
    }
    private void ini() {
        // Asks board 64 for up to 3 rows with an empty areaCode. The rows become the banner
        // slides.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("boardID", String.valueOf(64)));
        params.add(new BasicNameValuePair("areaCode", ""));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(3)));
        RequestData requestPoliceIni = new RequestData(getString(R.string.api_initWithAreaId), params, new OnRequestDataListener() {
            @Override
            public void onSuccess(OnRequestDataEvent event) {
                // When getState is false nothing else runs, and the banner is never built.
                if (event.getState()) {
                    // A null or empty list shows the "no records" toast and returns before
                    // initBanner, so the banner keeps no adapter.
                    if (event.getListData() == null || event.getListData().size() == 0) {
                        showToast("无记录");
                        return;
                    }else{
                        for (int i = 0; i < event.getListData().size(); i++) {
                            //显示图片界面轮播
                            imageUrlList.add("http://203.0.113.10:8080/dbb2" + event.getListData().get(i).get("imageUrl"));
                            titleList.add(event.getListData().get(i).get("title"));
                            id.add(event.getListData().get(i).get("id"));
                            imgUrl.add(event.getListData().get(i).get("imageUrl"));
                        }
                    }
                    // Reached only after at least one row has been added, so the adapter never
                    // starts with an empty list.
                    initBanner(imageUrlList);
                }
            }

            @Override
            public void onFailure() {
                showToast("网络异常，请检查网络，然后重试");
            }
        });
        requestPoliceIni.post();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void info(){
        // Asks board 70 for the first page of 2 rows. They fill the two news entries.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("boardID", String.valueOf(70)));
        params.add(new BasicNameValuePair("areaCode", ""));
        params.add(new BasicNameValuePair("pageSize", "2"));
        params.add(new BasicNameValuePair("currentPage", "1"));
        RequestData info = new RequestData(getString(R.string.api_initFrontPage), params, new OnRequestDataListener() {
            @Override
            public void onSuccess(OnRequestDataEvent event) {
                if (event.getState()) {
                    if (event.getListData() == null || event.getListData().size() == 0) {
                        return;
                    }
                    // Only i == 0 and i == 1 do anything, so rows past the second are ignored.
                    // With a single row, the second entry keeps its layout text and idTwo,
                    // titleTwo, imgUrlTwo and contentTwo stay null.
                    for (int i = 0; i < event.getListData().size(); i++) {
                        if (i == 0) {
                            ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/dbb2" + event.getListData().get(i).get("imageUrl"), imvOne, Constants.IMG_NEWS_DETAILS);
                            tvTitleOne.setText(event.getListData().get(i).get("title"));
                            tvContentOne.setText(event.getListData().get(i).get("intro"));
                            tvTimeOne.setText(event.getListData().get(i).get("releaseDate"));
                            // These saved values become the extras that onClick sends when llOne
                            // is tapped. The second block does the same for llTwo.
                            idOne = event.getListData().get(i).get("id");
                            titleOne= event.getListData().get(i).get("title");
                            imgUrlOne= event.getListData().get(i).get("imageUrl");
                            contentOne= event.getListData().get(i).get("intro");
                        }

                        if (i == 1) {
                            ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/dbb2" + event.getListData().get(i).get("imageUrl"), imvTwo, Constants.IMG_NEWS_DETAILS);
                            tvTitleTwo.setText(event.getListData().get(i).get("title"));
                            tvContentTwo.setText(event.getListData().get(i).get("intro"));
                            tvTimeTwo.setText(event.getListData().get(i).get("releaseDate"));
                            idTwo = event.getListData().get(i).get("id");
                            titleTwo= event.getListData().get(i).get("title");
                            imgUrlTwo= event.getListData().get(i).get("imageUrl");
                            contentTwo= event.getListData().get(i).get("intro");
                        }
                    }
                }
            }
            @Override
            public void onFailure() {
                showToast("网络异常，请检查网络，然后重试");
            }
        });
        info.post();
    }

    private void mien(){
        List<NameValuePair> params = new ArrayList<>();
        // Asks board 71 for the first page of 3 rows. They fill the three photo tiles.
        params.add(new BasicNameValuePair("boardID", String.valueOf(71)));
        params.add(new BasicNameValuePair("areaCode", ""));
        params.add(new BasicNameValuePair("pageSize", "3"));
        params.add(new BasicNameValuePair("currentPage", "1"));
        RequestData info = new RequestData(getString(R.string.api_initFrontPage), params, new OnRequestDataListener() {
            @Override
            public void onSuccess(OnRequestDataEvent event) {
                if (event.getState()) {
                    if (event.getListData() == null || event.getListData().size() == 0) {
                        return;
                    }
                    // Row 0 fills ivOne/tvOne, row 1 fills ivTwo/tvTwo and row 2 fills
                    // ivThree/tvThree. With two rows, the third tile keeps its layout content and
                    // mienIdThree stays null.
                    for (int i = 0; i < event.getListData().size(); i++) {
                        if (i == 0) {
                            ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/dbb2" + event.getListData().get(i).get("imageUrl"), ivOne, Constants.IMG_NEWS_DETAILS);
                            tvOne.setText(event.getListData().get(i).get("title"));
                            // Kept as the id extra that rlOne sends to MyPageActivity.
                            mienIdOne = event.getListData().get(i).get("id");
                            L.d(mienIdOne);
                        }
                        if (i == 1) {
                            ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/dbb2" + event.getListData().get(i).get("imageUrl"), ivTwo, Constants.IMG_NEWS_DETAILS);
                            tvTwo.setText(event.getListData().get(i).get("title"));
                            mienIdTwo = event.getListData().get(i).get("id");
                            L.d(mienIdTwo);
                        }
                        if (i == 2) {
                            ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/dbb2" + event.getListData().get(i).get("imageUrl"), ivThree, Constants.IMG_NEWS_DETAILS);
                            tvThree.setText(event.getListData().get(i).get("title"));
                            mienIdThree = event.getListData().get(i).get("id");
                            L.d(mienIdThree);
                        }
                    }
                }
            }
            @Override
            public void onFailure() {
                showToast("网络异常，请检查网络，然后重试");
            }
        });
        info.post();

    }
    @Override
    public void onClick(View v) {
        // Each click builds a fresh Intent, so extras from an earlier click never carry over. The
        // tvBack case ignores it and calls back().
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.tvBack://返回
                back();
                break;//支队简介：
            case R.id.llSynopsis:
                intent.setClass(getApplicationContext(),BusinessDetailsWebView.class);
                // Both the intro and framework entries open the same web view class and differ
                // only in their tag and title extras.
                intent.putExtra("tag","Synopsis");
                intent.putExtra("title","支队简介");
                openActivity(intent);
                break;//组织架构
            case R.id.llFramework:
                intent.setClass(getApplicationContext(),BusinessDetailsWebView.class);
                intent.putExtra("tag","Framework");
                intent.putExtra("title","组织架构");
                openActivity(intent);
                break;//服务指南：
            case R.id.llService:
                // Service guide and business handling both open ArticleListsActivity. Only the
                // title extra tells them apart.
                intent.setClass(getApplicationContext(),ArticleListsActivity.class);
                intent.putExtra("title","服务指南");
                openActivity(intent);
                break;//业务办理：
            case R.id.llBusiness:
                intent.setClass(getApplicationContext(),ArticleListsActivity.class);
                intent.putExtra("title","业务办理");
                openActivity(intent);
                break;//交警新闻
            case R.id.rlNews:
                // The news header opens ServiceGuideActivity with a title extra and no tag.
                intent.setClass(getApplicationContext(),ServiceGuideActivity.class);
                intent.putExtra("title","交警新闻");
                openActivity(intent);
                break;
            case R.id.llOne:
                intent.setClass(getApplicationContext(),BusinessDetailsWebView.class);
                // The id, title, imgUrl and content extras come from the first row saved by
                // info(). Before that response arrives, they are passed as null.
                intent.putExtra("id",idOne);
                L.d(idOne);
                intent.putExtra("tag","NewsDetails");
                intent.putExtra("title",titleOne);
                intent.putExtra("imgUrl",imgUrlOne);
                intent.putExtra("content",contentOne);
                openActivity(intent);
                break;
            case R.id.llTwo:
                intent.setClass(getApplicationContext(),BusinessDetailsWebView.class);
                // Same as llOne but with the second news row's fields, tagged NewsDetails as well.
                intent.putExtra("id",idTwo);
                L.d(idTwo);
                intent.putExtra("tag","NewsDetails");
                intent.putExtra("title",titleTwo);
                intent.putExtra("imgUrl",imgUrlTwo);
                intent.putExtra("content",contentTwo);
                openActivity(intent);
                break;//交警风采
            case R.id.rlMien:
                // The mien section header opens the web view with tag Mien rather than a specific
                // photo.
                intent.setClass(getApplicationContext(),BusinessDetailsWebView.class);
                intent.putExtra("tag","Mien");
                intent.putExtra("title","交警风采");
                openActivity(intent);
                break;
            case R.id.rlOne:
                // Each photo tile opens MyPageActivity with only the id that mien() saved for its
                // position.
                intent.setClass(getApplicationContext(), MyPageActivity.class);
                intent.putExtra("id",mienIdOne);
                openActivity(intent);
                break;
            case R.id.rlTwo:
                intent.setClass(getApplicationContext(), MyPageActivity.class);
                // Uses the id from row 1 of the mien response.
                intent.putExtra("id",mienIdTwo);
                openActivity(intent);
                break;
            case R.id.rlThree:
                intent.setClass(getApplicationContext(), MyPageActivity.class);
                // Uses the id from row 2 of the mien response.
                intent.putExtra("id",mienIdThree);
                openActivity(intent);
                break;
        }
    }
}
