package com.android.lexun.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lexun.message.entity.MessageUserBean;
import com.android.lexun.message.view.MessageAccountControl;
import com.solrano.common.user.UserBean;
import com.solrano.message.mainframe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MessageUserAdapter extends MessageBaseAdapter {
	public enum Mode {
		Normal, EditMode
	}

	private List<MessageUserBean> userList = null;
	public MessageAccountControl mMessageAccountControl = null;

	private Mode mMode = Mode.Normal;
	private DisplayImageOptions options;

	public class ViewHold {
		private CheckBox mCheckBox;
		private ImageView mPhoto;
		private TextView mUnreadNum;
		private TextView mUserName;
		private TextView mUserId;
		private View mMainView = null;

	}

	public Mode getmMode() {
		return mMode;
	}

	public void setmMode(Mode mMode) {
		this.mMode = mMode;
	}

	public MessageUserAdapter(Context context, List<MessageUserBean> list) {
		super(context);
		userList = list;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_admin_1)// 地址为空时显示本地图片
				.showStubImage(R.drawable.default_admin_1) // 加载中显示默认图片
				.cacheInMemory() // 在内存缓存
				.displayer(new RoundedBitmapDisplayer(4))// 返回图片为圆角
				.cacheOnDisc() // 图片文件进行缓存
				.build();
	}

	@Override
	public int getCount() {
		return userList != null ? userList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return userList != null && position < userList.size() && position >= 0 ? userList
				.get(position)
				: super.getItem(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHold holder = new ViewHold();

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.message_user_list_item, null);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.message_check_view_id);
			holder.mPhoto = (ImageView) convertView.findViewById(R.id.message_photo_id);
			holder.mUnreadNum = (TextView) convertView.findViewById(R.id.message_unread_num_id);
			holder.mUserName = (TextView) convertView.findViewById(R.id.message_user_name_id);
			holder.mUserId = (TextView) convertView.findViewById(R.id.message_user_id);
			holder.mMainView = convertView.findViewById(R.id.message_user_item_id);
		} else {
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.message_check_view_id);
			holder.mPhoto = (ImageView) convertView.findViewById(R.id.message_photo_id);
			holder.mUnreadNum = (TextView) convertView.findViewById(R.id.message_unread_num_id);
			holder.mUserName = (TextView) convertView.findViewById(R.id.message_user_name_id);
			holder.mUserId = (TextView) convertView.findViewById(R.id.message_user_id);
			holder.mMainView = convertView.findViewById(R.id.message_user_item_id);
		}

		bindView(holder, position);

		return convertView;
	}

	public void bindView(final ViewHold holder, int position) {
		final MessageUserBean item = (MessageUserBean) getItem(position);
		if (item != null) {
			
			if(UserBean.userid == item.mMessageUser.userid){
				holder.mMainView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.message_user_item_drawable));
			}else{
				holder.mMainView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.message_user_list_item_bg_drawable));
			}
			
			if (mMode == Mode.EditMode) {
				if (item.mMessageUser.mainuserid == item.mMessageUser.userid) { // 主账号
					holder.mCheckBox.setVisibility(View.GONE);
				} else {
					holder.mCheckBox.setVisibility(View.VISIBLE); // 其他账号
					holder.mCheckBox.setChecked(item.isCheck);
					holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (item.isCheck) {
								item.isCheck = false;
							} else {
								item.isCheck = true;
							}
							holder.mCheckBox.setChecked(item.isCheck);

							if (mMessageAccountControl != null) {
								mMessageAccountControl.changeAccountState();
							}

						}
					});

				}

			} else {
				holder.mCheckBox.setVisibility(View.GONE);
			}
			if (item.mMessageUser.msgcount > 0) {
				holder.mUnreadNum.setVisibility(View.VISIBLE);
				holder.mUnreadNum.setText("" + item.mMessageUser.msgcount);
			} else {
				holder.mUnreadNum.setVisibility(View.GONE);
			}

			holder.mUserName.setText(item.mMessageUser.nick);
			holder.mUserId.setText("" + item.mMessageUser.userid);
			ImageLoader.getInstance().displayImage(item.mMessageUser.userface, holder.mPhoto, options);

		}
	}
}
