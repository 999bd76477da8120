/*
 * A Fragment base class that stacks the subclass's content view under a centred TextView loading
 * view, both in one FrameLayout, with the content hidden until showContentView swaps their
 * visibility. onCreateView first calls setResource, so the loading picture and message set there
 * reach the loading view. It then builds both views and only after that tells the load listener
 * that loading has started.
 */
package com.dj.lollipop.view.tabview;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Tab page: shows a loading view (setLoadDrawable, setLoadMessage) until showContentView().
 * Subclasses build the page in onCreateContentView and choose the texts and pictures in
 * setResource(); the BaseFragmentOnLoadListener hears when the page starts loading.
 */
public abstract class BaseFragment extends Fragment {

	public interface BaseFragmentOnLoadListener {
		public void onLoad();
	}

	private int loadDrawable;
	private String loadMessage;
	/** 请求出错时的刷新图片与提示 */
	private int refreshDrawable;
	private String refreshMessage;
	private View contentView;
	private TextView loadView;
	private BaseFragmentOnLoadListener mBaseFragmentOnLoadListener;

	/**
	 * The returned view is hidden at first and must not be null, because onCreateView changes its
	 * visibility at once.
	 */
	public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * 设置加载页的图片与提示；默认不设置
	 */
	public void setResource() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before the loading view is built. Calls to setLoadDrawable or setLoadMessage made
		// after onCreateView do not change a loading view that already exists.
		setResource();
		FrameLayout root = new FrameLayout(getActivity());
		contentView = onCreateContentView(inflater, container, savedInstanceState);
		contentView.setVisibility(View.GONE);
		root.addView(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		loadView = new TextView(getActivity());
		loadView.setGravity(Gravity.CENTER);
		loadView.setText(loadMessage);
		// Puts the picture above the text; a resource id of 0 means no picture.
		loadView.setCompoundDrawablesWithIntrinsicBounds(0, loadDrawable, 0, 0);
		root.addView(loadView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		if (mBaseFragmentOnLoadListener != null) {
			// Fires after both views exist, so the listener can call showContentView from here.
			mBaseFragmentOnLoadListener.onLoad();
		}
		return root;
	}

	/**
	 * 显示内容页，隐藏加载页
	 */
	public void showContentView() {
		// Before onCreateView has run there are no views to swap, so the call does nothing.
		if (contentView != null) {
			contentView.setVisibility(View.VISIBLE);
			loadView.setVisibility(View.GONE);
		}
	}

	public void setLoadDrawable(int resId) {
		loadDrawable = resId;
	}

	public void setLoadMessage(String message) {
		loadMessage = message;
	}

	public void setRefreshDrawable(int resId) {
		refreshDrawable = resId;
	}

	public void setRefreshMessage(String message) {
		refreshMessage = message;
	}

	public void setmBaseFragmentOnLoadListener(BaseFragmentOnLoadListener listener) {
		mBaseFragmentOnLoadListener = listener;
	}
}
