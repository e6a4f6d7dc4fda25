/*
 * Shows a map with live traffic, hides its zoom controls, and uses the location SDK to find the
 * device. On the first usable fix it centers the map there at zoom 17, places a marker and shows
 * the address in a toast. processLogic fetches the map, then init configures it and starts a
 * LocationClient with myListener registered. The listener stores the position in fields and stops
 * the client after handling a non-null fix. onDestroy stops the client before destroying the map
 * view.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.TelveRix.FT.util.L;
import com.TelveRix.FT.util.T;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

/**
 * 实时路况页面，结合定位SDK定位并在地图上标记当前位置
 * 
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvBack;// 返回
	private TextView tvBarTitle;// 标题
	private MapView mMapView;// 地图标签

	// 百度地图相关参数
	BaiduMap mBaiduMap;
	LocationClient mLocClient;// 定位相关
	private String address;// 具体位置
	private double mLatitude = 0.0d;// 纬度
	private double mLongitude = 0.0d;// 经度
	boolean isFirstLoc = true;// 是否首次定位
	public MyLocationListenner myListener = new MyLocationListenner();// 定位监听

	@Override
	protected void loadViewLayout() {
		// The map SDK is initialized before setContentView, because inflating the layout creates
		// the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_weather);
	}

	@Override
	protected void findView() {
		tvBack = getViewById(R.id.tvBack);// 返回
		tvBarTitle = getViewById(R.id.tvBarTitle);// 标题
		mMapView = getViewById(R.id.bmapView);// 地图标签
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("实时路况");// 显示标题
		mBaiduMap = mMapView.getMap();// 获取实例
		init();
	}

	/**
	 * 初始化方法，开启实时路况，隐藏缩放控件，指南针，开启定位功能
	 * 
	 */
	private void init() {

		mBaiduMap.setTrafficEnabled(true);// 开启实时路况,添加路况
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 设置普通地图

		// This relies on the child order of the MapView: index 1 is removed outright.
		mMapView.removeViewAt(1);// 隐藏百度的LOGO

		BaiduMapOptions options = new BaiduMapOptions();// 百度地图属性对象设置
		options.compassEnabled(false);// 指南针

		/** 隐藏缩放控件 **/
		View v = null;
		int childCount = mMapView.getChildCount();// 在mMapView下获取zoom
													// view
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				v = child;
				break;
			}
		}
		v.setVisibility(View.GONE);// 缩放控件消失
		/** 隐藏缩放控件 **/
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// The bd09ll coordinate type is the one the map uses, so the latitude and longitude
		// received can place the marker without conversion.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);

		/** 开启定位功能 **/
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all");
		// A 5000 ms interval asks for repeated fixes, but the listener calls stop() after the
		// first usable one, so in practice one fix is handled for each start().
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms

		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 地图初始化完成后，MapView对象才非空
			if (location == null || mMapView == null) {
				mLocClient.start();// 重新开始定位

				return;
			}

			// 设置定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// 是否首次定位
			if (isFirstLoc) {

				L.i("定位成功");
				LatLng cenpt = new LatLng(location.getLatitude(),
						location.getLongitude());// 传入目标点的坐标值
				// 定义地图状态
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.zoomTo(17);// 设置当前显示的缩放比例
				mBaiduMap.setMapStatus(mMapStatusUpdate);

				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
				mBaiduMap.animateMapStatus(u);

				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.location_marker);// 构建Marker图标
				OverlayOptions option = new MarkerOptions().position(cenpt)
						.icon(bitmap);// 在地图上添加Marker，并显示
				mBaiduMap.addOverlay(option);
			}
			// The address and coordinates are refreshed on every non-null fix, whether or not the
			// map was re-centered.
			address = location.getAddrStr();// 获取当前位置详细地址
			mLatitude = location.getLatitude();// 获取当前位置纬度
			mLongitude = location.getLongitude();// 获取当前位置经度
			L.i(mLatitude + "==" + mLongitude + "||" + address);
			T.showToast(getApplicationContext(), "当前位置" + address);
			mLocClient.stop();// 停止定位
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		// Location updates stop before the map view is destroyed, and super.onDestroy runs last.
		mLocClient.stop();// 停止定位
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack: // 返回
			back();
			break;
		}
	}
}
