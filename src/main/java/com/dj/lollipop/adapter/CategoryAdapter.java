/*
 * Builds the rows of a category list. Each row shows one category's picture on the left and, on
 * the right, up to three of its subcategories as picture-and-title slots. getView binds one
 * GoodCatInfoRO from a list held by reference, recycles rows through a HolderView tag, and
 * attaches click listeners to the three right-hand pictures. A click looks up the child at that
 * slot's index and, through gotoActivity, opens CategoryListActivity with that child's title and
 * goodCatId.
 */
package com.dj.lollipop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.lollipop.R;
import com.dj.lollipop.activity.CategoryListActivity;
import com.dj.lollipop.image.ImageLoader;
import com.dj.lollipop.model.GoodCatInfoRO;
import com.dj.lollipop.model.GoodSubCatInfoRO;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private List<GoodCatInfoRO> goodCatInfoROs;
	private Context context;
	private ImageLoader imageLoader;

	/**
	 * The list is stored as given, so changes the owner makes to it appear after
	 * notifyDataSetChanged.
	 */
	public CategoryAdapter(List<GoodCatInfoRO> goodCatInfoROs, Context context) {
		this.goodCatInfoROs = goodCatInfoROs;
		this.context = context;
		imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return goodCatInfoROs.size();
	}

	@Override
	public Object getItem(int position) {
		return goodCatInfoROs.get(position);
	}

	@Override
	public long getItemId(int position) { 
		// The position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HolderView holderView;
		// Only a brand-new row is inflated and searched for its seven views; a recycled row reuses
		// the HolderView saved in its tag.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.category_item, null);
			holderView.first_left = (ImageView) convertView
					.findViewById(R.id.first_left);
			holderView.first_right_top = (ImageView) convertView
					.findViewById(R.id.first_right_top);
			holderView.first_right_top_text = (TextView) convertView
					.findViewById(R.id.first_right_top_text);
			holderView.first_right_buttom_left = (ImageView) convertView
					.findViewById(R.id.first_right_buttom_left);
			holderView.first_right_buttom_left_text = (TextView) convertView
					.findViewById(R.id.first_right_buttom_left_text);
			holderView.first_right_buttom_right = (ImageView) convertView
					.findViewById(R.id.first_right_buttom_right);
			holderView.first_right_buttom_right_text = (TextView) convertView
					.findViewById(R.id.first_right_buttom_right_text);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		final GoodCatInfoRO goodCatInfoRO = goodCatInfoROs.get(position);
		// The left picture is set on every bind, so a recycled row always shows the current
		// category's image.
		imageLoader.display(holderView.first_left, goodCatInfoRO.getPicUrl());
		final List<GoodSubCatInfoRO> goodSubCatInfoROs = goodCatInfoRO
				.getChildren();
		// The right slots are filled only when there are at least three children, and emptied
		// otherwise, since a recycled row still shows its last category. Children past the third
		// are never shown.
		if (goodSubCatInfoROs != null && goodSubCatInfoROs.size() >= 3) {
			imageLoader.display(holderView.first_right_top, goodSubCatInfoROs.get(0).getPicUrl());
			imageLoader.display(holderView.first_right_buttom_left, goodSubCatInfoROs.get(1).getPicUrl());
			imageLoader.display(holderView.first_right_buttom_right, goodSubCatInfoROs.get(2).getPicUrl());
			holderView.first_right_top_text.setText(goodSubCatInfoROs.get(0).getTitle());
			holderView.first_right_buttom_left_text.setText(goodSubCatInfoROs
					.get(1).getTitle());
			holderView.first_right_buttom_right_text.setText(goodSubCatInfoROs
					.get(2).getTitle());
		} else {
			holderView.first_right_top.setImageDrawable(null);
			holderView.first_right_buttom_left.setImageDrawable(null);
			holderView.first_right_buttom_right.setImageDrawable(null);
			holderView.first_right_top_text.setText("");
			holderView.first_right_buttom_left_text.setText("");
			holderView.first_right_buttom_right_text.setText("");
		}
		// Each listener checks the list length again, only for its own index. For example, with
		// exactly two children the slots are blanked above, yet tapping the top or bottom-left
		// picture still opens child 0 or child 1; only the bottom-right tap needs all three
		// children.
		holderView.first_right_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the category has no children, or the list is null, this tap does nothing.
				if (goodSubCatInfoROs != null && goodSubCatInfoROs.size() >= 1) {
					String title = goodSubCatInfoROs.get(0).getTitle();
					String goodCatId = goodSubCatInfoROs.get(0).getGoodCatId();
					gotoActivity(title, goodCatId);
				}
			}
		});
		holderView.first_right_buttom_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goodSubCatInfoROs != null && goodSubCatInfoROs.size() >= 2) {
					String title = goodSubCatInfoROs.get(1).getTitle();
					String goodCatId = goodSubCatInfoROs.get(1).getGoodCatId();
					gotoActivity(title, goodCatId);
				}
			}
		});
		holderView.first_right_buttom_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goodSubCatInfoROs != null && goodSubCatInfoROs.size() >= 3) {
					String title = goodSubCatInfoROs.get(2).getTitle();
					String goodCatId = goodSubCatInfoROs.get(2).getGoodCatId();
					gotoActivity(title, goodCatId);
				}
			}
		});
		return convertView;
	}

	/**
	 * Opens CategoryListActivity with the subcategory's title and goodCatId as string extras under
	 * those same keys.
	 */
	private void gotoActivity(String title, String goodCatId){
		Intent intent = new Intent();
		intent.setClass(context, CategoryListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("goodCatId", goodCatId);
		context.startActivity(intent);
	}
	
	/**
	 * Holds the category picture plus three subcategory picture and title pairs that getView fills
	 * in.
	 */
	class HolderView {
		ImageView first_left, first_right_top, first_right_buttom_left,
				first_right_buttom_right;
		TextView first_right_top_text, first_right_buttom_left_text,
				first_right_buttom_right_text;
	}
}
