package com.dj.lollipop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dj.lollipop.R;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.model.GoodInfoRO;
import com.dj.lollipop.util.DialogUtil;
import com.dj.lollipop.util.ToastUtil;

/**
 * 商品详情：显示商品页面，可加入购物车或立即购买.
 * 由列表打开时带"goodInfoROs"(GoodInfoRO)；扫码打开时只带"goodId"，先查询商品信息.
 */
public class GoodDetailActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private GoodInfoRO goodInfoRO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_good_detail);
		showTitle(AppContant.RIGHT_TEXT_TITLE);
		title.setText("商品详情");
		rightTextView.setText("");
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient());
		findViewById(R.id.addShopCat).setOnClickListener(this);
		findViewById(R.id.nowbuy).setOnClickListener(this);
		goodInfoRO = (GoodInfoRO) getIntent().getSerializableExtra("goodInfoROs");
		if (goodInfoRO != null) {
			showGood();
		} else {
			loadGood(getIntent().getStringExtra("goodId"));
		}
	}

	private void showGood() {
		webView.loadUrl(String.format(HttpUrl.goodDetail, goodInfoRO.getGoodId()));
	}

	/** 按商品id查询商品信息 */
	private void loadGood(String goodId) {
		httpUtil.getJson(String.format(HttpUrl.goodInfo, goodId), new AbRequestParams(),
				new AbModelHttpResponseListener<GoodInfoRO>() {

					@Override
					public void onStart() {
						DialogUtil.showProgressDialog(GoodDetailActivity.this, 0, getString(R.string.load_good_info));
					}

					@Override
					public void onSuccess(int statusCode, GoodInfoRO content) {
						goodInfoRO = content;
						showGood();
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						ToastUtil.showToast(GoodDetailActivity.this, getString(R.string.good_info_load_failure));
					}

					@Override
					public void onFinish() {
						DialogUtil.removeDialog(GoodDetailActivity.this);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// 商品信息尚未加载时不响应
		if (goodInfoRO == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, AddsShopCatActivity.class);
		intent.putExtra("goodInfoRO", goodInfoRO);
		intent.putExtra("from", v.getId() == R.id.nowbuy ? 1 : 0);
		startActivity(intent);
	}
}
