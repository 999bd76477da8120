/*
 * Home screen with a three-page banner slider and three category images. It requests the home data
 * once, each time its view is created. On success, it loads the category images and the first
 * three banner images, and copies those three banner URLs into static fields that CategoryFragment
 * later reads. Tapping a category image opens IndexActivity, passing "hot", "new" or "daily" as
 * the goodsType extra.
 */
package com.dj.lollipop.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dj.lollipop.R;
import com.dj.lollipop.activity.IndexActivity;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbHttpUtil;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.image.ImageLoader;
import com.dj.lollipop.model.IndexDataFragmentData;
import com.dj.lollipop.view.slidingview.SlidingPlayView1;
import com.dj.lollipop.view.tabview.BaseFragment;

/**
 * 
 * 
 * 首页 fragment
 * 
 */
public class IndexFragment extends BaseFragment implements OnClickListener {
	private Activity mActivity = null;
	private AbHttpUtil httpUtil;
	private ImageLoader imageLoader;
	private SlidingPlayView1 mSlidingPlayView;
	private ImageView mPlayImage1,mPlayImage2,mPlayImage3;
    private ImageView image_hot,image_new,image_daily;
	private IndexDataFragmentData data;
	/**
	 * Shared across instances and read by CategoryFragment. They stay null until a home request
	 * succeeds, and each later success overwrites them.
	 */
	public static String url1,url2,url3;

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		mActivity = getActivity();
		httpUtil = AbHttpUtil.getInstance(mActivity);
		imageLoader = ImageLoader.getInstance(mActivity);
		View view = inflater.inflate(R.layout.fragment_index, null);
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
		image_hot = (ImageView) view.findViewById(R.id.image_hot);
		image_new = (ImageView) view.findViewById(R.id.image_new);
		image_daily = (ImageView) view.findViewById(R.id.image_daily);
		image_hot.setOnClickListener(this);
		image_new.setOnClickListener(this);
		image_daily.setOnClickListener(this);
		// Loads once per view creation. Unlike CategoryFragment, this fragment does not reload on
		// becoming visible.
		loadData();
		return view;

	}

	@Override
	public void setResource() {
		setLoadDrawable(R.drawable.progress_loading2);
		setLoadMessage("正在查询,请稍候");
		setRefreshDrawable(R.drawable.ic_refresh);
		setRefreshMessage("请求出错，请重试");
	}

	@Override
	public void onClick(View v) {
		// Only the three category images register this listener. If another view were added, it
		// would reach the default case and start IndexActivity with no goodsType extra.
		Intent intent = new Intent();
		intent.setClass(getActivity(), IndexActivity.class);
		switch (v.getId()) {
		case R.id.image_hot:
			intent.putExtra("goodsType", "hot");
			break;
		case R.id.image_new:
			intent.putExtra("goodsType", "new");
			break;
		case R.id.image_daily:
			intent.putExtra("goodsType", "daily");
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only calls through to the superclass, so visibility changes trigger no reload here.
		super.setUserVisibleHint(isVisibleToUser);

	}

	private void loadData() {

		httpUtil.getJson(HttpUrl.fragmentIndex, new AbRequestParams(),
				new AbModelHttpResponseListener<IndexDataFragmentData>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode,
							IndexDataFragmentData content) {

						// Kept in a field, although only this callback reads it.
						data = content;
						imageLoader.display(image_hot, data.getHot());
						imageLoader.display(image_new, data.getNewSales());
						imageLoader.display(image_daily, data.getDaily());
						// The banner must hold at least three entries: with fewer, List.get throws
						// IndexOutOfBoundsException. The URL fields below would then stay as they
						// were, and the content view still depends on onFinish running.
						imageLoader.display(mPlayImage1, data.getBanner()
								.get(0));
						imageLoader.display(mPlayImage2, data.getBanner()
								.get(1));
						imageLoader.display(mPlayImage3, data.getBanner()
								.get(2));
						// Assigned after the images are displayed. CategoryFragment reads these
						// values the next time it becomes visible.
						url1 = data.getBanner()
								.get(0);
						url2 = data.getBanner()
								.get(1);
						url3 = data.getBanner()
								.get(2);

					}

					@Override
					public void onFinish() {
						// Shows the content view once the request finishes.
						showContentView();
					}

					// On failure the images keep whatever they showed before, and the static URLs
					// keep their previous values.
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

					}

				});

	}

}
