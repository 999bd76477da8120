/*
 * Category screen with a three-page banner slider above a list of categories. Each time the
 * fragment becomes visible, it requests the category list again and redraws the banner from the
 * static URLs that IndexFragment stores. The adapter and the request callbacks share one list: the
 * success callback refills it in place and then notifies the adapter. The finish callback switches
 * the fragment from its loading view to its content.
 */
package com.dj.lollipop.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dj.lollipop.R;
import com.dj.lollipop.adapter.CategoryAdapter;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbHttpUtil;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.image.ImageLoader;
import com.dj.lollipop.model.GoodCatInfoRO;
import com.dj.lollipop.view.slidingview.SlidingPlayView1;
import com.dj.lollipop.view.tabview.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 分类
 * 
 */
public class CategoryFragment extends BaseFragment {
	private Activity mActivity = null;
	private AbHttpUtil httpUtil;
	private ImageLoader imageLoader;
	private SlidingPlayView1 mSlidingPlayView;
	private ListView listview;
	/**
	 * This list object is handed to the adapter, so it must be changed in place and never
	 * reassigned, or the adapter would keep showing the old list.
	 */
	private List<GoodCatInfoRO> goodCatInfoROs;
	private CategoryAdapter categoryAdapter;
	private ImageView mPlayImage1,mPlayImage2,mPlayImage3;

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		mActivity = getActivity();
		httpUtil = AbHttpUtil.getInstance(mActivity);
		imageLoader = ImageLoader.getInstance(mActivity);
		// Inflated without a parent. Each of the three banner pages is a separate play_view_item,
		// and its ImageView is kept so it can be filled later.
		View view = inflater.inflate(R.layout.fragment_category, null);
		mSlidingPlayView = (SlidingPlayView1) view
				.findViewById(R.id.mSlidingPlayView);
		View mPlayView1 = LayoutInflater.from(mActivity).inflate(
				R.layout.play_view_item, null);
		mPlayImage1 = (ImageView) mPlayView1.findViewById(R.id.mPlayImage);
		View mPlayView2 = LayoutInflater.from(mActivity).inflate(
				R.layout.play_view_item, null);
		mPlayImage2 = (ImageView) mPlayView2.findViewById(R.id.mPlayImage);
		View mPlayView3 = LayoutInflater.from(mActivity).inflate(
				R.layout.play_view_item, null);
		mPlayImage3 = (ImageView) mPlayView3.findViewById(R.id.mPlayImage);
		mSlidingPlayView.setNavPageResources(R.drawable.play_display,
				R.drawable.play_hide);
		mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		mSlidingPlayView.addView(mPlayView1);
		mSlidingPlayView.addView(mPlayView2);
		mSlidingPlayView.addView(mPlayView3);
		listview = (ListView) view.findViewById(R.id.listview);
		goodCatInfoROs = new ArrayList<GoodCatInfoRO>();
		categoryAdapter = new CategoryAdapter(goodCatInfoROs, mActivity);
		listview.setAdapter(categoryAdapter);
		return view;

	}
    
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads on every switch to visible, not only the first time. The banner URLs are null
		// until IndexFragment's request has succeeded.
		if(isVisibleToUser){
			loadData();
			imageLoader.display(mPlayImage1, IndexFragment.url1);
			imageLoader.display(mPlayImage2, IndexFragment.url2);
		    imageLoader.display(mPlayImage3, IndexFragment.url3);
		}
	}
	
	@Override
	public void setResource() {
		// Supplies the drawable and message that BaseFragment shows while loading and for retry
		// after an error.
		setLoadDrawable(R.drawable.progress_loading2);
		setLoadMessage("正在查询,请稍候");
		setRefreshDrawable(R.drawable.ic_refresh);
		setRefreshMessage("请求出错，请重试");
	}

	private void loadData() {

		// A GET with empty parameters, whose JSON body is mapped to a list of GoodCatInfoRO.
		httpUtil.getJson(HttpUrl.category, new AbRequestParams(),
				new AbModelHttpResponseListener<List<GoodCatInfoRO>>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode,
							List<GoodCatInfoRO> content) {
						// Clearing before adding replaces the old rows instead of appending
						// duplicates on each visible switch. An empty result leaves the list
						// empty, and a null content makes ArrayList.addAll throw a
						// NullPointerException.
						goodCatInfoROs.clear();
						goodCatInfoROs.addAll(content);
						categoryAdapter.notifyDataSetChanged();

					}

					@Override
					public void onFinish() {
						// The content view is shown here rather than in onSuccess.
						showContentView();
					}

					// On failure the list keeps its previous rows.
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

					}

				});

	}
}
