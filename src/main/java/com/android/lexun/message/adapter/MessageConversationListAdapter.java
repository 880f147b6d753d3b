/*
 * Binds conversation sessions to list rows, with an optional check box per row and red
 * highlighting of a search key. getView inflates a row once and keeps its views in a ViewHold tag.
 * bindView then fills every field from the item's SessionBean on each call, because rows are
 * recycled. In edit mode the check box toggles the bean's isCheck and reports to
 * mMessageConversationList. setmMode and setSearchKey only store values, so the owner must call
 * notifyDataSetChanged for the change to show.
 */
package com.android.lexun.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lexun.message.MessageConversationList;
import com.android.lexun.message.constants.Expressions;
import com.android.lexun.message.entity.MessaageConversationBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solrano.lexunframemessageback.bean.SessionBean;
import com.solrano.message.mainframe.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One row a session: avatar, name, last message, time and unread count. In edit mode each row
 * shows a check box bound to the item's isCheck.
 */
public class MessageConversationListAdapter extends MessageBaseAdapter {
	public enum Mode {
		Normal, EditMode
	}

	/**
	 * Set by the owning list so it can update after each check box toggle. If it is left null,
	 * toggles still change the bean.
	 */
	public MessageConversationList mMessageConversationList = null;

	private List<MessaageConversationBean> mList = null;
	private Mode mMode = Mode.Normal;
	private String mSearchKey = null;
	private DisplayImageOptions options;

	/**
	 * Cached child views of one row, stored as the row's tag.
	 */
	public class ViewHold {
		private CheckBox mCheckBox;
		private ImageView mPhoto;
		private TextView mUnreadNum;
		private TextView mName;
		private TextView mContent;
		private TextView mTime;
	}

	public MessageConversationListAdapter(Context context,
			List<MessaageConversationBean> list) {
		super(context);
		mList = list;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_admin_1)
				.showStubImage(R.drawable.default_admin_1)
				.cacheInMemory()
				.displayer(new RoundedBitmapDisplayer(4))
				.cacheOnDisc()
				.build();
	}

	public Mode getmMode() {
		return mMode;
	}

	public void setmMode(Mode mMode) {
		this.mMode = mMode;
	}

	public void setSearchKey(String key) {
		mSearchKey = key;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null && position >= 0 && position < mList.size() ? mList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.message_conversation_list_item, null);
			holder = new ViewHold();
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.message_check_view_id);
			holder.mPhoto = (ImageView) convertView.findViewById(R.id.message_photo_id);
			holder.mUnreadNum = (TextView) convertView.findViewById(R.id.message_unread_num_id);
			holder.mName = (TextView) convertView.findViewById(R.id.message_user_name_id);
			holder.mContent = (TextView) convertView.findViewById(R.id.message_content_id);
			holder.mTime = (TextView) convertView.findViewById(R.id.message_time_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

	/**
	 * Returns without touching the row if the position is out of range. It expects mSessionBean to
	 * be non-null.
	 */
	public void bindView(final ViewHold holder, int position) {
		final MessaageConversationBean item = (MessaageConversationBean) getItem(position);
		if (item == null) {
			return;
		}
		SessionBean session = item.mSessionBean;
		if (mMode == Mode.EditMode) {
			holder.mCheckBox.setVisibility(View.VISIBLE);
			// The checked state is read from the bean on every bind, so a recycled row never keeps
			// another session's tick.
			holder.mCheckBox.setChecked(item.isCheck);
			holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.isCheck = !item.isCheck;
					holder.mCheckBox.setChecked(item.isCheck);
					if (mMessageConversationList != null) {
						mMessageConversationList.changeSessionState();
					}
				}
			});
		} else {
			holder.mCheckBox.setVisibility(View.GONE);
		}
		// The unread badge appears only for a positive count: msgcount 3 shows "3", and 0 hides
		// it.
		if (session.msgcount > 0) {
			holder.mUnreadNum.setVisibility(View.VISIBLE);
			holder.mUnreadNum.setText("" + session.msgcount);
		} else {
			holder.mUnreadNum.setVisibility(View.GONE);
		}
		String name = session.objusernick;
		if (TextUtils.isEmpty(name)) {
			name = "" + session.objuserid;
		}
		holder.mName.setText(highlight(new SpannableString(name)));
		// Expression codes are replaced by images first. highlight then matches the key against
		// the raw text, codes included.
		holder.mContent.setText(highlight(Expressions.getSpannable(mContext, session.content)));
		holder.mTime.setText(formatTime(session.updatetime));
		ImageLoader.getInstance().displayImage(session.userface, holder.mPhoto, options);
	}

	/**
	 * Marks every non-overlapping occurrence of mSearchKey in red and returns the same span. The
	 * search restarts after each match, so key "aa" in "aaaa" marks 0–2 and 2–4, while in "aaa" it
	 * marks only 0–2.
	 */
	private SpannableString highlight(SpannableString span) {
		String text = span.toString();
		if (!TextUtils.isEmpty(mSearchKey)) {
			int start = text.indexOf(mSearchKey);
			while (start >= 0) {
				span.setSpan(new ForegroundColorSpan(Color.RED), start, start + mSearchKey.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = text.indexOf(mSearchKey, start + mSearchKey.length());
			}
		}
		return span;
	}

	private String formatTime(Long time) {
		// A null or non-positive time gives an empty string.
		if (time == null || time <= 0) {
			return "";
		}
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String when = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
		// Both strings start with yyyy-MM-dd. A time from today shows its HH:mm from index 11, and
		// any other day shows MM-dd from indexes 5 to 10.
		return when.startsWith(day) ? when.substring(11) : when.substring(5, 10);
	}
}
