/*
 * Builds a form for adding a new address or editing an existing one, with the province and city
 * chosen from two linked spinners. loadConfigData reads a bundled province/city table into maps,
 * and onCreate builds the spinners from it. If the intent carries an address as JSON, onCreate
 * fills the fields and preselects both spinners. The spinner listeners keep strProvince and
 * strCity set to the codes of the current choice. save checks the fields and then either edits the
 * address, when id is set, or adds it, closing the screen on success.
 */
package com.dj.lollipop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dj.lollipop.R;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.model.AddressInfoRO;
import com.dj.lollipop.model.ProvinceCity;
import com.dj.lollipop.util.SharedUtil;
import com.dj.lollipop.util.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AddressAddActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The province and city text fields are only filled from an existing address; save takes
	 * province and city from the spinners instead.
	 */
	EditText address_name, address_phone, address_province, address_city,
			address_detail;
	/**
	 * Maps each province code to the list of its cities, in file order; filled by loadConfigData.
	 */
	private HashMap<String, ArrayList<ProvinceCity>> mapLocation = new HashMap<String, ArrayList<ProvinceCity>>();
	/**
	 * Maps province name to province code for every province. mapCity below maps city name to code
	 * for the selected province only.
	 */
	private HashMap<String, String> mapProvince = new HashMap<String, String>();
	private HashMap<String, String> mapCity = new HashMap<String, String>();
	/**
	 * Gets one slot per province in loadConfigData, so the table may hold at most 35 provinces; it
	 * is then trimmed to the filled count.
	 */
	private String[] arrayProvince = new String[35];
	/**
	 * Passed to the city adapter as its backing list, so the adapter's clear and addAll rewrite
	 * this list too. Its positions match the city spinner's rows.
	 */
	private List<String> lstCity = new ArrayList<String>();
	/**
	 * strProvince and strCity hold codes, not names; they are what save sends.
	 */
	private String strProvince = new String();
	private String strCity = new String();
	private ArrayAdapter<String> provinceArrayAdapter = null;
	private ArrayAdapter<String> cityArrayAdapter = null;
	private Spinner province_select;
	private Spinner city_select;
	TextView save;

	private CheckBox defaultAddress;
	
	/**
	 * Null means the form adds a new address; any other value makes save edit the address with
	 * this id.
	 */
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_address_add);
		showTitle(AppContant.TITLE_TEXTVIEW);
		title.setText("地址管理");

		initView();

		// Must run before the province adapter is created, because it replaces arrayProvince with
		// a trimmed copy and the adapter keeps the array it was given.
		loadConfigData();

		provinceArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arrayProvince);
		provinceArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		province_select.setAdapter(provinceArrayAdapter);
		province_select.setOnItemSelectedListener(new SpinnerProvinceListener());

		cityArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lstCity);
		cityArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		city_select.setAdapter(cityArrayAdapter);
		city_select.setOnItemSelectedListener(new SpinnerCityListener());
		
		
		Intent intent = getIntent();
		String addressInfo = intent.getStringExtra("addressInfo");
		// A missing or empty extra means add mode.
		if (!(addressInfo == null || "".equals(addressInfo))){
			AddressInfoRO info = JSON.parseObject(addressInfo,AddressInfoRO.class);
			address_name.setText(info.getName());
			address_phone.setText(info.getCellphone());
			address_province.setText(info.getProv());
			address_city.setText(info.getCity());
			address_detail.setText(info.getAddress());
			defaultAddress.setChecked(Boolean.TRUE.equals(info.getIsDefault()));
			id = info.getId();
			strProvince = info.getProv();
			strCity = info.getCity();
			
			// mapProvince maps name to code, so the province's name is found by scanning for the
			// entry whose value equals the stored code.
			String strProvinceName = "";
			for(String key:mapProvince.keySet()){
				if(strProvince.equals(mapProvince.get(key))){
					strProvinceName = key;
				}
			}
			
			// Finds that name's row in arrayProvince, whose order follows the HashMap's key order,
			// not the file order.
			int index = 0;
			for(String name:arrayProvince){
				if(name.equals(strProvinceName)){
					break;
				}
				index++;
			}
			//spinner设置默认选中省
			province_select.setSelection(index);
			int index1 = 0;
			int size = 0;
			// Fills the city spinner for this province and finds the stored city's name. For
			// cities [A code 01, B code 02] with strCity "02", strCityName becomes "B" and index1
			// ends at 1.
			ArrayList<ProvinceCity> lstCities = mapLocation.get(strProvince);
			
			String[] strArrayTmp = new String[lstCities.size()];
			String strCityName = "";
			for (ProvinceCity city:lstCities) {
				if(city.getCode().equals(strCity)){
					strCityName = city.getName();
				}
				strArrayTmp[size] = city.getName();
				size++;
			}
			cityArrayAdapter.clear();
			cityArrayAdapter.addAll(strArrayTmp);
			cityArrayAdapter.notifyDataSetChanged();
			//spinner 设置城市选中
			for(ProvinceCity cityInfo:mapLocation.get(strProvince)){
				if(cityInfo.getName().equals(strCityName)){
					break;
				}
				index1++;
			}
			city_select.setSelection(index1);
		}
		else{
			id = null;
		}

	}

	public void loadConfigData() {

		// Each line is split on tabs into five fields, decoded as GBK. Level "1" rows create an
		// empty city list under their code. Level "2" rows are appended to the list of their
		// parent code, so each province row must come before its cities.
		InputStream in = getResources().openRawResource(R.raw.province_city);
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(in, "gbk"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String line = "";

		try {
			while ((line = reader.readLine()) != null) {
				String[] strArray = line.split("\t");
				ProvinceCity pro = new ProvinceCity(strArray[0], strArray[1],
						strArray[2], strArray[3], strArray[4]);

				if ("1".equals(pro.getLevel())) {
					ArrayList<ProvinceCity> lstPro = new ArrayList<ProvinceCity>();
					mapLocation.put(pro.getCode(), lstPro);
					mapProvince.put(pro.getName(), pro.getCode());
				}

				if ("2".equals(pro.getLevel())) {
					mapLocation.get(pro.getParentcode()).add(pro);
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the reader also closes the raw resource stream beneath it.
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		int index = 0;

		for (String key : mapProvince.keySet()) {
			arrayProvince[index] = key;
			index++;
		}
		// The spinner lists only the filled slots: an empty one would be a null row.
		arrayProvince = Arrays.copyOf(arrayProvince, index);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.save:
			save();
			break;
		default:
			break;
		}
	}

	private void initView() {
		address_name = (EditText) findViewById(R.id.address_name);
		address_phone = (EditText) findViewById(R.id.address_phone);
		address_province = (EditText) findViewById(R.id.address_province);
		address_city = (EditText) findViewById(R.id.address_city);
		address_detail = (EditText) findViewById(R.id.address_detail);
		save = (TextView) findViewById(R.id.save);
		province_select = (Spinner) findViewById(R.id.province_select);
		city_select = (Spinner) findViewById(R.id.city_select);
		save.setOnClickListener(this);
		defaultAddress=(CheckBox)findViewById(R.id.defaultAddress);
	}

	class SpinnerProvinceListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes arrayProvince, the array the adapter shows. Its name is turned
			// into a code, and the code selects the cities to show.
			String province = arrayProvince[position];
			strProvince = mapProvince.get(province);

			System.out.println("provinceNo: " + strProvince);

			ArrayList<ProvinceCity> lstCities = mapLocation.get(strProvince);

			int size = 0;

			// Both are rebuilt together so that a city's position in lstCity, looked up by name in
			// mapCity, gives its code.
			mapCity.clear();
			lstCity.clear();
			for (ProvinceCity tmp : lstCities) {
				mapCity.put(tmp.getName(), tmp.getCode());

				lstCity.add(tmp.getName());
			}

			size = mapCity.size();

			String[] strArrayTmp = new String[size];

			int index = 0;
			for (String key : lstCity) {
				strArrayTmp[index] = key;
				index++;
			}
			// lstCity is the adapter's own list, so clear empties it and addAll puts the same
			// names back.
			cityArrayAdapter.clear();
			cityArrayAdapter.addAll(strArrayTmp);
			cityArrayAdapter.notifyDataSetChanged();
			// A city spinner that keeps its position calls no SpinnerCityListener: the code follows
			// the city it now shows. Past the new list's end it moves, and its listener sets it.
			int cityPosition = city_select.getSelectedItemPosition();
			if (cityPosition >= 0 && cityPosition < lstCity.size()) {
				strCity = mapCity.get(lstCity.get(cityPosition));
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	class SpinnerCityListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Position and lstCity match, so the name found there maps to the city code through
			// mapCity.
			String city = lstCity.get(position);
			strCity = mapCity.get(city);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	private void save() {
		// 读取用户ID与Token
		String userId = SharedUtil.getString(this, "userId");
		String token = SharedUtil.getString(this, "userToken");
		final String strName = address_name.getText().toString().trim();
		final String strPhone = address_phone.getText().toString().trim();
		// Province and city are the codes set by the spinner listeners, not the text fields.
		final String strProvince1 = strProvince;
		final String strCity1 = strCity;
		final String strDetail = address_detail.getText().toString().trim();
		if (!checkAddressInfo(strName, strPhone, strProvince1, strCity1, strDetail)) {
			return;
		}
		
		AbRequestParams params = new AbRequestParams();
		if(id!=null){
			params.put("id", id);
		}
		params.put("name",strName);
		params.put("cellphone",strPhone);
		params.put("prov",strProvince1);
		params.put("city",strCity1);
		params.put("address",strDetail);
		// The default flag is sent as the string "true" or "false".
		if (defaultAddress.isChecked()) {
			params.put("isDefault", "true");
		} else {
			params.put("isDefault", "false");
		}
		//修改地址
		if(id!=null){
			params.put("id", id);
			// Edit: the URL is formatted with user id, token and address id and sent with
			// postJson. On success the screen closes; a failure leaves it open without a message.
			String requestURL = String.format(HttpUrl.editAddress, userId, token,id);
			httpUtil.postJson(requestURL, params, new AbModelHttpResponseListener<String>() { 
				@Override
				public void onStart() {				
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					finish();
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
				}

				@Override
				public void onFinish() {
				}
			});
		}else {
			//添加地址
			String requestURL = String.format(HttpUrl.addAddress, userId, token);
			// Add: the URL takes only user id and token and is sent with putJson. A toast reports
			// success, after which the screen closes, or failure.
			httpUtil.putJson(requestURL, params, new AbModelHttpResponseListener<String>() { 
			
				@Override
				public void onStart() {				
				}
			
				@Override
				public void onSuccess(int statusCode, String content) {
					ToastUtil.showToast(AddressAddActivity.this, "添加成功");
					finish();
				}
			
				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					ToastUtil.showToast(AddressAddActivity.this, "添加失败");
					
				}
			
				@Override
				public void onFinish() {
					
				}
			});
		}

	}

	/**
	 * Checks the fields in order and shows a toast for the first empty one only. Returns whether
	 * all are filled.
	 */
	public boolean checkAddressInfo(String strName, String strPhone,
			String strProvince, String city, String strAddress) {

		if (TextUtils.isEmpty(strName)) {
			ToastUtil.showToast(this, "收货人姓名不能为空");
			return false;
		}

		if (TextUtils.isEmpty(strPhone)) {
			ToastUtil.showToast(this, "请输入手机号码");
			return false;
		}

		if (strProvince == null || TextUtils.isEmpty(strProvince)) {
			ToastUtil.showToast(this, "请选择省份");
			return false;
		}

		if (city == null || TextUtils.isEmpty(city)) {
			ToastUtil.showToast(this, "请选择城市");
			return false;
		}

		if (strAddress == null || TextUtils.isEmpty(strAddress)) {
			ToastUtil.showToast(this, "请输入详细地址");
			return false;
		}
		return true;
	}

	public static void main(String[] args) {
		String str[] = new String[10];
		str[0] = "aaa";
	}
}
