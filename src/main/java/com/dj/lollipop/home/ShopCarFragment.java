/*
 * Shopping cart tab: fetches the current user's cart groups, wraps each group and item in a Vo
 * that carries a checked flag, shows them in an expandable list and sends the checked items to the
 * order screen. The list shoppingCartGroupROVos is the same object the adapter reads, so it is
 * changed in place and followed by notifyDataSetChanged. The total in tv_total_money is kept from
 * two sides: the check-all handler recomputes it, and the adapter reports per-item changes through
 * totalMoneyChanged, which parses the displayed text back. Login state comes from the static
 * App.userInfo, as in the other tabs.
 */
package com.dj.lollipop.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dj.lollipop.App;
import com.dj.lollipop.R;
import com.dj.lollipop.activity.LoginActivity;
import com.dj.lollipop.activity.OrderActivity;
import com.dj.lollipop.adapter.ShopCartAdapter;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbHttpUtil;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.model.ShoppingCartGroupRO;
import com.dj.lollipop.model.ShoppingCartGroupROVo;
import com.dj.lollipop.model.ShoppingCartRO;
import com.dj.lollipop.model.ShoppingCartROVo;
import com.dj.lollipop.util.ToastUtil;
import com.dj.lollipop.view.fullview.PullToRefreshView;
import com.dj.lollipop.view.tabview.BaseFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopCarFragment extends BaseFragment implements View.OnClickListener,ShopCartAdapter.TotalMoneyListener {

	private Activity mActivity = null;

	private int requestCode = 100;
    public static boolean isAllChecked=false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (App.userInfo == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivityForResult(intent, requestCode);
            }
        }
    }
	@Override
	public void onResume() {
		super.onResume();
		// With no user the shared list is emptied in place, so the adapter redraws an empty cart.
		if (App.userInfo == null) {
			shoppingCartGroupROVos.clear();
			shopCartAdapter.notifyDataSetChanged();
		} else {
			// Refetches only when the list is empty, so coming back from another screen keeps the
			// current items and their check marks.
			if(shoppingCartGroupROVos.size()==0){
				refreshTask();
			}
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		httpUtil = AbHttpUtil.getInstance(mActivity);
		View view = inflater.inflate(R.layout.fragment_shopcart, null);
		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.refreshView);
		// Only pull-down refresh is used; the whole cart arrives in one request.
		pullToRefreshView.setLoadMoreEnable(false);
		pullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						refreshTask();
					}
				});
		// 获取自定义的listview
		expandableListView = (ExpandableListView) view
				.findViewById(R.id.listview);
		// A null indicator hides the default group expand arrow.
		expandableListView.setGroupIndicator(null);
		shoppingCartGroupROVos = new ArrayList<ShoppingCartGroupROVo>();
		// The adapter keeps this exact list, so later clear and addAll calls are what it displays.
		shopCartAdapter=new ShopCartAdapter(shoppingCartGroupROVos, mActivity);
		expandableListView.setAdapter(shopCartAdapter);
		// Lets the adapter report each item check or uncheck through totalMoneyChanged.
		shopCartAdapter.setTotalMoneyListener(this);
		setmBaseFragmentOnLoadListener(new BaseFragmentOnLoadListener() {

			@Override
			public void onLoad() {
				if (App.userInfo != null) {
					refreshTask();
				}
			}
		});
		initView(view);
		return view;
	}

	private List<ShoppingCartGroupROVo> shoppingCartGroupROVos;
	private AbHttpUtil httpUtil;
	private PullToRefreshView pullToRefreshView;
	private ExpandableListView expandableListView;
	private ShopCartAdapter shopCartAdapter;

	private CheckBox ck_all;
	private TextView tv_total_money;
	private TextView tv_gotopay;

	private void initView(View view) {
		ck_all = (CheckBox) view.findViewById(R.id.all);
		ck_all.setChecked(false);
		ck_all.setOnClickListener(this);
		tv_total_money = (TextView) view.findViewById(R.id.total_money);
		tv_gotopay = (TextView) view.findViewById(R.id.gotopay);
		tv_gotopay.setOnClickListener(this);
	}

	/**
	 * 刷新购物车数据
	 */
	public void refreshTask() {
		// The URL is built by formatting the HttpUrl.shopCartList template with the user id and
		// token, so App.userInfo must be non-null here.
		httpUtil.getJson(String.format(HttpUrl.shopCartList, App.userInfo.getId(), App.userInfo.getToken()),
						new AbRequestParams(),
						new AbModelHttpResponseListener<List<ShoppingCartGroupRO>>() {

							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(int statusCode,
									List<ShoppingCartGroupRO> content) {
								// The rebuild starts every group and item unchecked, so any
								// earlier selection, its total and the check-all tick are dropped.
								shoppingCartGroupROVos.clear();
								ck_all.setChecked(false);
								tv_total_money.setText("¥0");
								// Wrapping keeps the server objects untouched: each item Vo holds
								// the original ShoppingCartRO next to its own checked flag.
								List<ShoppingCartGroupROVo> srvos = new ArrayList<ShoppingCartGroupROVo>();
								for (int i = 0; i < content.size(); i++) {
									ShoppingCartGroupRO s = content.get(i);
									ShoppingCartGroupROVo srovo = new ShoppingCartGroupROVo();
									srovo.setIschecked(false);
									srovo.setGoodName(s.getGoodName());

									List<ShoppingCartRO> sp = s.getGoods();
									List<ShoppingCartROVo> spvo = new ArrayList<ShoppingCartROVo>();
									for (int j = 0; j < sp.size(); j++) {
										ShoppingCartROVo svo = new ShoppingCartROVo();
										svo.setIschecked(false);
										svo.setShoppingCartRO(sp.get(j));
										spvo.add(svo);
									}
									srovo.setGoods(spvo);
									srvos.add(srovo);
								}
								shoppingCartGroupROVos.addAll(srvos);
								shopCartAdapter.notifyDataSetChanged();

								// Expands every group after the adapter is notified, so all items
								// are visible without tapping group headers.
								for (int i = 0; i < shoppingCartGroupROVos
										.size(); i++) {
									expandableListView.expandGroup(i);
								}
							}

							@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {
							}

							@Override
							public void onFinish() {
								// Reveals the content and ends the header animation only when a
								// pull refresh is running, so loads started by onLoad or onResume
								// leave the refresh header alone.
								showContentView();
								if (pullToRefreshView.ismPullRefreshing()) {
									pullToRefreshView.onHeaderRefreshFinish();
									pullToRefreshView.onFooterLoadFinish();
								}
							}

						}
		);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all:
			// Sums count times price as BigDecimal; e.g. 2 items at 9.90 and 1 at 5 give 19.80 + 5
			// = ¥24.80.
			BigDecimal money = new BigDecimal(0);
			// The box has already toggled when onClick runs, so isChecked() is the new state and
			// true means select everything.
			if(ck_all.isChecked()){
				ck_all.setChecked(true);
				for (int i = 0; i < shoppingCartGroupROVos.size(); i++) {
					ShoppingCartGroupROVo shoppingCartGroupROVo = shoppingCartGroupROVos
							.get(i);
					shoppingCartGroupROVo.setIschecked(true);
					for (int j = 0; j < shoppingCartGroupROVo.getGoods().size(); j++) {
						ShoppingCartROVo svo = shoppingCartGroupROVo.getGoods()
								.get(j);
						svo.setIschecked(true);
						money = money.add(
								new BigDecimal(svo.getShoppingCartRO()
										.getGoodCount().intValue()).multiply(
								svo.getShoppingCartRO().getGoodInfo().getPrice()));
						tv_total_money.setText("¥" + money);
					}
				}
			}else{
				// Unchecking clears every group and item flag and resets the total to ¥0.
				ck_all.setChecked(false);
				for (int i = 0; i < shoppingCartGroupROVos.size(); i++) {
					ShoppingCartGroupROVo shoppingCartGroupROVo = shoppingCartGroupROVos
							.get(i);
					shoppingCartGroupROVo.setIschecked(false);
					for (int j = 0; j < shoppingCartGroupROVo.getGoods().size(); j++) {
						ShoppingCartROVo svo = shoppingCartGroupROVo.getGoods()
								.get(j);
						svo.setIschecked(false);
					}
				}
				tv_total_money.setText("¥0");
			}
			// The adapter redraws its checkboxes from the flags just set.
			shopCartAdapter.notifyDataSetChanged();
			break;
		case R.id.gotopay:
			if (null == App.userInfo) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("orderType", "waitPay");
				// Gathers checked items across all groups; they travel as a serializable ArrayList
				// under "shoppingCartROs", and an empty selection shows a toast instead of opening
				// OrderActivity.
				ArrayList<ShoppingCartRO> shoppingCartROs = new ArrayList<ShoppingCartRO>();
				for (int i = 0; i < shoppingCartGroupROVos.size(); i++) {
					ShoppingCartGroupROVo shoppingCartGroupROVo = shoppingCartGroupROVos
							.get(i);
					for (int j = 0; j < shoppingCartGroupROVo.getGoods().size(); j++) {
						ShoppingCartROVo scro = shoppingCartGroupROVo.getGoods()
								.get(j);
						if (scro.isIschecked()) {
							shoppingCartROs.add(scro.getShoppingCartRO());
						}
					}
				}
				if (shoppingCartROs.size() == 0) {
					ToastUtil.showToast(getActivity(), "请选择结算内容");
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("shoppingCartROs",
							shoppingCartROs);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), OrderActivity.class);
					startActivity(intent);
				}
			}
			break;
		}
	}
	
	/**
	 * Applies an item change reported by the adapter: flag 0 adds money to the shown total, any
	 * other flag subtracts it. The text must stay as "¥" followed by a decimal number, which
	 * refreshTask, onClick and this method all write.
	 */
	@Override
	public void totalMoneyChanged(BigDecimal money,int flag) {
		// 去掉金额前的¥符号
		String m=tv_total_money.getText().toString().trim().substring(1);
		BigDecimal d;
		// E.g. text "¥24.80", money 9.90 and flag 1: the leading ¥ is cut, giving 24.80 − 9.90 =
		// ¥14.90.
		if(flag==0){
			d=new BigDecimal(m).add(money);
		}else{
			d=new BigDecimal(m).subtract(money);
		}
		
		tv_total_money.setText("¥"+d);
	}
}
