/*
 * Listener contract for incoming messages, group actions by id and name, nearby users, or any
 * object tagged with its class.
 */
package com.solrano.lexunframemessageback;

import com.solrano.frame.service.bean.NearUserList;
import com.solrano.lexunframemessageback.bean.MessageBean;

public interface IMessageCallBack {
	
	public void callback(MessageBean messagebean);
	
	public void callbackgroup( int action, int groupid, String groupname);
	
	public void callbackother(Object obj, Class<?> cals);
	
	public void callbacknearby(NearUserList nul); 
}
