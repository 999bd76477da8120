/*
 * Shared constants: key strings for user and login values, integer codes 1 to 6 selecting title
 * bar layouts, the three order-status labels, and a phone-number pattern.
 */
package com.dj.lollipop.contant;

public class AppContant {

	public static final String USERINFO = "userInfo";
	public static final String ISLOGIN = "is_login";
	public static final String USERID = "userId";
	public static final String USERTOKEN = "userToken";

	/**
	 * 主界面标题栏
	 */
	public static final int MAIN_TITLE = 1;

	/**
	 * 分类界面标题栏
	 */
	public static final int CATELOG_TITLE = 2;
	/**
	 * 带图片的title
	 */
	public static final int RIGHT_IMAGE_TITLE = 3;
	/**
	 * 带TextView的title
	 */
	public static final int RIGHT_TEXT_TITLE = 4;

	/**
	 * TitleBar带有EditText
	 */
	public static final int TITLE_EDITTEXT = 5;
	/**
	 * TitleBar带有TextView
	 */
	public static final int TITLE_TEXTVIEW = 6;

	/**
	 * 待付款
	 */
	public static final String ORDER_WAITING_PAY = "待付款";

	/**
	 * 待收货
	 */
	public static final String WAITING_RECEIVE = "待收货";
	/**
	 * 待评价
	 */
	public static final String WAITING_COMMENT = "待评价";
	
	/**
	 * Matches an optional 0, 86 or 17951 prefix, then one of the listed three-digit mobile
	 * prefixes, then exactly 8 digits, so the number itself is 11 digits. There are no anchors, so
	 * whether extra text around it is rejected depends on the caller using matches or find.
	 */
	public static final String CELL_TAG="(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}";

}
