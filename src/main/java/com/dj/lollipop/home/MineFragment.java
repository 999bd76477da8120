/*
 * Shows the "mine" tab: the signed-in user's avatar, nickname and member level, plus entries that
 * open the order lists by type, real-name verification and settings. Login state is read from the
 * shared static App.userInfo. When the tab becomes visible with no user, the login screen is
 * started for a result; each resume either fills the header from that user or blanks it. Every
 * entry click goes through notLogin first, which opens login instead of the target when no user is
 * set. The views are looked up in onCreateContentView, so refreshTask and clearLoginInfo need it
 * to have run.
 */
package com.dj.lollipop.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.lollipop.App;
import com.dj.lollipop.R;
import com.dj.lollipop.activity.LoginActivity;
import com.dj.lollipop.activity.MineOrderActivity;
import com.dj.lollipop.activity.RealNameAuthActivity;
import com.dj.lollipop.activity.SettingActivity;
import com.dj.lollipop.customview.RoundImageView;
import com.dj.lollipop.image.ImageLoader;
import com.dj.lollipop.view.tabview.BaseFragment;

public class MineFragment extends BaseFragment {

	/**
	 * Set in onCreateContentView and used only to obtain the shared ImageLoader instance.
	 */
	private Activity mActivity = null;

	/**
	 * Request code sent with the login screen launched from setUserVisibleHint.
	 */
	private int requestCode = 100;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only the switch to visible matters, so leaving the tab never opens the login screen.
		if (isVisibleToUser) {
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
		// Runs again after returning from login or settings, so the header always mirrors whatever
		// App.userInfo holds at that moment.
		if (App.userInfo == null) {
			clearLoginInfo();
		} else {
			refreshTask();
		}
	}

	/**
	 * 点击全部按钮
	 */
	private View.OnClickListener allOrderOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// notLogin() both tests for a user and, when there is none, starts LoginActivity
			// itself, so the listener acts only on a false result.
			if (notLogin() == false) {
				Intent intent = new Intent();
				// The order entries share MineOrderActivity and differ only in this "orderType"
				// extra: "allOrder" here, then "waitPay", "waitGoods" and "waitComment".
				intent.putExtra("orderType", "allOrder");
				intent.setClass(getActivity(), MineOrderActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * 点击待支付按钮
	 */
	private View.OnClickListener waitPayOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (notLogin() == false) {
				Intent intent = new Intent();
				intent.putExtra("orderType", "waitPay");
				intent.setClass(getActivity(), MineOrderActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * 点击待收货按钮
	 */
	private View.OnClickListener waitGoodsOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (notLogin() == false) {
				Intent intent = new Intent();
				intent.putExtra("orderType", "waitGoods");
				intent.setClass(getActivity(), MineOrderActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * 点击待评论按钮
	 */
	private View.OnClickListener waitCommentOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (notLogin() == false) {
				Intent intent = new Intent();
				intent.putExtra("orderType", "waitComment");
				intent.setClass(getActivity(), MineOrderActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * 点击实名认证按钮
	 */
	private View.OnClickListener realNameAuthentication = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (notLogin() == false) {
				// Unlike the order entries, no extra is sent to the verification screen.
				Intent intent = new Intent();
				intent.setClass(getActivity(), RealNameAuthActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * 点击设置按钮
	 */
	private View.OnClickListener mineSettingOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (notLogin() == false) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SettingActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		imageLoader = ImageLoader.getInstance(mActivity);
		View view = inflater.inflate(R.layout.fragment_mine, null);
		mine_all_order = (RelativeLayout) view
				.findViewById(R.id.mine_all_order);
		layout_wait_pay = (LinearLayout) view
				.findViewById(R.id.layout_wait_pay);
		layout_wait_goods = (LinearLayout) view
				.findViewById(R.id.layout_wait_goods);
		layout_wait_comment = (LinearLayout) view
				.findViewById(R.id.layout_wait_comment);
		real_name_authentication = (LinearLayout) view
				.findViewById(R.id.real_name_authentication);
		mine_setting = (RelativeLayout) view.findViewById(R.id.mine_setting);
		roundImage_head = (RoundImageView) view
				.findViewById(R.id.roundImage_head);
		nick_name = (TextView) view.findViewById(R.id.nick_name);
		member_level = (TextView) view.findViewById(R.id.member_level);
		mine_all_order.setOnClickListener(allOrderOnClickListener);
		layout_wait_pay.setOnClickListener(waitPayOnClickListener);
		layout_wait_goods.setOnClickListener(waitGoodsOnClickListener);
		layout_wait_comment.setOnClickListener(waitCommentOnClickListener);
		real_name_authentication.setOnClickListener(realNameAuthentication);
		mine_setting.setOnClickListener(mineSettingOnClickListener);
		// The load callback only reveals the content; no request is made because the header data
		// comes from App.userInfo in onResume.
		setmBaseFragmentOnLoadListener(new BaseFragmentOnLoadListener() {

			@Override
			public void onLoad() {
				showContentView();
			}
		});
		return view;
	}

	/**
	 * 没有登录判断
	 */
	public boolean notLogin() {
		// Returns true after starting LoginActivity with plain startActivity, unlike
		// setUserVisibleHint, which asks for a result.
		boolean flag = false;
		if (null == App.userInfo) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
			flag = true;
		}
		return flag;
	}

	/**
	 * Drawables and texts BaseFragment shows while loading and after a failed load.
	 */
	@Override
	public void setResource() {
		// 设置加载图片
		setLoadDrawable(R.drawable.progress_loading2);
		// 设置加载消息
		setLoadMessage("正在查询,请稍候");
		// 设置刷新图片,失败时显示
		setRefreshDrawable(R.drawable.ic_refresh);
		// 设置刷新消息
		setRefreshMessage("请求出错，请重试");
	}

	/**
	 * View and loader references filled in onCreateContentView.
	 */
	ImageLoader imageLoader;
	RoundImageView roundImage_head;
	TextView nick_name;
	TextView member_level;
	private RelativeLayout mine_all_order;
	private LinearLayout layout_wait_pay;
	private LinearLayout layout_wait_goods;
	private LinearLayout layout_wait_comment;
	private LinearLayout real_name_authentication;
	private RelativeLayout mine_setting;

	/**
	 * 刷新用户信息
	 */
	public void refreshTask() {
		// Reads App.userInfo without a null check; onResume calls this only in its non-null
		// branch.
		String url = App.userInfo.getPortraitUrl();
		// The portrait loads only for a non-null, non-empty URL; otherwise the view keeps its
		// current image, such as the placeholder set by clearLoginInfo.
		if (null != url && false == "".equals(url)) {
			imageLoader.display(roundImage_head, url);
		}
		nick_name.setText(App.userInfo.getNickName());
		member_level.setText(App.userInfo.getMemberLevel());
	}

	/**
	 * 清除登录信息
	 */
	public void clearLoginInfo() {
		// Resets the header to the placeholder drawable and blank text so no earlier user's
		// details remain after logout.
		roundImage_head.setImageResource(R.drawable.empty);
		nick_name.setText(null);
		member_level.setText(null);
	}

}
