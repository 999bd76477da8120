/*
 * Supplies list rows for a list of goods, each showing the good's picture, title and price, with
 * pictures fetched through the shared image loader. getView inflates a row only when no recycled
 * view is offered, keeps the row's child views in a holder stored as the view's tag, and then
 * rebinds them to the item at the given position on every call. The list is held by reference and
 * read on each call, so the count and the rows follow its current contents.
 */
package com.dj.lollipop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.lollipop.R;
import com.dj.lollipop.image.ImageLoader;
import com.dj.lollipop.model.GoodInfoRO;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

	private List<GoodInfoRO> goodInfoROs; 
	
	
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * The image loader is obtained once here and reused for every row.
	 */
	public CategoryListAdapter(List<GoodInfoRO> goodInfoROs, Context context) {
		this.goodInfoROs = goodInfoROs;
		this.context = context;
		imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return goodInfoROs.size();
	}

	@Override
	public Object getItem(int position) {
		return goodInfoROs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();

			// Inflating with a null parent means the row root's layout parameters are not resolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.category_list_item, null);
			holderView.iv_pic = (ImageView) convertView.findViewById(R.id.pic);
			holderView.tv_name = (TextView) convertView.findViewById(R.id.name);
			holderView.tv_status = (TextView) convertView
					.findViewById(R.id.status);
			holderView.tv_price = (TextView) convertView
					.findViewById(R.id.price);
			holderView.iv_addShopCat = (ImageView) convertView
					.findViewById(R.id.addShopCat);

			// Storing the holder as the tag lets later calls with this recycled view skip the
			// findViewById lookups.
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		GoodInfoRO goodInfoRO = goodInfoROs.get(position);
		imageLoader.display(holderView.iv_pic,goodInfoRO.getPictureUrl());
		holderView.tv_name.setText(goodInfoRO.getTitle());
		holderView.tv_status.setText(goodInfoRO.getTitle());
		// The price is converted with toString called on it directly, so a null price throws here.
		holderView.tv_price.setText(goodInfoRO.getPrice().toString());

		return convertView;
	}

	/**
	 * Caches one row's child views so rebinding only sets their contents.
	 */
	class HolderView {
		ImageView iv_pic;
		TextView tv_name;
		TextView tv_status;
		TextView tv_price;
		ImageView iv_addShopCat;
	}

}
