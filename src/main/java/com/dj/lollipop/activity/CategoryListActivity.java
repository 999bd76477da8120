/*
 * Shows a paged list of goods in one category, whose id and title come from the Intent, sortable
 * by default order, sales count or price. loadData builds the categoryList URL from categoryId,
 * the current sort key and the page offset, and merges the answer into goodInfoROs, the list
 * behind categoryListAdapter. Pull-down reloads page 0, pull-up asks for the next page, and each
 * sort tab switches the key and starts again at page 0. Tapping a row opens GoodDetailActivity
 * with that good.
 */
package com.dj.lollipop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.lollipop.R;
import com.dj.lollipop.adapter.CategoryListAdapter;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.model.GoodInfoRO;
import com.dj.lollipop.model.PagingResult;
import com.dj.lollipop.view.fullview.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类列表activity
 * 
 *
 */
public class CategoryListActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView tv_all;//全部
	private TextView tv_all_buttom;//全部
	private TextView tv_count;//销量
	private TextView tv_count_buttom;//销量
	private TextView tv_price;//价格
	private TextView tv_price_buttom;//价格
	private ListView listview;
	/**
	 * The adapter holds this same list, which is changed in place and then announced with
	 * notifyDataSetChanged.
	 */
	private List<GoodInfoRO> goodInfoROs;
	private CategoryListAdapter categoryListAdapter;
	private PullToRefreshView pullToRefreshView;
	/**
	 * pageIndex counts from 0, and the request offset is pageIndex*pageSize; for example, page 2
	 * asks for 10 goods starting at offset 20.
	 */
	int pageIndex=0;
	int pageSize=10;
	private String category;//排序方式："default"默认，"saleCount"销量，"price"价格
	private String categoryId; // 商品分类列表id(例如：巧克力)
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_category_list);
		this.title.setText(this.getIntent().getStringExtra("title"));
		this.categoryId = this.getIntent().getStringExtra("goodCatId");
		rightFirstImageView.setImageResource(R.drawable.gouwu_normal);
		showTitle(AppContant.RIGHT_IMAGE_TITLE);
		listview = (ListView) findViewById(R.id.listview);
		goodInfoROs = new ArrayList<GoodInfoRO>();
		categoryListAdapter = new CategoryListAdapter(goodInfoROs, this);
		listview.setAdapter(categoryListAdapter);
		initView();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(CategoryListActivity.this, GoodDetailActivity.class);
				intent.putExtra("goodInfoROs", goodInfoROs.get(position));
				startActivity(intent);
			}
		});
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageIndex = 0;
				loadData();
				// The refresh indicator closes as soon as the request is sent, not when its answer
				// arrives.
				pullToRefreshView.onHeaderRefreshFinish();
			}
		});
		// Load-more stays off until an answer shows that more goods remain.
		pullToRefreshView.setLoadMoreEnable(false);
		pullToRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(PullToRefreshView view) {
				pageIndex++;
				loadData();
				pullToRefreshView.onFooterLoadFinish();
			}
		});
		// The sort key must be set before the first loadData, which puts it in the URL and in the
		// staleness check.
		category = "default";
		loadData();
	}
	
	private void initView(){
		tv_all = (TextView) findViewById(R.id.all);
		tv_all.setOnClickListener(this);
		tv_all_buttom = (TextView) findViewById(R.id.all_buttomm);
		tv_count = (TextView) findViewById(R.id.count);
		tv_count.setOnClickListener(this);
		tv_count_buttom = (TextView) findViewById(R.id.count_buttom);
		tv_price = (TextView) findViewById(R.id.price);
		tv_price.setOnClickListener(this);
		tv_price_buttom = (TextView) findViewById(R.id.price_buttom);
		tv_all_buttom.setVisibility(View.VISIBLE);
	}
	
	/** 商品分类列表详情 */
	public void loadData(){
		String url = String.format(HttpUrl.categoryList, categoryId,category,"false",pageIndex*pageSize,pageSize);
		// The answer is kept only while its sort and page are still the ones asked for last.
		final String sort = category;
		final int page = pageIndex;
		httpUtil.getJson(url,new AbRequestParams(),new AbModelHttpResponseListener<PagingResult>() {

			@Override
			public void onSuccess(int statusCode, PagingResult content) {
				// For example, if the user taps the price tab while a default-sort page is still
				// loading, sort is "default" but category is "price", so the late answer is
				// dropped.
				if(!sort.equals(category) || page != pageIndex)
					return;
				// Page 0 replaces the list, and later pages append to it.
				if(pageIndex == 0)
					goodInfoROs.clear();
				goodInfoROs.addAll(content.getResult());
				// For example, with totalNum 25 and pages 0 and 1 loaded, 20 goods are held, so
				// load-more stays on; after page 2, 25 goods are held and load-more turns off.
				if(content.getPagingParam().getTotalNum().intValue()==goodInfoROs.size())
					pullToRefreshView.setLoadMoreEnable(false);
				else
					pullToRefreshView.setLoadMoreEnable(true);
				categoryListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				
			}

			// A failed load-more steps pageIndex back, so the next pull asks for the same page.
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				if(sort.equals(category) && page == pageIndex && page > 0)
					pageIndex--;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.price:
			// The visible bottom view marks the active tab, and each case shows exactly one of the
			// three.
			tv_all_buttom.setVisibility(View.GONE);
			tv_count_buttom.setVisibility(View.GONE);
			tv_price_buttom.setVisibility(View.VISIBLE);
			category = "price";
			// Going back to page 0 makes the next answer replace the list under the new sort.
			pageIndex = 0;
			loadData();
			break;
		case R.id.all:
			tv_all_buttom.setVisibility(View.VISIBLE);
			tv_count_buttom.setVisibility(View.GONE);
			tv_price_buttom.setVisibility(View.GONE);
			category = "default";
			pageIndex = 0;
			loadData();
			break;
		case R.id.count:
			tv_all_buttom.setVisibility(View.GONE);
			tv_count_buttom.setVisibility(View.VISIBLE);
			tv_price_buttom.setVisibility(View.GONE);
			category = "saleCount";
			pageIndex = 0;
			loadData();
			break;
		default:
			break;
		}
	}
}
