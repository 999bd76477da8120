/*
 * Supplies rows that each show only one good's picture, loaded through the shared image loader,
 * using the same recycling as the other adapters: a row is inflated only when no recycled view is
 * passed, and its image view is kept in a holder stored as the view's tag.
 */
package com.dj.lollipop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dj.lollipop.R;
import com.dj.lollipop.image.ImageLoader;
import com.dj.lollipop.model.GoodInfoRO;

import java.util.List;

public class IndexListAdapter extends BaseAdapter {

	private List<GoodInfoRO> goodInfoROs;
	private Context context;
	private ImageLoader imageLoader;
	
	public IndexListAdapter(List<GoodInfoRO> goodInfoROs, Context context) {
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

		// The position is used as the id, so ids are not stable across reordering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			// A null parent is passed, so the row root's layout parameters are not applied against
			// the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_index_item, null);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.picture_url);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		GoodInfoRO goodInfoRO = goodInfoROs.get(position);
		// This runs on every call, recycled rows included, so the image view is given this
		// position's URL instead of keeping the previous item's.
		imageLoader.display(holder.goodsImage,goodInfoRO.getPictureUrl());

		return convertView;
	}

	class HolderView {
		public ImageView goodsImage;
	}
}
