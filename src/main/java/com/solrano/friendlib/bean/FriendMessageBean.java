package com.solrano.friendlib.bean;

import com.solrano.frame.service.bean.MessageFriend;

/**
 * Payload of a "friend" socket frame: type 1 adds info (userid's new friend row), type 0 removes
 * the pair userid/friuserid.
 */
public class FriendMessageBean extends MessageFriend {
	public FriendBean info;
}
