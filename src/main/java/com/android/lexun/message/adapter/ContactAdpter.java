/*
 * Shows a list of names as plain text rows; a null list is treated as empty.
 */
package com.android.lexun.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrano.message.mainframe.R;

import java.util.List;

/** The names of a group-send list, one text row each. */
public class ContactAdpter extends MessageBaseAdapter {
	private List<String> mList = null;

	public ContactAdpter(Context context, List<String> list) {
		super(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or for an index outside 0 to size minus one.
		return mList != null && position >= 0 && position < mList.size() ? mList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root view of message_contact_item must be a TextView, since getView casts it
			// directly.
			convertView = mLayoutInflater.inflate(R.layout.message_contact_item, null);
		}
		((TextView) convertView).setText((String) getItem(position));
		return convertView;
	}
}
