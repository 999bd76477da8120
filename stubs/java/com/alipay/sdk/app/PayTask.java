package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's payment SDK (billing, not rebuilt here). No payment can go through it:
 * every order answers unpaid.
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * @return "resultStatus={…};memo={…};result={…}"; here always the unpaid status
	 */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={未支付};result={}";
	}
}
