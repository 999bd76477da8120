/*
 * A vertical layout with a ViewPager of fragments that fills the space above a row of equal-width
 * text tabs. addItemViews builds the tabs and the pager's adapter. Tapping a tab sets the pager's
 * current item. The pager's page-selected callback then recolours the tabs and swaps their
 * pictures before passing the event on to an optional outside listener. The nested adapter
 * collects the fragment add, attach and detach steps of each pager update into one transaction,
 * and tracks which fragment is visible to the user.
 */
package com.dj.lollipop.view.tabview;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments above a row of tabs. A tapped tab selects its page; the current page's
 * fragment gets setUserVisibleHint(true), the others false, once it is attached.
 */
public class BottomTabView extends LinearLayout {

	private ViewPager viewPager;
	private LinearLayout tabLayout;
	private List<TextView> tabs = new ArrayList<TextView>();
	private List<Drawable> drawables;
	private int tabTextColor, tabSelectColor;
	/**
	 * Bounds given to every tab picture in selectTab. Set them before addItemViews, which paints
	 * the first selection at once.
	 */
	private int left, top, right, bottom;
	/**
	 * The pager's own listener stays internal so tab selection always runs first; it then passes
	 * each callback on here.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener;

	public BottomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		viewPager = new ViewPager(context);
		// FragmentTransaction.add places the fragments by container id, so the pager needs a
		// unique id.
		viewPager.setId(View.generateViewId());
		// A height of 0 with weight 1 gives the pager all the height left over after the tab row.
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrolled(position, offset, offsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setTabTextColor(int color) {
		tabTextColor = color;
	}

	public void setTabSelectColor(int color) {
		tabSelectColor = color;
	}

	public void setTabLayoutBackgroundResource(int resId) {
		tabLayout.setBackgroundResource(resId);
	}

	public void setTabCompoundDrawablesBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * @param drawables 每个tab两张图片：未选中、选中
	 */
	public void addItemViews(List<String> texts, List<Fragment> fragments, List<Drawable> drawables) {
		// Expects two drawables per tab, unselected then selected, so the list needs at least 2 *
		// texts.size() entries. Texts and fragments are matched by index.
		this.drawables = drawables;
		for (int i = 0; i < texts.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(texts.get(i));
			tab.setGravity(Gravity.CENTER);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabs.add(tab);
			tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// The view's Context must be an Activity; that activity's fragment manager holds the
		// pages.
		viewPager.setAdapter(new FragmentAdapter(((Activity) getContext()).getFragmentManager(), fragments));
		// The pager starts on page 0, so the first tab is painted as selected.
		selectTab(0);
	}

	/**
	 * Changes only tabs that already exist, so call it after addItemViews.
	 */
	public void setTabPadding(int left, int top, int right, int bottom) {
		for (TextView tab : tabs) {
			tab.setPadding(left, top, right, bottom);
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		onPageChangeListener = listener;
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			// Picks entry 2i for an unselected tab and 2i + 1 for the selected one. With position
			// 1, tab 0 uses entry 0, tab 1 uses entry 3 and tab 2 uses entry 4.
			Drawable drawable = drawables.get(i * 2 + (i == position ? 1 : 0));
			drawable.setBounds(left, top, right, bottom);
			tabs.get(i).setCompoundDrawables(null, drawable, null, null);
			tabs.get(i).setTextColor(i == position ? tabSelectColor : tabTextColor);
		}
	}

	/**
	 * Adds each page's fragment once and shows or hides it as ViewPager asks. The visible hint
	 * goes out after the transaction, so the fragment has its activity and views by then.
	 */
	private static class FragmentAdapter extends PagerAdapter {
		private final FragmentManager fragmentManager;
		private final List<Fragment> fragments;
		/**
		 * Opened lazily by instantiateItem or destroyItem and committed once in finishUpdate.
		 */
		private FragmentTransaction transaction;
		private Fragment primary, shown;

		FragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
			this.fragmentManager = fragmentManager;
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same fragment object is reused for the whole life of the pager. It is added to
			// the container the first time and attached again after a later detach.
			Fragment fragment = fragments.get(position);
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			if (fragment.isAdded()) {
				transaction.attach(fragment);
			} else {
				// Starts hidden; finishUpdate gives true only to the primary page.
				fragment.setUserVisibleHint(false);
				transaction.add(container.getId(), fragment);
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			// Detaching keeps the fragment in the manager, so a later instantiateItem takes the
			// isAdded branch and attaches it again.
			transaction.detach((Fragment) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			primary = (Fragment) object;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			if (transaction != null) {
				// commitAllowingStateLoss lets the update go through even after the activity has
				// saved its state. executePendingTransactions then applies it at once, so the
				// fragments are attached before the visibility hints below.
				transaction.commitAllowingStateLoss();
				transaction = null;
				fragmentManager.executePendingTransactions();
			}
			// Hints are sent only when the primary page changes: the old one gets false and the
			// new one gets true.
			if (primary != shown) {
				if (shown != null) {
					shown.setUserVisibleHint(false);
				}
				shown = primary;
				shown.setUserVisibleHint(true);
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A fragment matches the page view it created. Until its transaction runs, getView
			// returns null and nothing matches.
			return ((Fragment) object).getView() == view;
		}
	}
}
