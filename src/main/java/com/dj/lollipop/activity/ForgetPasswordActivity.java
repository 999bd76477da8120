/*
 * Resets a forgotten password with two server calls. The code button posts the phone number to
 * HttpUrl.smsCode to request a verification code. The save button posts the phone number, the code
 * and the new password twice to HttpUrl.findPwd. Both calls validate input locally first, stopping
 * at the first failed check with a toast. Their callbacks show a progress dialog while the request
 * runs and skip UI work once the activity is finishing, and a successful save closes the screen.
 */
package com.dj.lollipop.activity;

import android.app.Activity;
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

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Holds this activity so the anonymous listeners can reach it without the outer-class syntax.
	 */
	private Activity activity;
	private EditText et_cellphone ,et_verifyCode,et_password,et_password1;
	private TextView tv_code,tv_save;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_forget_password);
		activity=this;
		title.setText("重置密码");
		showTitle(AppContant.TITLE_TEXTVIEW);
		initView();
	}
	private void initView(){
		et_cellphone=(EditText)findViewById(R.id.cellphone);
		et_verifyCode=(EditText)findViewById(R.id.verifyCode);
		et_password=(EditText)findViewById(R.id.password);
		et_password1=(EditText)findViewById(R.id.password1);
		tv_code=(TextView)findViewById(R.id.code);
		tv_save=(TextView)findViewById(R.id.save);
		tv_code.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.save:
				save();
				break;
			case R.id.code:
				smsCode();
				break;
		}
		
	}
	private void save(){
		final String cellphone=et_cellphone.getText().toString();
		final String verifyCode=et_verifyCode.getText().toString();
		final String password=et_password.getText().toString();
		final String password1=et_password1.getText().toString();
		// A failed check shows a toast, and no request is sent.
		if(StrUtil.isEmpty(cellphone)){
			ToastUtil.showToast(activity,"手机号码不能为空");
			return;
		}else if(!cellphone.matches("(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}")){
			ToastUtil.showToast(activity,"手机号码格式不正确");
			return;
		}else if(StrUtil.isEmpty(verifyCode)){
			ToastUtil.showToast(activity,"验证码不能为空");
			return;
		}else if(StrUtil.isEmpty(password)){
			ToastUtil.showToast(activity,"新密码不能为空");
			return;
		}else if(StrUtil.isEmpty(password1)){
			ToastUtil.showToast(activity,"确认密码不能为空");
			return;
		}else if(!password.equals(password1)){
			ToastUtil.showToast(activity,"两次输入的密码不相同");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		params.put("cellphone", cellphone);
		params.put("verifyCode", verifyCode);
		params.put("newPassword", password);
		params.put("newPassword2", password1);
		httpUtil.postJson(HttpUrl.findPwd, params, new AbModelHttpResponseListener<String>(){
			@Override
			public void onSuccess(int statusCode, String content) {
				// Network callbacks can arrive after the user has left the screen, so the toast
				// and finish run only while the activity is not finishing.
				if(!activity.isFinishing()&&activity != null){
					ToastUtil.showToast(activity,"设置成功");
					activity.finish();
				}
				
			}
			@Override
			public void onStart() {
				if(!activity.isFinishing()&&activity != null){
					DialogUtil.showProgressDialog(activity,0,"正在保存...");
				}
			}
			
			@Override
			public void onFinish() {
				if(!activity.isFinishing()&&activity != null){
					DialogUtil.removeDialog(activity);
				}
				
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				if(!activity.isFinishing()&&activity != null){
					// The dialog is removed here as well as in onFinish. The server's failure text
					// in content is logged and shown to the user as is.
					DialogUtil.removeDialog(activity);
					LogUtil.d(activity, content);
		        	ToastUtil.showToast(activity, content);
				}
				
			}
		});				
	}
	/**
	 * Checks only the phone number, with the same rules as save, and then asks the server to send
	 * the code.
	 */
	public void smsCode(){
		final String cellphone=et_cellphone.getText().toString();
		if(StrUtil.isEmpty(cellphone)){
			ToastUtil.showToast(activity, "手机号码不能为空");
			return;
		}
		else if(!cellphone.matches("(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}")){
			ToastUtil.showToast(activity, "手机号码格式不正确");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		params.put("cellphone", cellphone);
		httpUtil.postJson(HttpUrl.smsCode, params, new AbModelHttpResponseListener<String>(){
			@Override
			public void onSuccess(int statusCode, String content) {
				ToastUtil.showToast(activity,"短信发送成功");
			}
			@Override
			public void onStart() {
				if(!activity.isFinishing()&&activity != null){
					DialogUtil.showProgressDialog(activity,0,"正在发送短信...");
				}	
			}
			
			@Override
			public void onFinish() {
				if(!activity.isFinishing()&&activity != null){
					DialogUtil.removeDialog(activity);
				}
				
			}
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				if(!activity.isFinishing()&&activity != null){
					DialogUtil.removeDialog(activity);
					LogUtil.d(activity, content);
		        	ToastUtil.showToast(activity, content);
				}
				
			}
		});
	}
}
