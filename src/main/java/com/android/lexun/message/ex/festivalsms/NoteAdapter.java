/*
 * Lists the template messages of one category. Tapping a row sets the hosting activity's result to
 * that text under Intent.EXTRA_TEXT and finishes the activity. add appends to the current list
 * without clearing it, so duplicates are kept.
 */
package com.android.lexun.message.ex.festivalsms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunframemessageback.bean.NoteBean;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;

/** The templates of one category; a tap returns the text to the screen that opened the chooser. */
public class NoteAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater = null;
	private List<NoteBean> mList = new ArrayList<NoteBean>();
	private Context mContext = null;

	/**
	 * The context must be an Activity, since the row click casts it to one.
	 */
	public NoteAdapter(Context context) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void add(List<NoteBean> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position gives null, and getView then leaves the row unbound.
		return position < mList.size() && position >= 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.recommended_note_item, null);
		}
		final NoteBean bean = (NoteBean) getItem(position);
		if (bean != null) {
			((TextView) convertView).setText(bean.msg);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Activity act = (Activity) mContext;
					act.setResult(Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_TEXT, bean.msg));
					act.finish();
				}
			});
		}
		return convertView;
	}
}
