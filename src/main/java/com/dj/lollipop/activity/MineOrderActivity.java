/*
 * Shows the user's orders in one list with four filter tabs: all, awaiting payment, awaiting
 * receipt and awaiting comment. Tapping a tab moves its underline, fetches that tab's orders by
 * type number 0 to 3, and passes the tab's label to the adapter. The "orderType" Intent extra
 * picks the first tab by simulating a click. orderData records the requested type in shownType, so
 * only the reply for the latest tab is applied to the list the adapter shares.
 */
package com.dj.lollipop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dj.lollipop.R;
import com.dj.lollipop.adapter.OrderListAdapter;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.model.OrderInfoRO;
import com.dj.lollipop.util.SharedUtil;
import com.dj.lollipop.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MineOrderActivity extends BaseActivity {
	/**
	 * 所有订单
	 */
	public RelativeLayout layout_item_all;
	/**
	 * 待付款
	 */
	public RelativeLayout layout_wait_pay;
	/**
	 * 待收货
	 */
	public RelativeLayout layout_wait_goods;
	/**
	 * 待评论
	 */
	public RelativeLayout layout_wait_comment;
	/**
	 * 所有订单底部线
	 */
	private View all_bottomline;
	/**
	 * 待付款底部线
	 */
	private View wait_pay_bottomline;
	/**
	 * 待收货底部线
	 */
	private View wait_goods_bottomline;
	/**
	 * 待评论底部线
	 */
	private View wait_comment_bottomline;
	
	private ListView listView;
	
	private OrderListAdapter order_adapter;

	/**
	 * This same list object is handed to the adapter, so results are cleared and refilled in
	 * place. Assigning a new list here would leave the adapter showing the old one.
	 */
	List<OrderInfoRO> orderInfoROs;
	/** The type of the tab last tapped. An answer for another type comes too late and is dropped. */
	int shownType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_mine_order);
		showTitle(AppContant.RIGHT_TEXT_TITLE);
		title.setText("我的订单");
		rightTextView.setText("更多");
		layout_item_all = (RelativeLayout) findViewById(R.id.mine_order_item_all);
		layout_wait_pay = (RelativeLayout) findViewById(R.id.mine_order_wait_pay);
		layout_wait_goods = (RelativeLayout) findViewById(R.id.mine_order_wait_goods);
		layout_wait_comment = (RelativeLayout) findViewById(R.id.mine_order_wait_comment);
		all_bottomline = findViewById(R.id.all_bottomline);
		wait_pay_bottomline = findViewById(R.id.wait_pay_bottomline);
		wait_goods_bottomline = findViewById(R.id.wait_goods_bottomline);
		wait_comment_bottomline = findViewById(R.id.wait_comment_bottomline);
		listView = (ListView) findViewById(R.id.mine_order_list);

		orderInfoROs = new ArrayList<>();
		order_adapter = new OrderListAdapter(orderInfoROs,this,httpUtil);
		listView.setAdapter(order_adapter);


		layout_item_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab listener shows only its own underline and hides the other three. It
				// then requests data and passes the adapter that tab's step label.
				all_bottomline.setVisibility(View.VISIBLE);
				wait_pay_bottomline.setVisibility(View.GONE);
				wait_goods_bottomline.setVisibility(View.GONE);
				wait_comment_bottomline.setVisibility(View.GONE);
				orderData(0);
				order_adapter.setOrderStep("all");
			}
		});
		
		layout_wait_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				all_bottomline.setVisibility(View.GONE);
				wait_pay_bottomline.setVisibility(View.VISIBLE);
				wait_goods_bottomline.setVisibility(View.GONE);
				wait_comment_bottomline.setVisibility(View.GONE);
				orderData(1);
				order_adapter.setOrderStep("待付款");
			}
		});
		
		layout_wait_goods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				all_bottomline.setVisibility(View.GONE);
				wait_pay_bottomline.setVisibility(View.GONE);
				wait_goods_bottomline.setVisibility(View.VISIBLE);
				wait_comment_bottomline.setVisibility(View.GONE);
				orderData(2);
				order_adapter.setOrderStep("待收货");
			}
		});
		layout_wait_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				all_bottomline.setVisibility(View.GONE);
				wait_pay_bottomline.setVisibility(View.GONE);
				wait_goods_bottomline.setVisibility(View.GONE);
				wait_comment_bottomline.setVisibility(View.VISIBLE);
				orderData(3);
				order_adapter.setOrderStep("待评价");
			}
		});
		
		
		// Only "allOrder", "waitPay" and "waitGoods" are matched; any other value, or no extra at
		// all, opens the awaiting-comment tab. performClick runs the same listener a tap would, so
		// the first load also goes through orderData.
		String orderType = getIntent().getStringExtra("orderType");
		if("allOrder".equals(orderType)){
			layout_item_all.performClick();
		}else if("waitPay".equals(orderType)){
			layout_wait_pay.performClick();
		}else if("waitGoods".equals(orderType)){
			layout_wait_goods.performClick();
		}else{
			layout_wait_comment.performClick();
		}
		
		
	}


	/**
	 * Types 0 to 3 pick the endpoint, and any other number falls through to the evaluation URL.
	 * The URL template is filled with the user id, then the token, both read from the keys
	 * LoginActivity stores.
	 */
	public void orderData(int type){
		// Set before the request is sent, so a reply to an earlier tap compares unequal and is
		// dropped. Example: tap tab 1, then tab 3. If tab 1's reply arrives last, 1 differs from
		// shownType 3 and the reply is ignored.
		shownType = type;
		String userId = SharedUtil.getString(this,"userId");
		String token = SharedUtil.getString(this,"userToken");
		String urlRequest = "";
		if(type==0){
			 urlRequest = HttpUrl.allOrder;
		}else if(1==type){
			 urlRequest = HttpUrl.waitingPay;
		}else if(2==type){
			 urlRequest = HttpUrl.waitingRecieve;
		}else{
			 urlRequest = HttpUrl.waitingEvaluation;
		}
		// Argument order matters: the template's first placeholder gets the user id, the second
		// the token.
		urlRequest = String.format(urlRequest,userId,token);
		httpUtil.getJson(urlRequest, new AbRequestParams(), new AbModelHttpResponseListener<List<OrderInfoRO>>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			// A failure empties the list, so no other tab's orders stay on screen, and shows the
			// message.
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				if(type != shownType){
					return;
				}
				orderInfoROs.clear();
				order_adapter.notifyDataSetChanged();
				ToastUtil.showToast(MineOrderActivity.this, content);
			}

			@Override
			public void onSuccess(int statusCode, List<OrderInfoRO> content) {
				if(type != shownType){
					return;
				}
				orderInfoROs.clear();
				// Clearing first means the list always holds exactly one tab's orders.
				orderInfoROs.addAll(content);
				order_adapter.notifyDataSetChanged();
			}
		});
	}
	
	
}
