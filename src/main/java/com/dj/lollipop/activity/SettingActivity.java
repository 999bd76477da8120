/*
 * Account settings screen that shows the signed-in user's avatar, nickname and member level. Its
 * rows open the avatar, nickname, address and password screens, and it has a logout button. Each
 * onResume reads App.userInfo: with none it sends the user to login, otherwise it refills the
 * views, so a change to App.userInfo made while another screen was on top shows on return. Logout
 * first asks for confirmation in an alert dialog; quit then calls the logout URL with the stored
 * user id and token, and on success wipes those stored values and App.userInfo before closing.
 */
package com.dj.lollipop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.lollipop.App;
import com.dj.lollipop.R;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.customview.RoundImageView;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.image.ImageLoader;
import com.dj.lollipop.util.DialogUtil;
import com.dj.lollipop.util.SharedUtil;
import com.dj.lollipop.util.ToastUtil;
import com.dj.lollipop.view.dialog.AlertDialogFragment;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private RoundImageView roundImage_head;
	private ImageLoader imageLoader;
	private RelativeLayout modify_password, address_manager;
	private LinearLayout layout_nick_name;
	private TextView nick_name, quit, nicknamevalue, level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.acitivity_setting);
		imageLoader = ImageLoader.getInstance(this);
		// The shared title bar from BaseActivity is hidden on this screen.
		baseTitle.setVisibility(View.GONE);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This check runs on every resume rather than once in onCreate, so a user who signs out
		// elsewhere is sent to login when coming back here.
		if (App.userInfo == null) {
			gotoLoginActivity();
		} else {
			imageLoader.display(roundImage_head,
					App.userInfo.getPortraitUrl());
			nick_name.setText(App.userInfo.getNickName());
			// nick_name gets the raw nickname, possibly empty, while nicknamevalue shows a
			// placeholder label when the nickname is empty or null.
			nicknamevalue.setText(TextUtils.isEmpty(App.userInfo.getNickName()) ? "昵称名称" : App.userInfo.getNickName());
			// TextUtils.isEmpty also treats null as empty, so the level view gets an empty string
			// instead of null.
			level.setText(TextUtils.isEmpty(App.userInfo.getMemberLevel()) ? "" : App.userInfo.getMemberLevel());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.roundImage_head:
			intent = new Intent();
			intent.setClass(this, ChangeHeadImageActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_nick_name:
			intent = new Intent();
			intent.setClass(this, ModifyNicknameActivity.class);
			startActivity(intent);
			break;
		case R.id.address_manager:
			intent = new Intent();
			intent.setClass(this, AddressManageActivity.class);
			startActivity(intent);
			break;
		case R.id.modify_password:
			intent = new Intent();
			intent.setClass(this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.quit:
			// The title and message come from string resources. Confirming calls quit, while
			// cancelling only removes the dialog and leaves the session as it is.
			DialogUtil.showAlertDialog(this, getResources().getString(R.string.prompt), getResources()
					.getString(R.string.prompt_quit), new AlertDialogFragment.DialogOnClickListener(){
						@Override
						public void onPositiveClick() {
							SettingActivity.this.quit();
						}

						@Override
						public void onNegativeClick() {
							DialogUtil.removeDialog(SettingActivity.this);
						}
			});
			break;
		}
	}

	/**
	 * 域条件绑定
	 */
	private void initView() {
		// 头像
		roundImage_head = (RoundImageView) findViewById(R.id.roundImage_head);
		// 修改密码
		modify_password = (RelativeLayout) findViewById(R.id.modify_password);
		// 昵称设置
		layout_nick_name = (LinearLayout) findViewById(R.id.layout_nick_name);
		// 地址管理
		address_manager = (RelativeLayout) findViewById(R.id.address_manager);
		// 退出当前账号
		quit = (TextView) findViewById(R.id.quit);
		// 昵称
		nick_name = (TextView) findViewById(R.id.nick_name);

		roundImage_head.setOnClickListener(this);
		layout_nick_name.setOnClickListener(this);
		modify_password.setOnClickListener(this);
		address_manager.setOnClickListener(this);
		quit.setOnClickListener(this);
		// nicknamevalue and level are only written in onResume, so they are bound here before the
		// first onResume runs.
		nicknamevalue = (TextView) findViewById(R.id.nicknamevalue);
		level = (TextView) findViewById(R.id.level);
	}

	private void quit(){
		String userId = SharedUtil.getString(this, "userId");
		String token = SharedUtil.getString(this, "userToken");
		// HttpUrl.loginOut is a format pattern that is filled with the user id and then the token,
		// in that order.
		String requestUrl = String.format(HttpUrl.loginOut, userId, token);
		httpUtil.getJson(requestUrl, null, new AbModelHttpResponseListener<String>(){

			@Override
			public void onSuccess(int statusCode, String content) {
				ToastUtil.showToast(SettingActivity.this, content);
				// The stored session keys are overwritten with null and the in-memory user is
				// cleared, so code that checks App.userInfo treats the user as signed out.
				SharedUtil.putString(SettingActivity.this, "userInfo", null);
				SharedUtil.putString(SettingActivity.this, "userId", null);
				SharedUtil.putString(SettingActivity.this, "userToken", null);
				App.userInfo = null;
				SettingActivity.this.finish();
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// On failure only the message is shown; the stored session and App.userInfo stay
				// in place, so the user remains signed in.
				ToastUtil.showToast(SettingActivity.this, content);
			}
		});
	}
}
