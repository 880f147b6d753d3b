/*
 * Wraps the group-related HTTP endpoints under common.URLPREFIX2. Each public method builds a
 * query string, hands a fresh bean of the expected response type to common.httpGet and returns
 * whatever comes back, which may be null. Several calls then mirror the change into the local
 * cache tables (DBGroup, DBGroupUser, DBSession), but only when the response has result 1 and an
 * errortype of 0, so local state follows the server only after a confirmed success. Cache rows are
 * keyed by the current user through UserBean.userid. Group reads share get_group_info and notice
 * operations share group_notice_deal; which zeroed parameters are sent tells the server what is
 * wanted.
 */
package com.solrano.lexunframemessageback;

import android.content.Context;
import android.content.Intent;

import com.solrano.common.user.UserBean;
import com.solrano.frame.service.bean.MessageUserInfo;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.bean.GroupCreateJsonBean;
import com.solrano.lexunframemessageback.bean.GroupListJsonBean;
import com.solrano.lexunframemessageback.bean.GroupNoticeJsonBean;
import com.solrano.lexunframemessageback.bean.GroupUserBean;
import com.solrano.lexunframemessageback.bean.GroupUserJsonBean;
import com.solrano.lexunframemessageback.bean.UserInfoJsonBean;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.lexunframemessageback.cache.DBGroupUser;
import com.solrano.lexunframemessageback.cache.DBSession;

import java.net.URLEncoder;
import java.util.List;

public class GroupAdo {
	
	//创建群
	public static GroupCreateJsonBean createGroup(String groupname, String users){
		GroupCreateJsonBean jb = new GroupCreateJsonBean();
		String f = common.URLPREFIX2 +"groupcreate.aspx";
		// Both values are URL-encoded so commas, spaces or non-ASCII names survive in the query.
		String q = "groupname=" +URLEncoder.encode(groupname)+"&users="+URLEncoder.encode(users);
		jb = common.httpGet(f, q, jb);
		// The requested name is written onto the returned bean, replacing any name the response
		// carried.
		if(jb!=null)
			jb.groupname = groupname;
		return jb;
	}
	
	public static BaseJsonBean editGroupname(int groupid, String gname, Context context){
		return edit(context, 1, groupid, gname, "", -1, "");
	}
	
	public static BaseJsonBean editGroupnotice(int groupid, String gnotice, Context context){
		return edit(context, 2, groupid, "", gnotice, -1, "");
	}
	
	public static BaseJsonBean editGroupentertype(int groupid, int entertype, Context context){
		return edit(context, 3, groupid, "", "", entertype, "");
	}
	
	public static BaseJsonBean editGroupicon(int groupid, String gicon, Context context){
		return edit(context, 4, groupid, "", "", -1, gicon);
	}
	
	/**
	 * Each wrapper passes its own type code (1 name, 2 notice, 3 entertype, 4 icon) with only its
	 * own field set. The other fields are still sent, as empty strings or -1, so the query always
	 * carries all six parameters.
	 */
	private static BaseJsonBean edit(Context context, int type, int groupid, String gname, String gnotice, int entertype, String gicon){
		String f = common.URLPREFIX2 +"groupedit.aspx";
		String q = "groupid=" +groupid+"&type="+type+"&groupname="+URLEncoder.encode(gname)
		+"&groupnotice="+URLEncoder.encode(gnotice)+"&entertype="+entertype+"&groupicon="+URLEncoder.encode(gicon);
		BaseJsonBean jb = new BaseJsonBean();
		jb = common.httpGet(f, q, jb);
		// A null context skips the cache update, so the caller still gets the server response
		// without a local write.
		if(jb!=null&&jb.errortype==0&&jb.result==1&&context!=null){
			DBGroup dbgroup = new DBGroup(context);
			dbgroup.groupEdit(type, groupid, UserBean.userid, gname, gnotice, entertype, gicon);
		}
		return jb;
	}
	
	public static GroupListJsonBean searchGroup(String word, int page, int pagesize, int total){
		GroupListJsonBean jb = new GroupListJsonBean();
		String f = common.URLPREFIX2 +"groupsearch.aspx";
		String q = "word=" +URLEncoder.encode(word)+"&p="+page+"&pagesize="+pagesize+"&total="+total;
		jb = common.httpGet(f, q, jb);
		return jb;
	}
	
