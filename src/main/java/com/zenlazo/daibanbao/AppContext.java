/*
 * Application subclass that stores itself as a static singleton on creation. It holds the
 * signed-in user plus the site, testing station and car records that screens share. onCreate must
 * run before getInstance or getCacheDirPath are used, because both read the static field set
 * there. It also configures the global image loader so that network image requests pass through
 * RequestData.serverUrl first.
 */
package com.zenlazo.daibanbao;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.CarInfo;
import com.zenlazo.daibanbao.model.SiteInfo;
import com.zenlazo.daibanbao.model.TestingStationInfo;
import com.zenlazo.daibanbao.model.UserInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * 全局应用上下文，保存登录用户及各页面间共享的信息
 */
public class AppContext extends Application {

	/**
	 * Assigned in onCreate and null until the platform has created the application.
	 */
	private static AppContext instance;

	/**
	 * Each shared record stays null until a screen sets it, so readers such as ManageMycarAdapter
	 * check for null before use.
	 */
	private UserInfo userInfo;
	private SiteInfo siteInfo;
	private TestingStationInfo testingStationInfo;
	private CarInfo carInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initImageLoader(this);
	}

	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * 缓存目录路径
	 */
	public static String getCacheDirPath() {
		// Throws NullPointerException if called before onCreate has assigned instance.
		return instance.getCacheDir().getAbsolutePath();
	}

	// 图片从服务器地址加载，地址经过RequestData.serverUrl转换
	private void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.imageDownloader(new BaseImageDownloader(context) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						// Only the network path is overridden, so file, asset and drawable URIs
						// keep the base downloader's handling.
						return super.getStreamFromNetwork(RequestData.serverUrl(imageUri), extra);
					}
				}).build();
		// ImageLoader.getInstance is process-wide, so this configuration applies to every
		// displayImage call, including MapListAdapter.setImage.
		ImageLoader.getInstance().init(config);
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public SiteInfo getSiteInfo() {
		return siteInfo;
	}

	public void setSiteInfo(SiteInfo siteInfo) {
		this.siteInfo = siteInfo;
	}

	public TestingStationInfo getTestingStationInfo() {
		return testingStationInfo;
	}

	public void setTestingStationInfo(TestingStationInfo testingStationInfo) {
		this.testingStationInfo = testingStationInfo;
	}

	public CarInfo getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
	}
}
