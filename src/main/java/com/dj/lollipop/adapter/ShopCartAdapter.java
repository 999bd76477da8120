/*
 * Shows a shopping cart in an ExpandableListView: each group row has a name and a checkbox, and
 * each child row has a good's title, price, quantity field, plus and minus buttons and its own
 * checkbox. The adapter does not keep the total itself. Each click sends only the change, as an
 * amount and a flag, through TotalMoneyListener, and the screen that owns the listener keeps the
 * running sum. Tick states and counts live in the model objects. The bind methods read them to
 * restore recycled rows, and the click handlers write them back.
 */
package com.dj.lollipop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.lollipop.R;
import com.dj.lollipop.model.ShoppingCartGroupROVo;
import com.dj.lollipop.model.ShoppingCartROVo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车列表的Adapter
 * @className ShopCartAdapter
 */
public class ShopCartAdapter extends BaseExpandableListAdapter{
	
	/**
	 * Holds the caller's own list reference, so the tick flags and counts the handlers change are
	 * on the caller's objects.
	 */
	private List<ShoppingCartGroupROVo> shoppingCartGroupROVos;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * No handler checks this for null, so it must be set before any row can be clicked.
	 */
	public TotalMoneyListener totalMoneyListener;
	
	public void setTotalMoneyListener(TotalMoneyListener totalMoneyListener){
		this.totalMoneyListener=totalMoneyListener;
	}
	public interface TotalMoneyListener{
		/**
		 * money is always the size of the change, never the new total; flag 0 means add it and 1
		 * means subtract it.
		 */
		public void totalMoneyChanged(BigDecimal money,int flag);
	}
	public ShopCartAdapter(List<ShoppingCartGroupROVo > shoppingCartGroupROVos , Context context) {
		super();
		this.shoppingCartGroupROVos = shoppingCartGroupROVos ;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	 
	@Override
	public int getGroupCount() {//获取组的数量,也就是获取父控件的数量
		return shoppingCartGroupROVos.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {//获取子控件的数量
		return shoppingCartGroupROVos.get(groupPosition).getGoods().size();
	}

	@Override
	public Object getGroup(int groupPosition) {//获取组对应的对象
		return shoppingCartGroupROVos.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {//获取子对象的对象
		// Returns the ShoppingCartRO wrapped by the good, not the ShoppingCartROVo that
		// getGroup-style lookups elsewhere in this class use.
		return shoppingCartGroupROVos.get(groupPosition).getGoods().get(childPosition).getShoppingCartRO();
	}

	@Override
	public long getGroupId(int groupPosition) {//组的ID
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {//子控件的ID
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final GroupViewHolder groupViewHolder;
		// Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			groupViewHolder  =  new GroupViewHolder();
			convertView = inflater.inflate(R.layout.shopcart_group, null);
			groupViewHolder.tv_title = (TextView) convertView.findViewById(R.id.group_title);
			groupViewHolder.cb_groupCheckbox  = (CheckBox) convertView.findViewById(R.id.group_checkbox);
			convertView.setTag(groupViewHolder);
		}else
		{
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		
		final ShoppingCartGroupROVo shoppingCartGroupROVo = shoppingCartGroupROVos.get(groupPosition);
		groupViewHolder.tv_title.setText(shoppingCartGroupROVo.getGoodName());
		
		// Set from the model on every bind, because a recycled row would otherwise keep the tick
		// of the group it showed before.
		if(shoppingCartGroupROVo.isIschecked())
		{
			groupViewHolder.cb_groupCheckbox.setChecked(true);
		}else
		{
			groupViewHolder.cb_groupCheckbox.setChecked(false);
		}
		
		// A new listener is attached on each bind so that it closes over the group now shown in
		// this row, not an earlier one.
		groupViewHolder.cb_groupCheckbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				BigDecimal money = new BigDecimal(0);
				
				// By the time onClick runs the CheckBox has already toggled, so isChecked() is the
				// new state. Checking sends the amount of the goods it ticks with 0 (adds to the
				// total). Unchecking sends the amount of the goods it unticks with 1 (subtracts).
				if(((CheckBox)(v)).isChecked()){
					((CheckBox)(v)).setChecked(true);
					// Example: goods A (2 × 5.00, ticked) and B (1 × 3.00, unticked). Ticking the
					// group sends 3.00 with flag 0, and both goods end up ticked.
					shoppingCartGroupROVo.setIschecked(true);
					
					for(int i=0;i<shoppingCartGroupROVo.getGoods().size();i++)
					{
						ShoppingCartROVo shoppingCartROVo = shoppingCartGroupROVo.getGoods().get(i);
						// Sums count × price over the goods that this tick turns on: a good already
						// ticked on its own is in the total already.
						if(!shoppingCartROVo.isIschecked()){
							money = money.add(new BigDecimal(shoppingCartROVo.getShoppingCartRO().getGoodCount())
									.multiply(shoppingCartROVo.getShoppingCartRO().getGoodInfo().getPrice()));
						}
						shoppingCartROVo.setIschecked(true);
						notifyDataSetChanged();
					}
					totalMoneyListener.totalMoneyChanged(money,0);
					
					
				}else{
					((CheckBox)(v)).setChecked(false);
					// Same example unticked: both goods are ticked, so 10.00 + 3.00 = 13.00 is
					// sent with flag 1, and every good ends up unticked.
					shoppingCartGroupROVo.setIschecked(false);
					
					
					for(int i=0;i<shoppingCartGroupROVo.getGoods().size();i++){
						
						ShoppingCartROVo shoppingCartROVo = shoppingCartGroupROVo.getGoods().get(i);
						if(shoppingCartROVo.isIschecked()){
							money = money.add(new BigDecimal(shoppingCartROVo.getShoppingCartRO().getGoodCount())
								.multiply(shoppingCartROVo.getShoppingCartRO().getGoodInfo().getPrice()));
						}
						shoppingCartROVo.setIschecked(false);
						notifyDataSetChanged();
					}
				totalMoneyListener.totalMoneyChanged(money,1);
			}
		}});
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildViewHolder childViewHolder;
		
		if (convertView == null) {
			childViewHolder = new ChildViewHolder() ;
			convertView = inflater.inflate(R.layout.shopcart_child, null);
			childViewHolder.tv_title = (TextView) convertView.findViewById(R.id.childTitle);
			childViewHolder.tv_price = (TextView) convertView.findViewById(R.id.childPrice);
			childViewHolder.cb_childCheckbox = (CheckBox) convertView.findViewById(R.id.childbox);
			childViewHolder.tv_add = (TextView) convertView.findViewById(R.id.add);
			childViewHolder.tv_reduce = (TextView) convertView.findViewById(R.id.reduce);
			childViewHolder.et_num =(EditText) convertView.findViewById(R.id.num);
			convertView.setTag(childViewHolder);
		}else
		{
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		
		// Every bind takes title, price and count from the model, so quantity edits survive
		// recycling only once they are written back with setGoodCount.
		final ShoppingCartROVo shoppingCartROVo = shoppingCartGroupROVos.get(groupPosition).getGoods().get(childPosition);
		childViewHolder.tv_title.setText(shoppingCartROVo.getShoppingCartRO().getGoodInfo().getTitle());
		childViewHolder.tv_price.setText(shoppingCartROVo.getShoppingCartRO().getGoodInfo().getPrice().toString());
		childViewHolder.et_num.setText(""+shoppingCartROVo.getShoppingCartRO().getGoodCount());
		
		if(shoppingCartROVo.isIschecked())
		{
			childViewHolder.cb_childCheckbox.setChecked(true);
		}else
		{
			childViewHolder.cb_childCheckbox.setChecked(false);
		}
		//子控件的CheckBox点击监听
		
		childViewHolder.cb_childCheckbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The quantity EditText is looked up in the LinearLayout that contains the
				// checkbox, so this depends on both sitting in the same parent in shopcart_child.
				EditText e = (EditText) ((LinearLayout)(v.getParent())).findViewById(R.id.num);
				String num = e.getText().toString().trim();
				// An empty field counts as the item's count.
				int i = num.isEmpty() ? shoppingCartROVo.getShoppingCartRO().getGoodCount() : Integer.parseInt(num);
			
				// Uses the number typed in the field, not the model count. For example, a field of
				// 3 and a price of 2.50 sends 7.50 with flag 0 on tick, or with flag 1 on untick.
				if(((CheckBox)(v)).isChecked()){
					
					shoppingCartROVo.setIschecked(true);
					totalMoneyListener.totalMoneyChanged(
							new BigDecimal(i).multiply(shoppingCartROVo.getShoppingCartRO().getGoodInfo().getPrice()), 0);
					
				}else{
					shoppingCartROVo.setIschecked(false);
					totalMoneyListener.totalMoneyChanged(
							new BigDecimal(i).multiply(shoppingCartROVo.getShoppingCartRO().getGoodInfo().getPrice()), 1);
					
				}
				
			}
		});
		//添加按钮点击事件
		childViewHolder.tv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The field is found in the button's parent layout, and the checkbox two levels
				// above that, so the shopcart_child nesting must match these casts.
				final LinearLayout ll = (LinearLayout)v.getParent();
				EditText e = (EditText) ll.findViewById(R.id.num);
				String num = e.getText().toString().trim();
				// An empty field counts as the item's count.
				int i = num.isEmpty() ? shoppingCartROVo.getShoppingCartRO().getGoodCount() : Integer.parseInt(num);
				// Example: a field of 2 becomes 3 and the model count is set to 3. If the row is
				// ticked, one unit's price is sent with flag 0, since only ticked goods are in the
				// total.
				e.setText((i+1)+"");
				shoppingCartROVo.getShoppingCartRO().setGoodCount(i+1);
				final CheckBox cb = (CheckBox)(((LinearLayout)(ll.getParent().getParent())).findViewById(R.id.childbox));
				if(cb.isChecked()){
					totalMoneyListener.totalMoneyChanged(shoppingCartROVo.getShoppingCartRO().getGoodInfo().getPrice(), 0);
				}
			}
		});
		//减少按钮点击监听
		childViewHolder.tv_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final LinearLayout ll = (LinearLayout)v.getParent();
				EditText e = (EditText) ll.findViewById(R.id.num);
				String num = e.getText().toString().trim();
				// The quantity never drops below 1: a count of 1 or less is not decreased. An
				// empty field counts as the item's count.
				int i = num.isEmpty() ? shoppingCartROVo.getShoppingCartRO().getGoodCount() : Integer.parseInt(num);
				// Example: a field of 3 becomes 2, and one unit's price is sent with flag 1 if the
				// row is ticked. A field of 1 leaves the field, the model and the total as they
				// are.
				if(i > 1){
					e.setText((i-1)+"");
					shoppingCartROVo.getShoppingCartRO().setGoodCount(i-1);
					final CheckBox cb = (CheckBox)(((LinearLayout)(ll.getParent().getParent())).findViewById(R.id.childbox));
					if(cb.isChecked()){
						totalMoneyListener.totalMoneyChanged(shoppingCartROVo.getShoppingCartRO().getGoodInfo().getPrice(), 1);
					}		
				}
			}
		});
		
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches each row's views so rebinding skips findViewById; only the title and checkbox are
	 * filled in by getGroupView.
	 */
	class GroupViewHolder {
		TextView tv_title;
		CheckBox cb_groupCheckbox;
		TextView tv_receive ;
	}
	
	/**
	 * Holds the child row's views for reuse; getChildView fills every field except iv_shopImage.
	 */
	class ChildViewHolder {
		ImageView iv_shopImage;
		TextView tv_title;
		CheckBox cb_childCheckbox;
		TextView tv_price;
		EditText et_num;
		TextView tv_add;
		TextView tv_reduce;
		
	}
}
