/*
 * Registration screen: the user enters a phone number, asks for an SMS code, then submits the
 * phone number, code and password. Clicks on the code and register views reach onClick, which
 * calls smsCode or register. Each of those checks its input locally and stops with a toast at the
 * first problem; otherwise it posts an AbRequestParams body through the inherited httpUtil. Both
 * requests show a progress dialog in onStart and remove it in onFinish or onFailure, and a
 * successful registration closes the screen.
 */
package com.dj.lollipop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.lollipop.R;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.util.DialogUtil;
import com.dj.lollipop.util.LogUtil;
import com.dj.lollipop.util.StrUtil;
import com.dj.lollipop.util.ToastUtil;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {
	
	private TextView tv_code,tv_register;
	private EditText et_cellphone, et_verifyCode, et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_register);
		title.setText("注册");
		showTitle(AppContant.TITLE_TEXTVIEW);
		// initView runs after setBaseContent so that findViewById can find the views of the
		// register layout.
		initView();
	}

	private void initView() {
		tv_code = (TextView) findViewById(R.id.code);
		et_cellphone = (EditText) findViewById(R.id.cellphone);
		tv_register = (TextView)findViewById(R.id.register);
		et_verifyCode = (EditText) findViewById(R.id.verifyCode);
		et_password = (EditText) findViewById(R.id.password);
		tv_code.setOnClickListener(this);
		// The phone field also gets this listener, but onClick has no case for its id, so its
		// clicks fall to default and do nothing.
		et_cellphone.setOnClickListener(this);
		tv_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by id, so the same listener instance serves every clickable view on
		// the screen.
		switch (v.getId()) {
		case R.id.register:
			register();
			break;
		case R.id.code:
			smsCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 注册
	 */
	public void register() {
		// Unlike smsCode, register does not check the phone number's format here; it only tests
		// each field for emptiness.
		final String cellphone = et_cellphone.getText().toString();
		final String verifyCode = et_verifyCode.getText().toString();
		final String password = et_password.getText().toString();
		// Fields are checked in order: phone, code, password. Only the first empty one gets a
		// toast, and no request is sent.
		if (StrUtil.isEmpty(cellphone)) {
			ToastUtil.showToast(RegisterActivity.this,
					"手机号码不能为空");
			return;
		} else if (StrUtil.isEmpty(verifyCode)) {
			ToastUtil.showToast(RegisterActivity.this,
					"验证码不能为空");
			return;
		} else if (StrUtil.isEmpty(password)) {
			ToastUtil.showToast(RegisterActivity.this,
					"密码不能为空");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		params.put("cellphone", cellphone);
		params.put("verifyCode", verifyCode);
		params.put("password", password);
		// The three values are sent to HttpUrl.register under the keys cellphone, verifyCode and
		// password; on success the response body is ignored and only a fixed toast is shown before
		// the screen closes.
		httpUtil.postJson(HttpUrl.register, params,
				new AbModelHttpResponseListener<String>() {
					@Override
					public void onSuccess(int statusCode, String content) {
						ToastUtil.showToast(RegisterActivity.this, "注册成功");
						RegisterActivity.this.finish();
					}

					@Override
					public void onStart() {
						DialogUtil.showProgressDialog(RegisterActivity.this,
								0, "正在注册...");
					}

					@Override
					public void onFinish() {
						// The dialog is removed only while the activity is not finishing, so a
						// response that arrives after the user has left does not touch a closing
						// window.
						if (!isFinishing() && RegisterActivity.this != null) {
							DialogUtil.removeDialog(RegisterActivity.this);
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						if (!isFinishing() && RegisterActivity.this != null) {
							DialogUtil.removeDialog(RegisterActivity.this);
							// On failure the server's content is both logged and shown to the user
							// as the message.
							LogUtil.d(RegisterActivity.this, content);
							ToastUtil.showToast(RegisterActivity.this, content);
						}
					}
				});
	}

	/**
	 * 发送验证码
	 */
	public void smsCode() {
		final String cellphone = et_cellphone.getText().toString();
		// An empty number is rejected before the format check, so the user sees the empty-field
		// message rather than the format one.
		if (StrUtil.isEmpty(cellphone)) {
			ToastUtil.showToast(RegisterActivity.this,
					"手机号码不能为空");
			return;
		} else if (!cellphone
				.matches("(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}")) {
			ToastUtil.showToast(RegisterActivity.this,
					"手机号码格式不正确");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		params.put("cellphone", cellphone);
		// Only the phone number is sent. Success just shows a toast and leaves the form open so
		// the code can be typed in.
		httpUtil.postJson(HttpUrl.smsCode, params,
				new AbModelHttpResponseListener<String>() {
					@Override
					public void onSuccess(int statusCode, String content) {
						ToastUtil.showToast(RegisterActivity.this, "短信发送成功");
					}
					
					@Override
					public void onStart() {
						if (!isFinishing() && RegisterActivity.this != null) {
							DialogUtil.showProgressDialog(RegisterActivity.this, 0, "正在发送短信...");
						}
					}

					@Override
					public void onFinish() {
						if (!isFinishing() && RegisterActivity.this != null) {
							DialogUtil.removeDialog(RegisterActivity.this);
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						if (!isFinishing() && RegisterActivity.this != null) {
							DialogUtil.removeDialog(RegisterActivity.this);
							LogUtil.d(RegisterActivity.this, content);
							ToastUtil.showToast(RegisterActivity.this, content);
						}
					}
				});
	}
}
