package com.dj.lollipop.activity;

import android.os.Bundle;

import com.dj.lollipop.R;
import com.dj.lollipop.contant.AppContant;

/**
 * 实名认证表单；服务端尚无认证接口
 */
public class RealNameAuthActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_realname_authentication);
		showTitle(AppContant.RIGHT_TEXT_TITLE);
		title.setText("实名认证");
		rightTextView.setText("");
	}
}
