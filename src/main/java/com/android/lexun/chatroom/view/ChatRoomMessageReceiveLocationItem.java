/*
 * Row for a location sent by another user. The content is parsed by MessageSendLocationEntity with
 * the regex-escaped "|||" delimiter. The area name is shown, and the map image comes from a local
 * file when one exists, otherwise from the parsed URL. A tap parses the content again and opens
 * the map at the stored latitude and longitude with the area name. Nothing is downloaded, and no
 * status is shown.
 */
package com.android.lexun.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.lexun.message.system.SystemControl;
import com.solrano.lexunframemessageback.MessageSendLocationEntity;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;

/**
 * 别人发的位置（内容 "地名|||纬度|||经度|||地图网址"，微度）：地图图片和地名，点一下看地图。
 */
public class ChatRoomMessageReceiveLocationItem extends ChatRoomMessageBaseItem {

	public ChatRoomMessageReceiveLocationItem(Context context) {
		super(context);
	}

	public ChatRoomMessageReceiveLocationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void updateContent(ChatroomMsgBean2 item) {
		MessageSendLocationEntity entity = new MessageSendLocationEntity().getInstance(item.content, "\\|\\|\\|");
		mTextView.setText(entity.mAreaName);
		showImage(item, entity.url);
	}

	@Override
	public void onClick(View v) {
		if (mItem != null) {
			MessageSendLocationEntity entity = new MessageSendLocationEntity().getInstance(mItem.content, "\\|\\|\\|");
			// The activity is passed when available, otherwise the plain context.
			SystemControl.gotoLocation(mActivity != null ? mActivity : mContext, 1, entity.mLatitude, entity.mLongitude, entity.mAreaName);
		}
	}
}
