/*
 * Backs a list of categories in which each row shows a category's name and count. Tapping a row
 * asks the hosting ChosenActivity to switch to that category's notes by id and name. The list
 * reference is kept as given, and a null list behaves as empty.
 */
package com.android.lexun.message.ex.festivalsms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunframemessageback.bean.CategoryBean;
import com.solrano.message.mainframe.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater = null;
	private List<CategoryBean> mList = null;
	private Context mContext= null;
	
	/**
	 * The context must be a ChosenActivity, because row clicks cast it to one; it also supplies
	 * the inflater.
	 */
	public CategoryAdapter(Context context,List<CategoryBean> list){	
		mContext = context;
		mList =list;
		mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mList != null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// A null list or an out-of-range position gives null, and getView then leaves the row
		// unbound.
		return mList != null && position < mList.size() 
				&& position >= 0?mList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final CategoryBean bean = (CategoryBean)getItem(position);
		if (convertView == null) {
			// A new row gets a fresh holder stored as its tag; recycled rows reuse the holder
			// found there.
			convertView = mLayoutInflater.inflate(R.layout.recommended_main_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.mNameTextView = (TextView)convertView.findViewById(R.id.recommended_festival_name);
		holder.mCountView = (TextView)convertView.findViewById(R.id.recommended_festival_number);
		if(holder != null && bean != null) {
			holder.mNameTextView.setText(bean.cname);
			holder.mCountView.setText(new StringBuilder().append(bean.num).toString());
			// The listener captures this row's bean, so a recycled view gets a new listener on
			// each bind.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((ChosenActivity) mContext).showNote(bean.cid, bean.cname);
				}
			});
		}
		
		return convertView;
	}

	class ViewHolder{
		private TextView mNameTextView;
		private TextView mCountView;
	}
	
}
