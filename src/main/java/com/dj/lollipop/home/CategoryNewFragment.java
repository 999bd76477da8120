/*
 * Drives a two-pane category browser, with top-level categories in a list and the selected
 * category's sub-categories in a grid. onCreateContentView binds both views to adapters and then
 * calls loadData, which fetches the categories once. Its success callback fills the menu, installs
 * the click handler and shows the first category's children. The adapters hold the goodCatInfoROs
 * and children lists themselves, so these lists are cleared and refilled in place, followed by
 * notifyDataSetChanged; they are never reassigned.
 */
package com.dj.lollipop.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.dj.lollipop.R;
import com.dj.lollipop.activity.CategoryListActivity;
import com.dj.lollipop.adapter.CategoryGridAdapter;
import com.dj.lollipop.adapter.CategoryMenuAdapter;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbHttpUtil;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.model.GoodCatInfoRO;
import com.dj.lollipop.model.GoodSubCatInfoRO;
import com.dj.lollipop.view.tabview.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryNewFragment  extends BaseFragment {

	/**
	 * Set in onCreateContentView and used later by the HTTP and click callbacks to build intents
	 * and read strings.
	 */
	private Activity mActivity=null;

	private AbHttpUtil httpUtil;
	
	/**
	 * Shared by reference with categoryMenuAdapter; replacing the list object instead of mutating
	 * it would leave the adapter showing the old list.
	 */
	private List<GoodCatInfoRO> goodCatInfoROs;
	/**
	 * Shared by reference with categoryGridAdapter under the same in-place rule as goodCatInfoROs.
	 */
	private List<GoodSubCatInfoRO> children;
	
	private ListView menu;
	private CategoryMenuAdapter categoryMenuAdapter;
	private CategoryGridAdapter categoryGridAdapter;

	
	/**
	 * Supplies the drawables and messages that BaseFragment shows while loading and when a request
	 * fails.
	 */
	@Override
	public void setResource() {
		// 加载动画 提示
		setLoadDrawable(R.drawable.progress_loading2);
		setLoadMessage("正在查询,请稍候");
		// 刷新按钮 提示
		setRefreshDrawable(R.drawable.ic_refresh);
		setRefreshMessage("请求出错，请重试");
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mActivity = getActivity();
		httpUtil = AbHttpUtil.getInstance(mActivity);
		
		View view = inflater.inflate(R.layout.fragment_category_new, null);
		
		menu=(ListView) view.findViewById(R.id.menu);
		goodCatInfoROs = new ArrayList<>();
		categoryMenuAdapter = new CategoryMenuAdapter(goodCatInfoROs, mActivity);
		menu.setAdapter(categoryMenuAdapter);
		
		
		// 获取grid组件
		GridView grid = (GridView)view.findViewById(R.id.grid);
		// 生成动态数组，加入数据
		children=new ArrayList<GoodSubCatInfoRO>();
		// 生成适配器的Item和动态数组对应的元素
		categoryGridAdapter=new CategoryGridAdapter(children,mActivity);
		grid.setAdapter(categoryGridAdapter);
		
		// Called only after both adapters exist, because the success callback writes into their
		// lists.
		loadData();
		return view;
	}
	
	private void loadData() {
		
		// Requests the category URL with no parameters; the listener receives the parsed response
		// as a List<GoodCatInfoRO>.
		httpUtil.getJson(HttpUrl.category, new AbRequestParams(), new AbModelHttpResponseListener<List<GoodCatInfoRO>>() {

			@Override
			public void onSuccess(int statusCode, List<GoodCatInfoRO> content) {
				// 主菜单
				goodCatInfoROs.clear();
				goodCatInfoROs.addAll(content);
				categoryMenuAdapter.notifyDataSetChanged();
				
				// 添加监听器
				menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				        GoodCatInfoRO goodCatInfoRO = goodCatInfoROs.get(position);
				        // The "all" entry opens CategoryListActivity with goodCatId "all" instead
				        // of filling the grid.
				        if("all".equals(goodCatInfoRO.getGoodCatId())){
				        	Intent intent = new Intent();
							intent.setClass(mActivity, CategoryListActivity.class);
							intent.putExtra("title", mActivity.getString(R.string.all));
							intent.putExtra("goodCatId", "all");
							mActivity.startActivity(intent);
				        }else{
				   	        children.clear();
				   	        children.addAll(goodCatInfoRO.getChildren());
				   	        categoryGridAdapter.notifyDataSetChanged();
				   	        
				   	        int len = parent.getCount();
				   	       
				   	        for (int i = 0; i < len; i++) {
				   	        	View child = parent.getChildAt(i);
				   	        	// items scrolled out of view have no child view
				   	        	if (child == null) {
				   	        		continue;
				   	        	}
				   	        	child.findViewById(R.id.menu_item).setBackgroundColor(getResources().getColor(R.color.cate_menu_bg));
				   	        }
				   	        
				   	        // After the visible rows are reset to the menu background, the tapped
				   	        // row is turned white to mark it as selected.
				   	        view.findViewById(R.id.menu_item).setBackgroundColor(getResources().getColor(R.color.white));
				        }
				      
				    }
				});
				// 默认显示
				if (goodCatInfoROs.isEmpty()) {
					// An empty response leaves the grid empty and skips the default selection.
					return;
				}
				// The grid starts on the first category's children; the menu row backgrounds are
				// not changed here.
				children.clear();
				children.addAll(goodCatInfoROs.get(0).getChildren());
				categoryGridAdapter.notifyDataSetChanged();
				
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFinish() {
				// Content is revealed whether the request succeeded or failed; because onFailure
				// is empty, a failure leaves the menu with its previous entries, which are none on
				// the first load.
				showContentView();
			}
			
		});
		
		
	}

	
	/**
	 * Shows the sub-categories of the menu entry at the given position and highlights that entry.
	 */
	private void loadGridData(AdapterView<?> parent, int position) {
		
        children.clear();
        children.addAll(goodCatInfoROs.get(position).getChildren());
        categoryGridAdapter.notifyDataSetChanged();
        
        int len = parent.getCount();
        for (int i = 0; i < len; i++) {
        	View child = parent.getChildAt(i);
        	// For example, with position 2, row 2 turns white and every other row gets
        	// cate_menu_bg.
        	int color = i == position ? R.color.white : R.color.cate_menu_bg;
        	child.findViewById(R.id.menu_item).setBackgroundColor(getResources().getColor(color));
        }
	}

}
