/*
 * Shows one product list, chosen by the goodsType intent extra, beneath a banner carousel of two
 * fixed images. loadData fetches HttpUrl.activityIndex for that type and replaces the list's
 * content with the returned goods. goodInfoROs is the same list the adapter reads, so it is
 * changed in place and the adapter is then notified. A pull-down refresh reloads the list, loading
 * more at the bottom is switched off, and tapping a row opens GoodDetailActivity with that item.
 */
package com.dj.lollipop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dj.lollipop.R;
import com.dj.lollipop.adapter.IndexListAdapter;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.model.GoodInfoRO;
import com.dj.lollipop.model.IndexDataActivityData;
import com.dj.lollipop.view.fullview.PullToRefreshView;
import com.dj.lollipop.view.slidingview.SlidingPlayView1;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends BaseActivity implements View.OnClickListener{
	private Activity mActivity = null;
	private SlidingPlayView1 mSlidingPlayView;
	private ListView listView;
	private List<GoodInfoRO> goodInfoROs;
	private IndexListAdapter index_adapter;
	private PullToRefreshView pullToRefreshView;
	int pageIndex = 0;

	int pageSize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setBaseContent(R.layout.activity_index);
		showTitle(AppContant.TITLE_TEXTVIEW);
		initView();
		// The list is created before the adapter and handed to it. Later updates must edit this
		// same instance; assigning a new list would leave the adapter showing the old one.
		goodInfoROs=new ArrayList<GoodInfoRO>();
		index_adapter = new IndexListAdapter(goodInfoROs, this);
		listView.setAdapter(index_adapter);
		final String goodsType=getIntent().getStringExtra("goodsType");
		// Comparing from the literal side keeps a missing extra (null) from throwing. Null and any
		// value other than "hot" or "new" get the default title.
		if("hot".equals(goodsType)){
			title.setText("热门推荐");
		}else if("new".equals(goodsType)){
			title.setText("新品特价");
		}else{
			title.setText("每日精选");
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				intent.setClass(IndexActivity.this,GoodDetailActivity.class);
				// position indexes goodInfoROs directly. This holds only while the ListView has no
				// header views, and GoodInfoRO must be Serializable for the extra.
				intent.putExtra("goodInfoROs", goodInfoROs.get(position));
				startActivity(intent);
			}
		});
		pullToRefreshView=(PullToRefreshView)findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageIndex = 0;
				loadData(goodsType);
				pullToRefreshView.onHeaderRefreshFinish();
			}
		});
		pullToRefreshView.setLoadMoreEnable(false);

		pullToRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(PullToRefreshView view) {
				pageIndex++;
				loadData(goodsType);
				pullToRefreshView.onFooterLoadFinish();
			}
		});
		loadData(goodsType);
	}
	private void initView(){
		mSlidingPlayView = (SlidingPlayView1) findViewById(R.id.mSlidingPlayView);
		listView=(ListView)findViewById(R.id.category_list);
		//设置滑动展示View页面指示图及对齐方式
		mSlidingPlayView.setNavPageResources(R.drawable.play_display, R.drawable.play_hide);
		mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		/* 自己添加的View */
		View mPlayView1 = LayoutInflater.from(this).inflate(R.layout.play_view_item, null);
		ImageView mv = (ImageView)mPlayView1.findViewById(R.id.mPlayImage);
		mv.setBackgroundResource(R.drawable.pic3);
		
		/* 自己添加的View */
		View  mPlayView2 = LayoutInflater.from(this).inflate(R.layout.play_view_item, null);
		ImageView mv1 = (ImageView)mPlayView2.findViewById(R.id.mPlayImage);
		mv1.setBackgroundResource(R.drawable.pic5);
		
		// Pages are shown in the order they are added: pic3 first, then pic5.
		mSlidingPlayView.addView(mPlayView1);
		mSlidingPlayView.addView(mPlayView2);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
	}
	
	private void loadData(String goodsType){
		// goodsType is the only value formatted into the URL. The same type captured in onCreate
		// is reused for every refresh.
		String url = String.format(HttpUrl.activityIndex,   goodsType);

		httpUtil.getJson(url, new AbRequestParams(), new AbModelHttpResponseListener<IndexDataActivityData>() {
			@Override
			public void onSuccess(int statusCode, IndexDataActivityData content) {
				// Each response replaces the whole list rather than appending to it, so the list
				// holds only the most recent response's goods.
				goodInfoROs.clear();
				goodInfoROs.addAll(content.getGoods());
				index_adapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			// Failures are ignored: nothing is shown and the list keeps its previous content.
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

			}

		});
	}

}
