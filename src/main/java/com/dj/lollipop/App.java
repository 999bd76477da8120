package com.dj.lollipop;

import android.app.Application;

import com.dj.lollipop.model.AddressInfoRO;
import com.dj.lollipop.model.UserInfo;

/**
 * 应用入口：保存当前登录用户与下单时选中的收货地址
 */
public class App extends Application {

	private static App instance;

	/** 当前登录用户，未登录时为null */
	public static UserInfo userInfo;

	/** 地址管理（选择模式）中选中的收货地址 */
	public static AddressInfoRO addressInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static App getInstance() {
		return instance;
	}
}
