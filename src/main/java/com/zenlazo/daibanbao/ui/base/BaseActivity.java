package com.zenlazo.daibanbao.ui.base;

/**
 * 页面基类：加载布局、查找控件、设置监听、处理业务逻辑四步依次在onCreate中执行
 */
public abstract class BaseActivity extends BaseFragmentActivity {
}
