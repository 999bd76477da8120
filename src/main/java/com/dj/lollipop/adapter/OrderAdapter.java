/*
 * Lists shopping-cart entries as order rows with picture, title, unit price and count, and lets
 * the user change each count with minus and plus controls. Each click updates the row's text field
 * and its "x" label, writes the new count into the entry, then totals count and money over the
 * whole list and reports both to the listener. The handlers call the listener without a null
 * check, so it must be set before any click. Entries are changed in place, so the caller's list
 * sees the new counts.
 */
package com.dj.lollipop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.lollipop.R;
import com.dj.lollipop.image.ImageLoader;
import com.dj.lollipop.model.ShoppingCartRO;

import java.math.BigDecimal;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private Context context;
	private List<ShoppingCartRO> shoppingCartROs;
	
	/**
	 * Receives the money total (the sum over entries of count times unit price) and the item count
	 * after each change.
	 */
	public interface TotalMoneyListener{
		public void totalMoneyChanged(BigDecimal totalMoney,int totalNumber);
	}
	
	private TotalMoneyListener totalMoneyListener;
	
	public void setTotalMoneyListener(TotalMoneyListener totalMoneyListener) {
		this.totalMoneyListener = totalMoneyListener;
	}

	private ImageLoader imageLoader;

	/**
	 * The list is kept by reference; the click handlers read and modify it directly.
	 */
	public OrderAdapter(List<ShoppingCartRO> shoppingCartROs, Context context) {
		this.shoppingCartROs = shoppingCartROs;
		this.context = context;
		imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return shoppingCartROs.size();
	}

	@Override
	public Object getItem(int position) {
		return shoppingCartROs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			// 找到item布局
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_item, null);

			// 找到item布局内部组件
			viewholder = new Viewholder();

			viewholder.iv_shopImage = (ImageView) convertView
					.findViewById(R.id.shopImage);
			viewholder.tv_shopName = (TextView) convertView
					.findViewById(R.id.shopName);
			viewholder.tv_shopCategory = (TextView) convertView
					.findViewById(R.id.shopCategory);
			viewholder.tv_price = (TextView) convertView
					.findViewById(R.id.price);
			viewholder.tv_num_1 = (TextView) convertView
					.findViewById(R.id.num_1);
			viewholder.tv_reduce = (TextView) convertView
					.findViewById(R.id.reduce);
			viewholder.et_num_2 = (EditText) convertView
					.findViewById(R.id.num_2);
			viewholder.tv_add = (TextView) convertView.findViewById(R.id.add);


			// 设置到convertView
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}

		final ShoppingCartRO shoppingCartRO = shoppingCartROs.get(position);
		imageLoader.display(viewholder.iv_shopImage,shoppingCartRO.getGoodInfo().getPictureUrl());
		viewholder.tv_shopName.setText(shoppingCartRO.getGoodInfo().getTitle());
		// Concatenating with "" turns a null price into the text "null" instead of throwing.
		viewholder.tv_price.setText(shoppingCartRO.getGoodInfo().getPrice()+"");
		viewholder.tv_num_1.setText("x"+shoppingCartRO.getGoodCount());
		// The editable field and the "x" label start from the same count.
		viewholder.et_num_2.setText(shoppingCartRO.getGoodCount()+"");

		
		// A new listener is set on every bind, replacing the one left from an earlier item, so the
		// captured entry always matches the position now shown.
		viewholder.tv_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is found through the button's parent rather than the holder, so the
				// button and field must share a LinearLayout parent whose own parent is a
				// LinearLayout holding the "x" label; otherwise these casts throw.
				final LinearLayout ll = (LinearLayout) v.getParent();
				EditText e = (EditText) ll.findViewById(R.id.num_2);
				// Text that isn't a whole number makes parseInt throw.
				String num = e.getText().toString().trim();

				// A count of 1 or less is not decreased, so the count never drops below 1. An
				// empty field counts as the item's count.
				int i = (num.isEmpty() ? shoppingCartRO.getGoodCount() : Integer.parseInt(num)) - 1;
				// With the field at "3", i is 2 and the field, label, entry and totals all update;
				// at "1", i is 0 and the click does nothing, not even a listener call.
				if (i > 0) {

					e.setText(i + "");

					TextView tv_num1 = (TextView) ((LinearLayout) ll
							.getParent()).findViewById(R.id.num_1);
					tv_num1.setText("x" + i);
					
					//设置数据模型的数据
					shoppingCartRO.setGoodCount(i);
					
					 // Totals are recomputed over every entry rather than adjusted by the change,
					 // so they stay right whatever changed elsewhere in the list.
					 int totalNum = 0;
					 BigDecimal totalMoney = new BigDecimal(0);
					 for (int a = 0; a < shoppingCartROs.size(); a++) {
							ShoppingCartRO shoppingCartRO = shoppingCartROs.get(a);
							totalNum = totalNum +shoppingCartRO.getGoodCount();
							// BigDecimal keeps money exact: entries of 2 at 1.50 and 1 at 4.00
							// give a count of 3 and a total of 7.00.
							totalMoney = totalMoney.add(new BigDecimal(shoppingCartRO.getGoodCount()).multiply(shoppingCartRO.getGoodInfo().getPrice()));
					}
					 
					 
					//通知监听者修改总数值
					totalMoneyListener.totalMoneyChanged(totalMoney, totalNum);	 
				}

			}

		});

		viewholder.tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout ll = (LinearLayout) v.getParent();
				EditText e = (EditText) ll.findViewById(R.id.num_2);
				String num = e.getText().toString().trim();

				// An empty field counts as the item's count.
				int i = (num.isEmpty() ? shoppingCartRO.getGoodCount() : Integer.parseInt(num)) + 1;
				// No upper limit is applied to the count on this path.
				e.setText(i + "");

				TextView tv_num1 = (TextView) ((LinearLayout) ll.getParent())
						.findViewById(R.id.num_1);
				tv_num1.setText("x" + i);

				shoppingCartRO.setGoodCount(i);
				 // The totals are computed as on the minus path.
				 int totalNum = 0;
				 BigDecimal totalMoney = new BigDecimal(0);
				 for (int a = 0; a < shoppingCartROs.size(); a++) {
						ShoppingCartRO shoppingCartRO = shoppingCartROs.get(a);
						totalNum = totalNum +shoppingCartRO.getGoodCount();
						totalMoney = totalMoney.add(new BigDecimal(shoppingCartRO.getGoodCount()).multiply(shoppingCartRO.getGoodInfo().getPrice()));
				}
				//通知监听者修改总数值
				totalMoneyListener.totalMoneyChanged(totalMoney, totalNum);	 


			}

		});

		

		return convertView;
	}

	/**
	 * Caches one row's child views so rebinding only sets their contents and listeners.
	 */
	class Viewholder {
		ImageView iv_shopImage;
		TextView tv_shopName;
		TextView tv_shopCategory;
		TextView tv_price;
		TextView tv_num_1;
		TextView tv_reduce;
		EditText et_num_2;
		TextView tv_add;
	}

}
