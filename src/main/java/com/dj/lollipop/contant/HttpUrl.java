/*
 * Server endpoint URLs, each built by appending a fixed path to host. The host comes from the
 * lollipop.host system property, falling back to a built-in default when the property is unset.
 * Every field is assigned once, when the class is initialised, so reassigning host afterwards does
 * not change the other URLs. Templates containing %s are filled with String.format in order, for
 * example String.format(auth, "7", "abc") ending in "/auth/7/abc". The userCenter template instead
 * uses {userId} and {token}, which String.format leaves untouched.
 */
package com.dj.lollipop.contant;

/**
 * The fields are public and not final, so any code can overwrite them. addressList and addAddress
 * hold identical text, and so do defaultAddress, editAddress and delAddress. Nothing in these
 * fields tells those requests apart. categoryList takes five arguments and must get them in path
 * order.
 */
public class HttpUrl {

	/**
	 * 服务器地址：系统属性lollipop.host，未设置时为默认地址
	 */
	public static String host = System.getProperty("lollipop.host", "http://203.0.113.10");

	/**
	 * 用户登录url地址
	 */
	public static String login = host + "/lollipop/appUser/login";

	/**
	 * 发送验证码
	 */
	public static String smsCode = host + "/lollipop/sms";

	/**
	 * 用户注册接口
	 */
	public static String register = host + "/lollipop/appUser/register";

	/**
	 * 找回密码接口
	 */
	public static String findPwd = host
			+ "/lollipop/appUser/retrievePasswd";
	/**
	 * 个人中心接口
	 */
	public static String userCenter = host + "/lollipop/appUser/center/{userId}/{token}";
	
	
	/**
	 * 修改密码接口
	 */
	public static String changePasswd = host + "/lollipop/appUser/changePasswd";
	
	/**
	 * 验证token是否过期接口
	 * String.format转化
	 */
	public static String auth = host + "/lollipop/appUser/auth/%s/%s";
	/**
	 * 退出登录接口
	 */
	public static String loginOut = host + "/lollipop/appUser/logout/%s/%s";
	
	/**
	 * 修改用户昵称接口
	 */
	public static String nickName = host + "/lollipop/appUser/nickName/%s/%s";
	/**
	 * 修改用户头像接口
	 */
	public static String headImage = host + "/lollipop/appUser/portrait/%s/%s";
	/**
	 * 查询用户收货地址
	 */
	public static String addressList = host + "/lollipop/consignee/%s/%s";
	/**
	 * 新增收货地址
	 */
	public static String addAddress = host + "/lollipop/consignee/%s/%s";
	/**
	 * 设置默认地址
	 */
	public static String defaultAddress = host + "/lollipop/consignee/%s/%s/%s";
	/**
	 * 修改收货地址
	 */
	public static String editAddress = host + "/lollipop/consignee/%s/%s/%s";
	/**
	 * 删除收货地址
	 */
	public static String delAddress = host + "/lollipop/consignee/%s/%s/%s";
	/**
	 * 加入购物车
	 */
	public static String addShopCart = host + "/lollipop/shoppingcart/%s/%s/%s";
	/**
	 * 购物车列表
	 */
	public static String shopCartList = host + "/lollipop/shoppingcart/%s/%s";
	/**
	 * 查询全部订单
	 */
	public static String allOrder = host + "/lollipop/orderInfo/%s/%s";
	/**
	 * 查询待付款订单
	 */
	public static String waitingPay = host + "/lollipop/orderInfo/waitingPay/%s/%s";
	/**
	 * 查询待收货订单
	 */
	public static String waitingRecieve = host + "/lollipop/orderInfo/waitingRecieve/%s/%s";
			
	/**
	 * 查询待评价订单
	 */
	public static String waitingEvaluation = host + "/lollipop/orderInfo/waitingEvaluation/%s/%s";
	/**
	 * fragment首页数据
	 */
	public static String fragmentIndex = host + "/lollipop/index";
	
	/**
	 * Activity首页数据 分类
	 */
	public static String activityIndex = host + "/lollipop/topic/%s";
	/**
	 * 确认收货接口：
	 */
	public static String goodsReceive = host + "/lollipop/orderInfo/recieve/%s/%s/%s";
	
	/**
	 * 待评价提交接口
	 */
	public static String evaluation = host + "/lollipop/orderInfo/evaluation/%s/%s/%s";
	/**
	 * 展期接口 接口
	 */
	public static String extendOrder = host + "/lollipop/orderInfo/extend/%s/%s/%s";
	/**
	 * 查看物流接口
	 */
	public static String wuliuOrder = host + "/lollipop/orderInfo/logistics/%s/%s/%s";
	/**
	 * 查询分类列表接口 
	 */
	public static String category=host + "/lollipop/goodInfo/category";
	
	/**
	 * 查询某个分类商品列表接口
	 */
	public static String categoryList=host + "/lollipop/goodInfo/%s/%s/%s/%s/%s";
	
	/**
	 * 查询 商品详情
	 */
	public static String goodDetail = host + "/lollipop/goodInfo/goodDetail/%s";
	/**
	 * 查询 商品详情
	 */
	public static String goodInfo = host + "/lollipop/goodInfo/%s";
	/**
	 * 支付宝回调接口
	 */
	public static String notifyUrl = host + "/lollipop/alipayServerAsyncNotify";
	/**
	 * 商品参数接口
	 */
	public static String goodParam = host + "/lollipop/goodInfo/goodParams/%s";
}
