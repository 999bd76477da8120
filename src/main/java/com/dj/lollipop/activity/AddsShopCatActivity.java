/*
 * Shows a sheet for one good, passed in the Intent as "goodInfoRO", where the user picks options
 * and a quantity and then either adds the good to the cart or buys it at once, as chosen by the
 * "from" extra. onCreate reads the extras, initView binds the widgets and click handlers, and
 * setView fills in the image and price and requests the good's parameter lists. When those lists
 * arrive, one titled RadioGroup per category is built into ll_param_one. onClick runs the quantity
 * buttons and the confirm button, and confirming without a logged-in App.userInfo opens login
 * instead. The quantity is held only as text in et_num, so each branch that needs it reads and
 * parses it again.
 */
package com.dj.lollipop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.lollipop.App;
import com.dj.lollipop.R;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.image.ImageLoader;
import com.dj.lollipop.model.GoodInfoRO;
import com.dj.lollipop.model.GoodParamRO;
import com.dj.lollipop.model.ShoppingCartRO;
import com.dj.lollipop.util.DialogUtil;
import com.dj.lollipop.util.LogUtil;
import com.dj.lollipop.util.ToastUtil;
import com.dj.lollipop.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品加号弹出购物车界面
 * 
 *
 */
public class AddsShopCatActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView iv_shopImage;//商品图片
	private TextView tv_price;//商品价格
	private TextView tv_summary;//请选择规格
	private EditText et_num;//数量
	private ImageView iv_close;//关闭弹开界面
	private LinearLayout ll_param_one;//规格1
	private TextView tv_reduce;
	private TextView tv_add;
	private TextView tv_addOk;//确定按钮
	private GoodInfoRO goodInfoRO;//商品信息
	/**
	 * onClick acts only on 0 and 1, and the value is 0 when the extra is missing.
	 */
	private int from;//从不同位置跳转过来，0表示加入购物车，1表示立即购买
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setBaseContent uses the inflater and containers set up in BaseActivity.onCreate, so
		// super.onCreate must run first; the shared title bar is hidden on this screen.
		setBaseContent(R.layout.activity_add_shop_cat);
		baseTitle.setVisibility(View.GONE);
		from = this.getIntent().getIntExtra("from", 0);
		// setView reads this object right away, so the extra must be present.
		goodInfoRO = (GoodInfoRO) this.getIntent().getSerializableExtra("goodInfoRO");
		// initView must come before setView, which writes into the views it binds.
		initView();
		setView();
	}
	
	private void initView(){
		tv_addOk = (TextView) findViewById(R.id.addOk);
		tv_addOk.setOnClickListener(this);
		iv_shopImage = (ImageView) findViewById(R.id.shopimage);
		tv_price = (TextView) findViewById(R.id.price);
		tv_summary = (TextView) findViewById(R.id.summary);
		iv_close = (ImageView) findViewById(R.id.close);
		iv_close.setOnClickListener(this);
		ScrollView scrollView = (ScrollView)findViewById(R.id.listview);
		// Each category row built in setView is appended to this layout inside the ScrollView.
		ll_param_one = (LinearLayout) scrollView.findViewById(R.id.param_one);
		tv_reduce = (TextView) findViewById(R.id.reduce);
		tv_reduce.setOnClickListener(this);
		tv_add = (TextView) findViewById(R.id.add);
		tv_add.setOnClickListener(this);
		et_num = (EditText) findViewById(R.id.num);
		et_num.setOnClickListener(this);
	}
	
	private void setView(){
		ImageLoader.getInstance(this).display(iv_shopImage, goodInfoRO.getPictureUrl());
		tv_price.setText("¥"+goodInfoRO.getPrice());
		// The goodParam template is filled with the good id. The option area is built only when
		// the answer arrives; a failed request leaves the summary and option area as the layout
		// defines them.
		httpUtil.getJson(String.format(HttpUrl.goodParam, goodInfoRO.getGoodId()), new AbRequestParams(),new AbModelHttpResponseListener<GoodParamRO>() {

			@Override
			public void onSuccess(int statusCode, GoodParamRO content) {
				LogUtil.i(AddsShopCatActivity.this,content.toString());
				
				List<String> categorys = content.getParamCategorys();
				List<List<String>> paramDetails = content.getParamDetails();
				// Category names are joined, each followed by 、, and the last mark is cut off. For
				// example, [颜色, 尺寸] gives "颜色、尺寸、", which is shown as "请选择颜色、尺寸". With no
				// categories the title stays empty and the summary keeps its layout text.
				String title = "";
				//设置标题：请选择...商品规格，规格类别用顿号分割
				for(int i=0; i<categorys.size(); i++){
					title +=categorys.get(i)+"、";
				}
				if(!TextUtils.isEmpty(title)){
					tv_summary.setText("请选择"+ title.substring(0,title.length()-1));
				}
				// paramDetails is read in step with categorys, so the i-th value list belongs to
				// the i-th category name. Each category adds three views in order: its title, a
				// RadioGroup of its values, and a divider line.
				for(int i=0; i<categorys.size(); i++){
					//设置规格类别标题
					TextView tv_title = new TextView(AddsShopCatActivity.this);
					tv_title.setText(categorys.get(i));
					tv_title.setTextColor(getResources().getColor(R.color.text_color));
					tv_title.setTextSize(16);
					tv_title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					// Each side gets 8dp of padding, converted to pixels by ViewUtil.dip2px and
					// cast to int.
					tv_title.setPadding((int)ViewUtil.dip2px(AddsShopCatActivity.this, 8), (int)ViewUtil.dip2px(AddsShopCatActivity.this, 8), (int)ViewUtil.dip2px(AddsShopCatActivity.this, 8), (int)ViewUtil.dip2px(AddsShopCatActivity.this, 8));
					ll_param_one.addView(tv_title);
					
					// A separate RadioGroup per category lets the user choose one value in each
					// category independently.
					RadioGroup reGroup = new RadioGroup(AddsShopCatActivity.this);
					LinearLayout.LayoutParams reGroupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					//radioGroup布局方式 横向
					reGroup.setOrientation(RadioGroup.HORIZONTAL);
					reGroupParams.setMargins((int)ViewUtil.dip2px(AddsShopCatActivity.this, 8), (int)ViewUtil.dip2px(AddsShopCatActivity.this, 8), (int)ViewUtil.dip2px(AddsShopCatActivity.this, 8), (int)ViewUtil.dip2px(AddsShopCatActivity.this, 8));
					reGroup.setLayoutParams(reGroupParams);
					//动态添加RadioButton，隐藏原有的按钮图标
					List<String> paramDetail = paramDetails.get(i);
					for(int j=0; j<paramDetail.size(); j++){
						RadioButton reButton = new RadioButton(AddsShopCatActivity.this);
						reButton.setText(paramDetail.get(j));
						reButton.setTextColor(getResources().getColor(R.color.text_color));
						// A transparent drawable replaces the radio circle, so each option shows
						// only as text on the redio_normal background.
						reButton.setButtonDrawable(AddsShopCatActivity.this.getResources().getDrawable(R.drawable.transparent));
						reButton.setPadding((int)ViewUtil.dip2px(AddsShopCatActivity.this, 8), (int)ViewUtil.dip2px(AddsShopCatActivity.this, 8), (int)ViewUtil.dip2px(AddsShopCatActivity.this, 8), (int)ViewUtil.dip2px(AddsShopCatActivity.this, 8));
						reButton.setBackgroundResource(R.drawable.redio_normal);
						RadioGroup.LayoutParams  paramsRadioButton= new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);
						paramsRadioButton.rightMargin = (int) ViewUtil.dip2px(AddsShopCatActivity.this, 8);
						reButton.setLayoutParams(paramsRadioButton);
						reGroup.addView(reButton);
					}
					//将规格分类添加到LinearLayout控件中
					ll_param_one.addView(reGroup);
					
					//分割线
					View view_line = new View(AddsShopCatActivity.this);
					view_line.setBackgroundColor(getResources().getColor(R.color.text_color));
					// The divider is one pixel high and as wide as its parent.
					view_line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
					ll_param_one.addView(view_line);
				}
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.addOk:
			
			String s = "";
			int n;
			// Both actions need a logged-in user; without one, only the login screen opens, and
			// nothing is added or bought.
			if(App.userInfo == null)
				gotoLoginActivity();
			else{
				if(from == 0)
					addShopCat();
				if(from == 1){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// OrderActivity receives a one-element list of ShoppingCartRO under the key
					// "shoppingCartROs", holding this good and the chosen count.
					ArrayList<ShoppingCartRO> shoppingCartROs = new ArrayList<ShoppingCartRO>();
					ShoppingCartRO shoppingCart = new ShoppingCartRO();
					shoppingCart.setGoodInfo(goodInfoRO);
					// The quantity is read from et_num at the moment of confirming. An empty field
					// counts as 1, its starting value.
					s = et_num.getText().toString().trim();
					shoppingCart.setGoodCount(TextUtils.isEmpty(s) ? 1 : Integer.parseInt(s));
					shoppingCartROs.add(shoppingCart);
					bundle.putSerializable("shoppingCartROs",shoppingCartROs);
					intent.putExtras(bundle);
					intent.setClass(this, OrderActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.reduce:
			s = et_num.getText().toString().trim();
			// The decrement stops at 1, and an empty field counts as 1. For example, "2" becomes
			// "1" and "1" stays "1".
			n = TextUtils.isEmpty(s) ? 1 : Integer.parseInt(s);
			if(n > 1){
				n -=1;
			}
			et_num.setText(String.valueOf(n));
			break;
		case R.id.add:
			s = et_num.getText().toString().trim();
				// The increment has no upper limit. An empty field counts as 1.
				n = TextUtils.isEmpty(s) ? 1 : Integer.parseInt(s);
				n +=1;
				et_num.setText(String.valueOf(n));
			break;
		default:
			break;
		}
	}
	
	/** 添加商品到购物车 */
	private void addShopCat(){
		// The addShopCart template is filled with the user's id and token and the good id, and the
		// request uses PUT. onClick calls this only after checking that App.userInfo is set.
		// onStart shows a progress dialog, onFinish removes it, and a toast reports success or
		// failure.
		httpUtil.getJson(String.format(HttpUrl.addShopCart, App.userInfo.getId(), App.userInfo.getToken(),goodInfoRO.getGoodId()), new AbRequestParams(),new AbModelHttpResponseListener<String>() {

			@Override
			public void onSuccess(int statusCode, String content) {
				ToastUtil.showToast(AddsShopCatActivity.this, "添加购物车成功");
			}

			@Override
			public void onStart() {
				DialogUtil.showProgressDialog(AddsShopCatActivity.this,0, "正在加入购物车...");
			}

			@Override
			public void onFinish() {
				DialogUtil.removeDialog(AddsShopCatActivity.this);
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				ToastUtil.showToast(AddsShopCatActivity.this, "添加购物车失败");
			}
		},"PUT");
	}
}
