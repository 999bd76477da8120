package com.dj.lollipop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.lollipop.App;
import com.dj.lollipop.R;
import com.dj.lollipop.adapter.OrderAdapter;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.model.ShoppingCartRO;

import java.math.BigDecimal;
import java.util.List;

/**
 * 确认订单：列出"shoppingCartROs"中的商品与合计，选择收货地址后提交，进入支付方式.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener, OrderAdapter.TotalMoneyListener {

	private List<ShoppingCartRO> shoppingCartROs;
	private TextView tv_consigneeName, tv_addressDetail, tv_num, tv_lastPrice, tv_totalMoney;
	private BigDecimal totalMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_order);
		showTitle(AppContant.RIGHT_TEXT_TITLE);
		title.setText("确认订单");
		rightTextView.setText("");
		tv_consigneeName = (TextView) findViewById(R.id.consigneeName);
		tv_addressDetail = (TextView) findViewById(R.id.addressDetail);
		tv_num = (TextView) findViewById(R.id.num_3);
		tv_lastPrice = (TextView) findViewById(R.id.last_price);
		tv_totalMoney = (TextView) findViewById(R.id.total_money);
		tv_consigneeName.setOnClickListener(this);
		tv_addressDetail.setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);

		shoppingCartROs = (List<ShoppingCartRO>) getIntent().getSerializableExtra("shoppingCartROs");
		OrderAdapter orderAdapter = new OrderAdapter(shoppingCartROs, this);
		orderAdapter.setTotalMoneyListener(this);
		((ListView) findViewById(R.id.listview)).setAdapter(orderAdapter);
		int number = 0;
		BigDecimal money = new BigDecimal(0);
		for (ShoppingCartRO shoppingCartRO : shoppingCartROs) {
			number += shoppingCartRO.getGoodCount();
			money = money.add(new BigDecimal(shoppingCartRO.getGoodCount()).multiply(shoppingCartRO.getGoodInfo().getPrice()));
		}
		totalMoneyChanged(money, number);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 地址管理(选择模式)返回时显示选中的收货人
		if (App.addressInfo != null) {
			tv_consigneeName.setText("收货人：" + App.addressInfo.getName() + "  " + App.addressInfo.getCellphone());
			tv_addressDetail.setText("收货地址：" + App.addressInfo.getAddress());
		}
	}

	@Override
	public void totalMoneyChanged(BigDecimal totalMoney, int totalNumber) {
		this.totalMoney = totalMoney;
		tv_num.setText(String.valueOf(totalNumber));
		tv_totalMoney.setText("¥" + totalMoney);
		tv_lastPrice.setText("¥" + totalMoney);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (v.getId() == R.id.submit) {
			intent.setClass(this, PayModeActivity.class);
			intent.putExtra("subject", shoppingCartROs.get(0).getGoodInfo().getTitle());
			intent.putExtra("totalMoney", totalMoney + "");
		} else {
			intent.setClass(this, AddressManageActivity.class);
			intent.putExtra("address", "1");
		}
		startActivity(intent);
	}
}
