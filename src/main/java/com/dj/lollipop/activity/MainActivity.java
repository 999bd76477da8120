/*
 * Hosts four main tabs (home, category, cart, mine) in a BottomTabView and rewrites the shared
 * title bar each time a tab is selected. The tab texts, the fragments and the icon list are built
 * in the same order, with icons in normal/selected pairs, so index n of each list belongs to the
 * same tab. The back key needs two presses within two seconds before the activity finishes and the
 * process exits.
 */
package com.dj.lollipop.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dj.lollipop.R;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.home.CategoryFragment;
import com.dj.lollipop.home.IndexFragment;
import com.dj.lollipop.home.MineFragment;
import com.dj.lollipop.home.ShopCarFragment;
import com.dj.lollipop.view.tabview.BottomTabView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity{
	/**
	 * Static, so it belongs to the class rather than to one instance. The first back press sets
	 * it, and a timer clears it two seconds later.
	 */
	private static Boolean isExit = false;
	private List<Drawable> tabDrawables = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_main);
		showTitle(AppContant.MAIN_TITLE);
		// Matches what case 0 of the page listener sets, so the first page's title bar looks the
		// same before any page change.
		rightFirstImageView.setImageResource(R.drawable.weixinkefu);
		final BottomTabView mBottomTabView = (BottomTabView) findViewById(R.id.mBottomTabView);
		mBottomTabView.getViewPager().setOffscreenPageLimit(0);
		
		//初始化4个界面
		Fragment indexFragment = new IndexFragment();
		Fragment categoryFragment = new CategoryFragment();
		Fragment shopCarFragment = new ShopCarFragment();
		Fragment mineFragment = new MineFragment();
		
		//创建4个界面集合
		List<Fragment> mFragments = new ArrayList<Fragment>();
		mFragments.add(indexFragment);
		mFragments.add(categoryFragment);
		mFragments.add(shopCarFragment);
		mFragments.add(mineFragment);
		
		//初始化界面底部文本
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("首页");
		tabTexts.add("分类");
		tabTexts.add("购物车");
		tabTexts.add("我的");

		mBottomTabView.setTabTextColor(Color.parseColor("#000000")); // 设置字体颜色
		mBottomTabView.setTabSelectColor(Color.parseColor("#ff0000")); // 设置tab选择颜色
		mBottomTabView.setTabLayoutBackgroundResource(R.drawable.tab_bg);
		
		//设置显示的图片
		tabDrawables = new ArrayList<Drawable>();
		tabDrawables.add(getResources().getDrawable(R.drawable.shouye_normal));  
		tabDrawables.add(getResources().getDrawable(R.drawable.shouye_select));
		tabDrawables.add(getResources().getDrawable(R.drawable.fenlei_normal));
		tabDrawables.add(getResources().getDrawable(R.drawable.fenlei_select));
		tabDrawables.add(getResources().getDrawable(R.drawable.gouwu_normal));
		tabDrawables.add(getResources().getDrawable(R.drawable.gouwu_select));
		tabDrawables.add(getResources().getDrawable(R.drawable.wode_normal));
		tabDrawables.add(getResources().getDrawable(R.drawable.wode_select));
		
		//设置图标显示大小
		mBottomTabView.setTabCompoundDrawablesBounds(0,0,40,40);
		mBottomTabView.addItemViews(tabTexts, mFragments, tabDrawables);
		mBottomTabView.setTabPadding(10, 10, 10, 10);
		mBottomTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Every case except 3 sets the title bar VISIBLE again, because case 3 hides it.
				// Without those calls, leaving tab 3 would keep the bar hidden. Positions outside
				// 0 to 3 change nothing.
				switch (position) {
					case 0:
						baseTitle.setVisibility(View.VISIBLE);
						rightFirstImageView.setImageResource(R.drawable.weixinkefu);
						// Clears any listener case 1 left, so the icon does nothing on this tab.
						rightFirstImageView.setOnClickListener(null);
						showTitle(AppContant.MAIN_TITLE);
						break;
					case 1:
						baseTitle.setVisibility(View.VISIBLE);
						title.setText(getResources().getString(R.string.title_category));
						rightFirstImageView.setImageResource(R.drawable.title_shopcart);
						// A new listener is installed each time tab 1 is selected. Tabs 0 and 2
						// take it off again, so their icons don't open the cart.
						rightFirstImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Index 2 is the cart tab in the fragment list built above.
								mBottomTabView.getViewPager().setCurrentItem(2);
							}
						});
						rightSecondImageView.setImageResource(R.drawable.title_shoushou);
						showTitle(AppContant.CATELOG_TITLE);
						break;
					case 2:
						baseTitle.setVisibility(View.VISIBLE);
						title.setText(getResources().getString(R.string.title_shopping_cart));
						rightFirstImageView.setImageResource(R.drawable.edit);
						// Also clears the listener case 1 installed, so the edit icon does not
						// jump to the cart.
						rightFirstImageView.setOnClickListener(null);
						showTitle(AppContant.RIGHT_IMAGE_TITLE);
						break;
					case 3:
						baseTitle.setVisibility(View.GONE);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		// Returns false for every key, including back, and never calls the superclass.
		return false;
	}

	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		// Worked timing: a back press at 0 s sets the flag and shows the toast, and another at 1.5
		// s finishes and exits. If the second press comes at 2.5 s instead, the flag is already
		// cleared, so it just sets it again.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// A new Timer is made each time the flag is set. Its task only resets the flag, and it
			// runs on the timer's own thread, not the UI thread.
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			finish();
			System.exit(0);
		}
	}
}