	public static BaseJsonBean groupSetting(int groupid, int rec_setting, Context context){
		String f = common.URLPREFIX2 +"groupset.aspx";
		String q = "groupid=" +groupid+"&rec_setting="+rec_setting;
		BaseJsonBean jb = new BaseJsonBean();
		jb = common.httpGet(f, q, jb);
		// The local rec_setting only changes after the server confirms the change.
		if(jb!=null&&jb.errortype==0&&jb.result==1){
			DBGroupUser dbgroupuser = new DBGroupUser(context);
			dbgroupuser.updateRecSetting(groupid, UserBean.userid, rec_setting);
		}
		return jb;
	}
	
	public static GroupListJsonBean getGroupList(int userid, Context context){
		GroupListJsonBean jb = new GroupListJsonBean();
		// A real userid with groupid 0 asks group.aspx for that user's group list.
		jb = get_group_info(userid, 0, jb);
		if(jb!=null&&jb.errortype==0&&jb.result==1&&context!=null){
			DBGroup dbgroup = new DBGroup(context);
			DBGroupUser dbgroupuser = new DBGroupUser(context);
			// One bean is reused and re-pointed at each group. Every cached membership row is
			// written with rec_setting 1.
			GroupUserBean ub = new GroupUserBean();
			ub.userid = userid;
			ub.rec_setting=1;
			String existgroups = "";
			// The loop collects the ids as a comma list: groups 5 and 9 give "5,9,", and the
			// trailing comma is trimmed to "5,9" below.
			for(GroupBean gb:jb.grouplist){
				dbgroup.insertOne(gb);
				ub.groupid = gb.groupid;
				dbgroupuser.insertOne(ub, false);
				existgroups += gb.groupid+",";
			}
			// With no groups the string stays empty, and that empty string is still passed to
			// deleteOtherGroup.
			if(existgroups.length()>0){
				existgroups = existgroups.substring(0, existgroups.length()-1);
			}
			// The order matters: memberships are inserted first, then rows for groups not in the
			// list are pruned, then stale group sessions are cleared. Only after that does the
			// broadcast let listeners reload.
			dbgroupuser.deleteOtherGroup(userid, existgroups);
			DBSession dbsession = new DBSession(context);
			dbsession.clearGroup(userid);//删除对话中过期的群
			context.sendBroadcast(new Intent("com.solrano.message.session.change.action"));
		}
		return jb;
	}
	
	public static GroupUserJsonBean getGroupUserList(int groupid, Context context){
		GroupUserJsonBean jb = new GroupUserJsonBean();
		// userid 0 with a real groupid asks for one group's details and member list.
		jb = get_group_info(0, groupid, jb);
		if(jb != null && jb.errortype==0 && jb.result==1){
			if(jb.group!=null){
				DBGroup dbgroup = new DBGroup(context);
				dbgroup.insertOne(jb.group);
			}
			if(jb.userlist!=null){
				DBGroupUser dbgroupuser = new DBGroupUser(context);
				// Cached members are deleted before the insert so that removed members disappear.
				// This only happens when a userlist came back, so a missing list leaves the cache
				// as it was.
				dbgroupuser.deleteGroupUser(groupid);
				dbgroupuser.insertList(jb.userlist, true);
			}
		}
		return jb;
	}
	
	/**
	 * Generic so that one request can fill either a GroupListJsonBean or a GroupUserJsonBean.
	 */
	private static<T extends BaseJsonBean> T get_group_info(int userid, int groupid, T jb){
		String f = common.URLPREFIX2 +"group.aspx";
		String q = "groupid=" +groupid+"&uid="+userid;
		jb = common.httpGet(f, q, jb);
		return jb;
	}

	//获取用户信息
	public static List<MessageUserInfo> getUserInfos(String users){
		String f = common.URLPREFIX2 +"getuserinfo.aspx";
		String q = "users=" +URLEncoder.encode(users);
		UserInfoJsonBean jb = new UserInfoJsonBean();
		jb = common.httpGet(f, q, jb);
		// Returns null when no response bean came back, otherwise the parsed list as it stands.
		if(jb!=null) return jb.userlist;
		return null;
	}
	
	//获取群通知
	public static GroupNoticeJsonBean getGroupNotice(int groupid, int page, int pagesize, int total){
		GroupNoticeJsonBean jb = new GroupNoticeJsonBean();
		// Paging query: rid, dealresult and clear are all sent as 0.
		jb = group_notice_deal(groupid, 0, 0, page, pagesize,total, 0, jb);
		return jb; 
	}
	
