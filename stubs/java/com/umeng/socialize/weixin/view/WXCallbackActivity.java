package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the WeChat sign-in/share SDK's callback screen (a sign-in service, not rebuilt
 * here): WeChat starts it when it hands back; it has nothing to hand on and closes.
 */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
