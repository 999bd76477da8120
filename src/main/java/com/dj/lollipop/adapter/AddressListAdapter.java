/*
 * List adapter for the address management screen. Each row shows one AddressInfoRO and offers four
 * actions. Setting it as the default re-posts the whole address with isDefault true. Editing opens
 * AddressAddActivity with the address as JSON. Deleting calls the delete URL. Tapping the row
 * selects the address only when strGoodsAddressManager is "1". The set-default and delete requests
 * reload the list through AddressManageActivity.loadData on success, so the context passed in must
 * be that activity for those paths. Every request builds its URL from the user id and token kept
 * in SharedUtil.
 */
package com.dj.lollipop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dj.lollipop.App;
import com.dj.lollipop.R;
import com.dj.lollipop.activity.AddressAddActivity;
import com.dj.lollipop.activity.AddressManageActivity;
import com.dj.lollipop.activity.BaseActivity;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbHttpUtil;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.image.ImageLoader;
import com.dj.lollipop.model.AddressInfoRO;
import com.dj.lollipop.util.SharedUtil;
import com.dj.lollipop.util.ToastUtil;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
	private List<AddressInfoRO> addressInfoROs;
	private Context context;
	private ImageLoader imageLoader;
	private AbHttpUtil httpUtil;
	/**
	 * When this equals "1" the list is used to pick an address: tapping a row stores it in
	 * App.addressInfo and closes the host activity. With any other value, including null, that tap
	 * does nothing.
	 */
	private String strGoodsAddressManager;

	/**
	 * The list is kept by reference, so the owner can change its contents and call
	 * notifyDataSetChanged without making a new adapter. httpUtil is the owner's client, and all
	 * requests sent from rows go through it.
	 */
	public AddressListAdapter(List<AddressInfoRO> addressInfoROs,
			Context context, AbHttpUtil httpUtil, String strGoodsAddressManager) {
		this.addressInfoROs = addressInfoROs;
		this.context = context;
		imageLoader = ImageLoader.getInstance(context);
		this.httpUtil = httpUtil;
		this.strGoodsAddressManager = strGoodsAddressManager;
	}

	@Override
	public int getCount() {
		return addressInfoROs.size();
	}

	@Override
	public Object getItem(int position) {
		return addressInfoROs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is reloaded or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HolderView holder;
		if (convertView == null) {
			// A new row is inflated without a parent and its child views are looked up once into a
			// HolderView kept as the tag; recycled rows take the holder back and skip these
			// lookups.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_address_item, null);
			holder = new HolderView();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.cellphone = (TextView) convertView
					.findViewById(R.id.cellphone);
			holder.default_address_flag = (TextView) convertView
					.findViewById(R.id.default_address_flag);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.btn_set_default_address = (CheckBox) convertView
					.findViewById(R.id.btn_set_default_address);
			holder.edit_address = (Button) convertView
					.findViewById(R.id.edit_address);
			holder.delete_address = (Button) convertView
					.findViewById(R.id.delete_address);
			holder.addressName = (TextView) convertView
					.findViewById(R.id.addressName);
			holder.choose_consigneeId = (LinearLayout) convertView
					.findViewById(R.id.choose_consigneeId);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		final AddressInfoRO addressInfo = addressInfoROs.get(position);
		holder.name.setText(addressInfo.getName());
		holder.cellphone.setText(addressInfo.getCellphone());
		holder.address.setText("收货地址:  " + addressInfo.getAddress());
		// Both branches set all three visibilities because a recycled row may still carry the
		// other state from the address it showed before.
		if (addressInfo.getIsDefault()) {
			holder.default_address_flag.setVisibility(View.VISIBLE);
			holder.addressName.setVisibility(View.GONE);
			holder.btn_set_default_address.setVisibility(View.GONE);
		} else {
			holder.default_address_flag.setVisibility(View.GONE);
			holder.addressName.setVisibility(View.VISIBLE);
			holder.btn_set_default_address.setVisibility(View.VISIBLE);
		}
		// Listeners are recreated on every bind so they capture this position's addressInfo and
		// holder, not the old item of a recycled row.
		holder.btn_set_default_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userId = SharedUtil.getString(context, "userId");
				String token = SharedUtil.getString(context, "userToken");
				// HttpUrl.editAddress is filled with the user id, the token and the address id, in
				// that order. The body repeats every field of the address with isDefault forced to
				// "true", so the full record is sent, not just the flag.
				String requestUrl = String.format(HttpUrl.editAddress, userId,
						token, addressInfo.getId());
				AbRequestParams requestParams = new AbRequestParams();
				requestParams.put("id", addressInfo.getId());
				requestParams.put("name", addressInfo.getName());
				requestParams.put("cellphone", addressInfo.getCellphone());
				requestParams.put("prov", addressInfo.getProv());
				requestParams.put("city", addressInfo.getCity());
				requestParams.put("address", addressInfo.getAddress());
				requestParams.put("isDefault", "true");
				httpUtil.postJson(requestUrl, requestParams,
						new AbModelHttpResponseListener<String>() {

							// On success the whole list is reloaded by casting context to
							// AddressManageActivity; with any other kind of context this cast
							// throws ClassCastException.
							@Override
							public void onSuccess(int statusCode,
									String content) {
								((AddressManageActivity) context).loadData();
							}

							@Override
							public void onStart() {

							}

							@Override
							public void onFinish() {

							}

							// The box is unticked again, since the address did not become the
							// default.
							@Override
							public void onFailure(int statusCode,
									String content, Throwable error) {
								// The check box is unticked again because the address did not
								// become the default.
								holder.btn_set_default_address.setChecked(false);
								ToastUtil.showToast(context, content);
							}
						});
			}
		});
		holder.edit_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, AddressAddActivity.class);
				// The address travels as a fastjson string under the key addressInfo for
				// AddressAddActivity to read.
				intent.putExtra("addressInfo", JSON.toJSONString(addressInfo));
				context.startActivity(intent);
			}
		});
		holder.delete_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userId = SharedUtil.getString(context, "userId");
				String token = SharedUtil.getString(context, "userToken");
				String requestUrl = String.format(HttpUrl.delAddress, userId,
						token, addressInfo.getId());
				// The delete URL carries the user id, the token and the address id. getJson gets
				// an empty parameter set and the method string "DELETE"; success shows a toast and
				// then reloads the list the same way as setting the default does.
				httpUtil.getJson(requestUrl, new AbRequestParams(),
						new AbModelHttpResponseListener<String>() {

							@Override
							public void onSuccess(int statusCode,
									String content) {
								ToastUtil.showToast(context, "删除成功");
								((AddressManageActivity) context).loadData();
							}

							@Override
							public void onStart() {

							}

							@Override
							public void onFinish() {

							}

							@Override
							public void onFailure(int statusCode,
									String content, Throwable error) {
								ToastUtil.showToast(context, content);
							}
						}, "DELETE");
			}
		});
		holder.choose_consigneeId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In selection mode the chosen address is handed over through the static
				// App.addressInfo, and the host activity, cast to BaseActivity, is finished, which
				// returns to whatever screen started it.
				if (strGoodsAddressManager != null
						&& "1".equals(strGoodsAddressManager)) {
					App.addressInfo = addressInfo;
					((BaseActivity) context).finish();
					return;
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's views so getView can rebind them without calling findViewById again.
	 */
	class HolderView {
		TextView name, cellphone, default_address_flag, address, addressName;
		Button delete_address;
		CheckBox btn_set_default_address;
		Button edit_address;
		LinearLayout choose_consigneeId;
	}
}
