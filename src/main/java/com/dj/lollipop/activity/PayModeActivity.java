package com.dj.lollipop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.dj.lollipop.R;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.util.ToastUtil;

/**
 * 支付方式：支付宝一行通过PayTask支付订单("orderId"、"subject"、"totalMoney")并显示结果.
 */
public class PayModeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_pay_mode);
		showTitle(AppContant.RIGHT_TEXT_TITLE);
		title.setText(getString(R.string.title_pay_mode));
		rightTextView.setText("");
		findViewById(R.id.zhi_fu_bao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alipay();
			}
		});
	}

	private void alipay() {
		final String orderInfo = "out_trade_no=\"" + getIntent().getStringExtra("orderId")
				+ "\"&subject=\"" + getIntent().getStringExtra("subject")
				+ "\"&total_fee=\"" + getIntent().getStringExtra("totalMoney")
				+ "\"&notify_url=\"" + HttpUrl.notifyUrl + "\"";
		// 支付会阻塞，放在后台线程，结果回到主线程显示
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(PayModeActivity.this).pay(orderInfo, true);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(PayModeActivity.this,
								result.contains("resultStatus={9000}") ? "支付成功" : "支付失败");
					}
				});
			}
		}).start();
	}
}
