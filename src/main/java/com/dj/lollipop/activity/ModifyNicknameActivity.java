/*
 * Edits the user's nickname. The field starts from App's in-memory user, an icon clears it, and
 * saving posts the trimmed text to a URL built from the stored user id and token. A text watcher
 * shows the clear icon only while the field holds non-blank text. On success the in-memory user
 * gets the new name and the screen closes, but only when a saved "userInfo" string exists.
 */
package com.dj.lollipop.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.lollipop.App;
import com.dj.lollipop.R;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.util.DialogUtil;
import com.dj.lollipop.util.SharedUtil;
import com.dj.lollipop.util.ToastUtil;

/**
 * 功能：修改昵称
 */
public class ModifyNicknameActivity extends BaseActivity implements View.OnClickListener {

	private EditText nick_name;
	private ImageView delete_nickname;
	private TextView save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_modify_nickname);
		showTitle(AppContant.TITLE_TEXTVIEW);
		title.setText("修改昵称");
		// initView must come first because it installs the watcher. The setText below then already
		// triggers afterTextChanged, which sets the clear icon for the loaded name.
		initView();
		nick_name.setText(App.userInfo.getNickName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.save:
				save();
				break;
			case R.id.delete_nickname:
				deleteNickName();
				break;
		}
	}

	private void initView(){
		nick_name = (EditText) findViewById(R.id.nick_name);
		delete_nickname = (ImageView) findViewById(R.id.delete_nickname);
		save = (TextView) findViewById(R.id.save);
		delete_nickname.setOnClickListener(this);
		save.setOnClickListener(this);
		nick_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString().trim();
				// Text made only of spaces counts as empty and hides the icon.
				if(TextUtils.isEmpty(str)){
					delete_nickname.setVisibility(View.GONE);
				}else{
					delete_nickname.setVisibility(View.VISIBLE);
				}
			}
		});
	}


	public void deleteNickName(){
		// Clearing the text fires the watcher, which hides this icon again.
		nick_name.setText("");
	}
	private void save(){
		final String strUserInfo = SharedUtil.getString(this,"userInfo");
		final String userId = SharedUtil.getString(this,"userId");
		String token = SharedUtil.getString(this,"userToken");
		// The trimmed text is sent unchanged. An empty field is not checked here, so it goes out
		// as an empty nickname.
		final String nickName = nick_name.getText().toString().trim();

		AbRequestParams params = new AbRequestParams();
		params.put("nickName",nickName);
		String url = String.format(HttpUrl.nickName, userId,token);
		httpUtil.postJson(url, params, new AbModelHttpResponseListener<String>(){
			@Override
			public void onStart() {
				DialogUtil.showProgressDialog(ModifyNicknameActivity.this,0,"正在提交...");
			}

			@Override
			public void onFinish() {
				DialogUtil.removeDialog(ModifyNicknameActivity.this);
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				ToastUtil.showToast(ModifyNicknameActivity.this,"提交失败");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Without a stored userInfo, a success stays silent: no toast, App.userInfo keeps
				// the old name, and the screen stays open. Only the in-memory user is updated
				// here.
				if(strUserInfo != null&&!"".equals(strUserInfo)){
					App.userInfo.setNickName(nickName);
					ToastUtil.showToast(ModifyNicknameActivity.this,"提交成功");
					finish();
				}
			}
		});
	}
}
