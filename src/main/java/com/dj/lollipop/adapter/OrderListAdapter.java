/*
 * Shows orders as rows and gives each row's buttons actions chosen by the order's step string.
 * getView resets the row, sets visibilities and the main button label by step, fills the goods and
 * money fields, and attaches new click listeners bound to that order. The main button opens
 * PayModeActivity, posts to the goodsReceive URL, or opens GoodsCommentActivity; the other two
 * post to the extendOrder URL and open WuLiuOrderActivity. The adapter's own orderStep, set by the
 * caller, only decides which tab of the hosting activity is re-clicked after a successful receipt,
 * and that path needs the context to be a MineOrderActivity.
 */
package com.dj.lollipop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.lollipop.R;
import com.dj.lollipop.activity.GoodsCommentActivity;
import com.dj.lollipop.activity.MineOrderActivity;
import com.dj.lollipop.activity.PayModeActivity;
import com.dj.lollipop.activity.WuLiuOrderActivity;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbHttpUtil;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.image.ImageLoader;
import com.dj.lollipop.model.OrderInfoRO;
import com.dj.lollipop.util.SharedUtil;
import com.dj.lollipop.util.ToastUtil;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private List<OrderInfoRO> orderInfoROs;

	private Context context;
	private ImageLoader imageLoader;

	/**
	 * Supplied by the caller and used for both network posts.
	 */
	private AbHttpUtil httpUtil;

	public OrderListAdapter(List<OrderInfoRO> orderInfoROs, Context context,
			AbHttpUtil httpUtil) {
		this.orderInfoROs = orderInfoROs;
		this.context = context;
		imageLoader = ImageLoader.getInstance(context);
		this.httpUtil = httpUtil;

	}

	
	/**
	 * Separate from each order's own step; read only in the receipt success callback to choose
	 * which tab to re-click.
	 */
	private String orderStep;
	
	
	public String getOrderStep() {
		return orderStep;
	}


	public void setOrderStep(String orderStep) {
		this.orderStep = orderStep;
	}


	@Override
	public int getCount() {

		return orderInfoROs.size();
	}

	@Override
	public Object getItem(int position) {

		return orderInfoROs.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position is used as the id, so ids are not stable across reordering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_mine_order_item, null);

			holder = new HolderView();
			holder.order_status = (TextView) convertView
					.findViewById(R.id.order_status);
			holder.picture_url = (ImageView) convertView
					.findViewById(R.id.picture_url);
			holder.goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.goods_category = (TextView) convertView
					.findViewById(R.id.goods_category);
			holder.goods_price = (TextView) convertView
					.findViewById(R.id.goods_price);
			holder.goods_number = (TextView) convertView
					.findViewById(R.id.goods_number);
			holder.order_description = (TextView) convertView
					.findViewById(R.id.order_description);
			holder.pay_desc = (TextView) convertView
					.findViewById(R.id.pay_desc);

			holder.btnExtendTime = (Button) convertView
					.findViewById(R.id.wait_goods_extendtime);
			holder.btnCheckDelivery = (Button) convertView
					.findViewById(R.id.wait_goods_check_delivery);
			holder.btnAllInOne = (Button) convertView
					.findViewById(R.id.all_pay_confirmgood_comment);

			// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// 数据复制初始化
		final OrderInfoRO goodsOrder = orderInfoROs.get(position);
		
		// The row starts as a finished order shows it, and each known step then sets all three
		// visibilities and the button text, because a recycled row keeps what the previous order set.
		holder.pay_desc.setVisibility(View.VISIBLE);
		holder.btnExtendTime.setVisibility(View.GONE);
		holder.btnCheckDelivery.setVisibility(View.GONE);
		holder.btnAllInOne.setText("已完成");
		// Steps are matched as exact strings, and a string can equal at most one of the three, so
		// at most one block runs; any other step keeps the finished look set above.
		if("待付款".equals(goodsOrder.getOrderStep())){
			holder.pay_desc.setVisibility(View.VISIBLE);
			holder.btnExtendTime.setVisibility(View.GONE);
			holder.btnCheckDelivery.setVisibility(View.GONE);
			holder.btnAllInOne.setText("去支付");
		}
		
		if("待收货".equals(goodsOrder.getOrderStep())){
			holder.pay_desc.setVisibility(View.GONE);
			holder.btnExtendTime.setVisibility(View.VISIBLE);
			holder.btnCheckDelivery.setVisibility(View.VISIBLE);
			holder.btnAllInOne.setText("确认收货");
		}

		if("待评价".equals(goodsOrder.getOrderStep())){
			holder.pay_desc.setVisibility(View.GONE);
			holder.btnExtendTime.setVisibility(View.GONE);
			holder.btnCheckDelivery.setVisibility(View.GONE);
			holder.btnAllInOne.setText("评价");
		}
		
		holder.order_status.setText(goodsOrder.getOrderStatus());
		imageLoader.display(holder.picture_url, goodsOrder.getGoodInfo()
				.getPictureUrl());
		holder.goods_name.setText(goodsOrder.getGoodInfo().getTitle());
		holder.goods_category.setText("临时的");
		// String.valueOf shows a null price as "null" instead of throwing.
		holder.goods_price.setText(String.valueOf(goodsOrder.getGoodInfo()
				.getPrice()));
		holder.goods_number.setText("× " + goodsOrder.getGoodCount());
		holder.order_description.setText(goodsOrder.getMoneySummary());

		holder.pay_desc.setText("实付款: ￥" + goodsOrder.getTotalMoney());

		//所有事件响应
		holder.btnAllInOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The action is chosen from the order's step at click time; it is the same step
				// that set the label, so label and action agree.
				if("待付款".equals(goodsOrder.getOrderStep())){
					String orderId = goodsOrder.getId();
					Intent intent = new Intent();
					intent.setClass(context, PayModeActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("subject", goodsOrder.getGoodInfo().getTitle());
					// The total money is passed as a string, so a null total arrives as "null".
					intent.putExtra("totalMoney", goodsOrder.getTotalMoney()+"");
					context.startActivity(intent);
				}
				
				if("待收货".equals(goodsOrder.getOrderStep())){
					
					// The user id and token are read from shared preferences on each click and
					// formatted into the URL in that order, followed by the order id.
					String userId = SharedUtil.getString(context, "userId");
					String token = SharedUtil.getString(context, "userToken");
					String requestUrl = String.format(HttpUrl.goodsReceive,
							userId, token, goodsOrder.getId());

					// No parameters are sent beyond what the URL carries.
					httpUtil.postJson(requestUrl, new AbRequestParams(),
							new AbModelHttpResponseListener<String>() {

								@Override
								public void onSuccess(int statusCode,
										 String content) {
									
									// On success the list is refreshed by clicking the hosting
									// activity's matching tab; the cast throws if the context is
									// not a MineOrderActivity, and any other orderStep leaves the
									// list as it is.
									if("待收货".equals(orderStep)){
										(( MineOrderActivity)context).layout_wait_goods.performClick();
									}
									if("all".equals(orderStep)){
										(( MineOrderActivity)context).layout_item_all.performClick();
									}
									
								}

								@Override
								public void onStart() {
								}

								@Override
								public void onFinish() {

								}

								// On this path a failure shows nothing to the user.
								@Override
								public void onFailure(int statusCode,
										String content, Throwable error) {

								}
							});
					
				}
				
				if("待评价".equals(goodsOrder.getOrderStep())){
					
					Intent intent = new Intent();
					intent.setClass(context, GoodsCommentActivity.class);
					intent.putExtra("orderId",goodsOrder.getId());
					// String.valueOf turns a null picture URL into the text "null".
					intent.putExtra("picUrl",String.valueOf( goodsOrder.getGoodInfo().getPictureUrl()));
					context.startActivity(intent);
					
				}
		
			}
		});
		
		// This button is only visible for the waiting-for-goods step, set above.
		holder.btnExtendTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userId = SharedUtil.getString(context, "userId");
				String token = SharedUtil.getString(context, "userToken");
				// The URL is built the same way as the receipt request, with the same credentials
				// and order id.
				String requestUrl = String.format(HttpUrl.extendOrder, userId,
						token, goodsOrder.getId());

				httpUtil.postJson(requestUrl, new AbRequestParams(),
						new AbModelHttpResponseListener<String>() {

							@Override
							public void onSuccess(int statusCode,
									 String content) {
								// Success is printed to standard output as well as shown as a
								// toast.
								System.out.println("延长收货成功");
								ToastUtil.showToast(context, "延长收货成功");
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

								// The response content from the failed request is shown as the
								// toast message.
								ToastUtil.showToast(context, content);
							}
						});
				
			}
		});
		
		
		// Only visible for the waiting-for-goods step; it passes only the order id.
		holder.btnCheckDelivery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(context, WuLiuOrderActivity.class);
				intent.putExtra("orderId",goodsOrder.getId());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views so rebinding only sets their contents, visibilities and
	 * listeners.
	 */
	class HolderView {

		TextView order_status;
		ImageView picture_url;
		TextView goods_name;
		TextView goods_category;
		TextView goods_price;
		TextView goods_number;
		TextView order_description;
		TextView pay_desc;
		Button btnExtendTime;
		Button btnCheckDelivery;
		Button btnAllInOne;

	}

}
