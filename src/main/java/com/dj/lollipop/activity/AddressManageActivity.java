/*
 * Lists the signed-in user's addresses and opens AddressAddActivity to add a new one. loadData
 * fetches the list using the stored user id and token. It refills, in place, the list it shares
 * with AddressListAdapter and then tells the adapter to redraw. loadData runs on create and again
 * on every restart, so returning from the add screen shows the new entry.
 */
package com.dj.lollipop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.lollipop.R;
import com.dj.lollipop.adapter.AddressListAdapter;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.model.AddressInfoRO;
import com.dj.lollipop.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressManageActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listView;
	private AddressListAdapter address_adapter;
	private List<AddressInfoRO> addressInfoROs;
	private TextView add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_address_manage);
		showTitle(AppContant.RIGHT_TEXT_TITLE);
		title.setText("地址管理");
		rightTextView.setText("");
		listView = (ListView) findViewById(R.id.address_list);
		add = (TextView) findViewById(R.id.add);
		Intent intent = getIntent();
		// The "address" extra, possibly null, goes to the adapter unchanged.
		String strAddressManager = intent.getStringExtra("address");
		addressInfoROs = new ArrayList<AddressInfoRO>();
		address_adapter = new AddressListAdapter(addressInfoROs,
				AddressManageActivity.this, httpUtil, strAddressManager);
		listView.setAdapter(address_adapter);
		add.setOnClickListener(this);
		loadData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			add();
			break;
		default:
			break;
		}

	}

	public void add() {
		Intent intent = new Intent();
		intent.setClass(this, AddressAddActivity.class);
		startActivity(intent);
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		// 读取用户ID与Token
		String userId = SharedUtil.getString(this, "userId");
		String token = SharedUtil.getString(this, "userToken");
		AbRequestParams params = new AbRequestParams();
		String requestUrl = String.format(HttpUrl.addressList, userId, token);
		httpUtil.getJson(requestUrl, params,
				new AbModelHttpResponseListener<List<AddressInfoRO>>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode,
							List<AddressInfoRO> content) {
						// The adapter holds this same list, so it is cleared and refilled rather
						// than replaced before notifying.
						addressInfoROs.clear();
						addressInfoROs.addAll(content);
						address_adapter.notifyDataSetChanged();
					}

					// On failure the list keeps whatever it showed before.
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

					}

					@Override
					public void onFinish() {

					}

				});
	}

}
