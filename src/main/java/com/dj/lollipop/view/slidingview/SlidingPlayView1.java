/*
 * A FrameLayout that holds a ViewPager with a row of indicator images laid over its bottom edge.
 * Views passed to addView become pager pages instead of direct children. Each page gets one
 * ImageView indicator. Both addView and the pager's page-selected callback repaint every indicator
 * with either the selected or the normal image resource.
 */
package com.dj.lollipop.view.slidingview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：addView(View)加入的每个页面可左右滑动，底部每页一个指示点，当前页为选中图片.
 */
public class SlidingPlayView1 extends FrameLayout {

	private ViewPager viewPager;
	private LinearLayout navLayout;
	/**
	 * Pages in adapter order; indicator i in navLayout belongs to pages.get(i).
	 */
	private List<View> pages = new ArrayList<View>();
	/**
	 * Both are 0 until setNavPageResources runs. Indicators that are already shown change only on
	 * the next page change or addView.
	 */
	private int navSelected, navNormal;

	public SlidingPlayView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		// Calls super.addView because this class overrides addView to add pages instead.
		super.addView(viewPager, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		navLayout = new LinearLayout(context);
		navLayout.setPadding(0, 0, 0, 8);
		super.addView(navLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page view itself is the key object, which matches the identity check in
				// isViewFromObject.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showNav(position);
			}
		});
	}

	/**
	 * @param selected 当前页指示图片
	 * @param normal   其他页指示图片
	 */
	public void setNavPageResources(int selected, int normal) {
		navSelected = selected;
		navNormal = normal;
	}

	public void setNavHorizontalGravity(int gravity) {
		navLayout.setGravity(gravity);
	}

	/**
	 * 加入一个页面
	 */
	@Override
	public void addView(View view) {
		pages.add(view);
		ImageView nav = new ImageView(getContext());
		nav.setPadding(4, 0, 4, 0);
		navLayout.addView(nav);
		viewPager.getAdapter().notifyDataSetChanged();
		// Repaints all indicators, so the new one shows the normal image and the current page
		// stays marked. After a third addView while on page 0, indicator 0 is selected and
		// indicators 1 and 2 are normal.
		showNav(viewPager.getCurrentItem());
	}

	private void showNav(int position) {
		for (int i = 0; i < navLayout.getChildCount(); i++) {
			((ImageView) navLayout.getChildAt(i)).setImageResource(i == position ? navSelected : navNormal);
		}
	}
}
