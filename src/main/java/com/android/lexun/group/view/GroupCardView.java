/*
 * Binds a group's details into views that already exist in the host activity's layout; it has no
 * layout of its own. init_view must run once after setContentView: it looks up the views, hooks
 * the name and announcement rows to the listener and builds the image options. updateGroup can
 * then run any number of times and does nothing when given null. mUserGroup is public, and its
 * adapter is set from outside this class.
 */
package com.android.lexun.group.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.message.mainframe.R;

/**
 * The head of a group card (member's and owner's): icon, name, id, owner, member count, join
 * permission, announcement, the member grid and, on the owner's card, the unread notice count.
 * The name and announcement rows report clicks to the listener (the owner edits them there).
 */
public class GroupCardView {
	private Activity mActivity;
	private View.OnClickListener mListener;
	private ImageView mIcon;
	private TextView mName;
	private TextView mId;
	private TextView mHost;
	private TextView mCount;
	private TextView mEnterType;
	private TextView mNotice;
	private TextView mNoticeCount;
	public GridView mUserGroup;
	private DisplayImageOptions options;

	public GroupCardView(Activity act, View.OnClickListener l) {
		mActivity = act;
		mListener = l;
	}

	public void init_view() {
		mIcon = (ImageView) mActivity.findViewById(R.id.groups_card_icon_id);
		mName = (TextView) mActivity.findViewById(R.id.groups_card_name_id);
		mId = (TextView) mActivity.findViewById(R.id.groups_card_id_id);
		mHost = (TextView) mActivity.findViewById(R.id.groups_card_host_id);
		mCount = (TextView) mActivity.findViewById(R.id.groups_card_count_id);
		mEnterType = (TextView) mActivity.findViewById(R.id.groups_card_entertype_id);
		mNotice = (TextView) mActivity.findViewById(R.id.groups_card_notice_id);
		mNoticeCount = (TextView) mActivity.findViewById(R.id.groups_notice_count_id);
		mUserGroup = (GridView) mActivity.findViewById(R.id.groups_groups_people_shown_id);
		mName.setOnClickListener(mListener);
		mNotice.setOnClickListener(mListener);
		// These options fall back to the host icon image, not the default member avatar, for both
		// an empty uri and loading.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.groups_bg_ico_host_img)
				.displayer(new RoundedBitmapDisplayer(4)).showStubImage(R.drawable.groups_bg_ico_host_img)
				.cacheInMemory().cacheOnDisc().build();
	}

	public void updateGroup(GroupBean bean) {
		if (bean == null) {
			return;
		}
		ImageLoader.getInstance().displayImage(bean.groupicon, mIcon, options);
		mName.setText(bean.groupname);
		// Example: groupid 5020 shows as "ID:5020".
		mId.setText("ID:" + bean.groupid);
		// Falls back to the owner's user id when the group has no nick.
		mHost.setText(TextUtils.isEmpty(bean.nick) ? "" + bean.userid : bean.nick);
		mCount.setText(String.format(mActivity.getString(R.string.groups_text_group_user_count_label), bean.usercount));
		// entertype 1 and 2 pick their own labels; 0 and any other value keep the open-to-all
		// label.
		int enter = R.string.groups_text_every_body_come;
		if (bean.entertype == 1) {
			enter = R.string.groups_text_need_verification;
		} else if (bean.entertype == 2) {
			enter = R.string.groups_text_not_allowed;
		}
		mEnterType.setText(enter);
		if (TextUtils.isEmpty(bean.notice)) {
			mNotice.setText(R.string.groups_text_empty_notice_label);
		} else {
			mNotice.setText(bean.notice);
		}
		// findViewById gives null when the layout has no notice count view, and then this step is
		// skipped. When the view exists, it is hidden for a count of zero.
		if (mNoticeCount != null) {
			mNoticeCount.setText("" + bean.noticecount);
			mNoticeCount.setVisibility(bean.noticecount > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
