/*
 * Collects a login name and password, posts them to the login endpoint, and on a non-null user
 * reply stores that user for later screens and closes itself. The name goes out under the
 * "cellphone" key. A success writes three values through SharedUtil: the user as JSON under
 * "userInfo", plus "userId" and "userToken". It also sets App's userInfo. Other screens read these
 * keys back to build request URLs. Register and forget-password taps only open those activities.
 */
package com.dj.lollipop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dj.lollipop.App;
import com.dj.lollipop.R;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.model.UserInfo;
import com.dj.lollipop.util.DialogUtil;
import com.dj.lollipop.util.LogUtil;
import com.dj.lollipop.util.SharedUtil;
import com.dj.lollipop.util.ToastUtil;

/**
 * 功能：登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText loginName;
    private EditText password;
    private TextView login;
    private TextView register;
    private TextView forgetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContent(R.layout.acitivity_login);
        showTitle(AppContant.TITLE_TEXTVIEW);
        title.setText("登录");
        initView();
    }

    @Override
    public void onClick(View v) {
        // One Intent serves both navigation cases. The login case leaves it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.register:
                intent.setClass(this,RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.forgetPassword:
                intent.setClass(this,ForgetPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Must run before any click can arrive, since onClick and login read these fields. All three
     * buttons share this activity as their listener, and onClick tells them apart by view id.
     */
    private void initView(){
        loginName = (EditText) findViewById(R.id.loginName);
        password = (EditText) findViewById(R.id.password);
        login = (TextView) findViewById(R.id.login);
        register = (TextView) findViewById(R.id.register);
        forgetPassword = (TextView) findViewById(R.id.forgetPassword);

        login.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
    }

    /**
     * Reads both fields trimmed, so whitespace-only input counts as empty. An empty name or
     * password only shows a toast, and no request is sent.
     */
    private void login(){
        final String loginname = loginName.getText().toString().trim();
        final String pwd = password.getText().toString().trim();
        if(TextUtils.isEmpty(loginname)){
            ToastUtil.showToast(LoginActivity.this,"登录名不能为空");
            return;
        }else if(TextUtils.isEmpty(pwd)){
            ToastUtil.showToast(LoginActivity.this,"登录密码不能为空");
            return;
        }
        // Built only after both checks pass, so an empty field never reaches the network.
        AbRequestParams params = new AbRequestParams();
        params.put("cellphone",loginname);
        params.put("password",pwd);

        // The listener runs when the request reports back. onStart and onFinish bracket the
        // request with the progress dialog. onFailure also removes the dialog itself before
        // showing the message.
        httpUtil.postJson(HttpUrl.login, params, new AbModelHttpResponseListener<UserInfo>() {

            @Override
            public void onStart() {
                // Keeps the dialog off an activity that is already closing.
                if (!isFinishing()&&LoginActivity.this != null) {
                    DialogUtil.showProgressDialog(LoginActivity.this,0,"正在登录...");
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()&&LoginActivity.this != null) {
                    DialogUtil.removeDialog(LoginActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                if (!isFinishing()&&LoginActivity.this != null) {
                    DialogUtil.removeDialog(LoginActivity.this);
                    // The failure text is logged and then shown unchanged, so the user sees
                    // whatever message the response carried.
                    LogUtil.d(LoginActivity.this,content);
                    ToastUtil.showToast(LoginActivity.this, content);
                }
            }

            @Override
            public void onSuccess(int statusCode, UserInfo content) {
                // A null user is ignored: no toast, nothing stored, and the screen stays open.
                if(content!=null){
                    ToastUtil.showToast(LoginActivity.this,"登录成功");
                    SharedUtil.putString(LoginActivity.this,"userInfo",JSON.toJSONString(content));
                    SharedUtil.putString(LoginActivity.this,"userId",content.getId());
                    SharedUtil.putString(LoginActivity.this,"userToken",content.getToken());
                    App.getInstance().userInfo = content;
                    Intent intent = new Intent();
                    // Result code 2 with an empty Intent tells the caller a login happened. The
                    // user itself travels through SharedUtil and App, not through the Intent.
                    setResult(2,intent);
                    finish();
                }
            }
        });
    }
}