	//处理群通知
	public static BaseJsonBean dealGroupNotice(int groupid, int rid, int dealresult){
		BaseJsonBean jb = new BaseJsonBean();
		// Only rid and dealresult are set; the paging fields and clear stay 0.
		jb = group_notice_deal(groupid, rid, dealresult, 0, 0,0, 0, jb);
		return jb;
	}
	
	//清空群通知
	public static BaseJsonBean clearGroupNotice(int groupid){
		BaseJsonBean jb = new BaseJsonBean();
		// clear=1 is the only flag that distinguishes this from a notice read.
		jb = group_notice_deal(groupid, 0, 0, 0,0, 0, 1, jb);
		return jb;
	}
	
	private static<T extends BaseJsonBean> T group_notice_deal(int groupid, int rid,int dealresult,int page, int pagesize, int total , int clear, T jb){
		String f = common.URLPREFIX2 + "groupnotice.aspx";
		// Every parameter is always sent, with unused ones as 0.
		String q = "groupid=" +groupid+"&rid="+rid+"&dealresult="+dealresult+"&pagesize=" +pagesize+"&p="+page+"&total="+total+"&clear="+clear;
		jb = common.httpGet(f, q, jb);
		return jb;
	}
	
	//加入群
	public static BaseJsonBean joinGroup(int groupid, String remark){
		BaseJsonBean jb = new BaseJsonBean();
		String f = common.URLPREFIX2 +"groupjoin.aspx";
		String q = "groupid=" +groupid+"&remark="+URLEncoder.encode(remark);
		jb = common.httpGet(f, q, jb);
		return jb;
	}
	
	//群成员增加和删除
	public static BaseJsonBean groupUserEdit(int groupid, int addflag, String users){
		BaseJsonBean jb = new BaseJsonBean();
		String f = common.URLPREFIX2 +"groupuser.aspx";
		String q = "groupid=" +groupid+"&addflag="+addflag+"&users="+URLEncoder.encode(users);
		jb = common.httpGet(f, q, jb);
		return jb;
	}
	
	public static BaseJsonBean groupExit(int groupid, Context context){
		BaseJsonBean jb = new BaseJsonBean();
		String f = common.URLPREFIX2 +"groupexit.aspx";
		String q = "groupid=" +groupid;
		jb = common.httpGet(f, q, jb);
		// isdismiss 0 marks a member leaving rather than a group being dismissed.
		exit_dismiss_deal(groupid, jb, 0, context);
		return jb;
	}
	
	public static BaseJsonBean groupDismiss(int groupid, Context context){
		BaseJsonBean jb = new BaseJsonBean();
		String f = common.URLPREFIX2 +"groupdismiss.aspx";
		String q = "groupid=" +groupid;
		jb = common.httpGet(f, q, jb);
		exit_dismiss_deal(groupid, jb, 1, context);
		return jb;
	}
	
	private static void exit_dismiss_deal(int groupid,BaseJsonBean jb, int isdismiss, Context context ){
		// Accepts any errortype of 0 or below together with result 1. The group's session is
		// removed first, then the group row, with isdismiss forwarded.
		if(jb!=null&&jb.errortype<=0&&jb.result==1){
			int userid = UserBean.userid;
			DBSession dbsession = new DBSession(context);
			dbsession.deleteOne(userid, groupid, 1);
			DBGroup dbgroup = new DBGroup(context);
			dbgroup.deleteOne(userid, groupid, isdismiss);
		}
	}
	
	public static BaseJsonBean groupInvite(int groupid, String users, String remark){
		BaseJsonBean jb = new BaseJsonBean();
		String f = common.URLPREFIX2 +"groupinvite.aspx";
		// The remark travels under the parameter name msg.
		String q = "groupid=" +groupid+"&users="+URLEncoder.encode(users)+"&msg="+URLEncoder.encode(remark);
		jb = common.httpGet(f, q, jb);
		return jb;
	}
	  
	//hot groups
	public static GroupListJsonBean hotGroups(int page, int pagesize, int total){
		GroupListJsonBean ub = new GroupListJsonBean();
		String f = common.URLPREFIX2 +"hotgroups.aspx";
		// Hot groups are only returned and never cached.
		String q = "p=" +page+"&pagesize="+pagesize+"&total="+total;
		ub = common.httpGet(f, q, ub);
		return ub;
	}
}
