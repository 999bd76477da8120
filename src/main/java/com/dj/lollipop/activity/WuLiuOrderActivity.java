package com.dj.lollipop.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dj.lollipop.R;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.util.SharedUtil;

/**
 * 查看物流：显示订单"orderId"的物流页面
 */
public class WuLiuOrderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_wuliu_order_detail);
		showTitle(AppContant.RIGHT_TEXT_TITLE);
		title.setText("物流详情");
		rightTextView.setText("");
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient());
		String userId = SharedUtil.getString(this, "userId");
		String token = SharedUtil.getString(this, "userToken");
		webView.loadUrl(String.format(HttpUrl.wuliuOrder, userId, token, getIntent().getStringExtra("orderId")));
	}
}
