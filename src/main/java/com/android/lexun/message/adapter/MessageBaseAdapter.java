/*
 * Base for the message list adapters. It holds the context and an inflater built from it, and by
 * default reports an empty list whose item ids are the positions.
 */
package com.android.lexun.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 消息模块列表适配器的基类
 */
public abstract class MessageBaseAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflater;

	public MessageBaseAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
