/*
 * An empty subclass that inherits all WeChat callback handling from WXCallbackActivity.
 */
package com.dj.lollipop.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    
}
