/*
 * Reads and changes per-sender push settings on the server and keeps DBPushSetting in step.
 * updateMsgSetting writes one row for the current user after a confirmed change; getList replaces
 * all of a user's rows with the server's list.
 */
package com.solrano.lexunframemessageback;

import android.content.Context;

import com.solrano.common.user.UserBean;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.PushSettingJsonBean;
import com.solrano.lexunframemessageback.cache.DBPushSetting;

public class MessageAdo {

	public static BaseJsonBean updateMsgSetting(int pushsender, int flag,String nick, Context context){
		BaseJsonBean jb = new BaseJsonBean();
		String f = common.URLPREFIX2 +"pushsetting.aspx";
		String q = "pushsender=" +pushsender+"&flag="+flag;
		jb = common.httpGet(f, q, jb);
		if(jb!=null&&jb.errortype==0&&jb.result==1){
			DBPushSetting dbpushsetting = new DBPushSetting(context);
			dbpushsetting.update(UserBean.userid, pushsender, flag, nick);
		}
		return jb;
	}
	
	
	public static PushSettingJsonBean getList( int userid,  Context context){
		PushSettingJsonBean jb = new PushSettingJsonBean();
		String f = common.URLPREFIX2 +"pushsettinglist.aspx";
		String q = "uid=" +userid;
		jb = common.httpGet(f, q, jb);
		if(jb!=null&&jb.errortype==0&&jb.result==1){
			DBPushSetting dbpushsetting = new DBPushSetting(context);
			// Existing rows are deleted before the insert so settings dropped on the server also
			// vanish locally. On failure the old cache is kept.
			dbpushsetting.deleteMySetting(userid);
			dbpushsetting.insertList(jb.list);
		}
		return jb;
	}
}
