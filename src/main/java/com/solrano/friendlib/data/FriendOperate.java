package com.solrano.friendlib.data;

import android.content.Context;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.pagebean.AcceptFriendPageBean;
import com.solrano.friendlib.pagebean.AddFriendPageBean;
import com.solrano.friendlib.pagebean.BasePageBean;
import com.solrano.friendlib.pagebean.DelFriendPageBean;
import com.solrano.friendlib.pagebean.EditFriendPageBean;
import com.solrano.friendlib.pagebean.FriendListPageBean;
import com.solrano.lexunframemessageback.common;
import com.solrano.lexunphoto.config.CERROR;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend pages of the server. The session is UserBean.lxt at call time (HttpUtil sends it); what the
 * screens reload from the local database is stored there before the call returns.
 */
public class FriendOperate {
	private static final int PAGESIZE = 20;
	private Context mContext;

	public FriendOperate(Context context) {
		mContext = context;
	}

	/**
	 * common.httpGet, with every failure told by errortype: a reply that is no JSON becomes 103, a
	 * failed request or an empty reply (result 0, errortype left 0) 101.
	 */
	static <T extends BasePageBean> T get(String page, String params, T bean) {
		T jb = common.httpGet(page, params, bean);
		if (jb == null) {
			jb = bean;
			jb.result = 0;
			jb.errortype = 103;
			jb.msg = CERROR.getErrorStringByType(103);
		} else if (jb.result == 0 && jb.errortype == 0) {
			jb.errortype = 101;
		}
		return jb;
	}

	/** typeid: the friend group (0 = default). itemno -6: answer the question in msg with AddFriendWithAnswer. */
	public AddFriendPageBean AddFriend(int typeid, int userid, int friuserid) {
		return add("typeid=" + typeid + "&userid=" + userid + "&friuserid=" + friuserid);
	}

	/** Sends the answer to friuserid's question with the request. */
	public AddFriendPageBean AddFriendWithAnswer(int userid, int friuserid, String answer) {
		return add("typeid=0&userid=" + userid + "&friuserid=" + friuserid + "&answer=" + HttpUtil.UrlEncode(answer));
	}

	private AddFriendPageBean add(String params) {
		AddFriendPageBean jb = get("friendadd.aspx", params, new AddFriendPageBean());
		keep(jb.errortype == 0 ? jb.info : null);
		return jb;
	}

	/** processType 1 accepts the request itemno, 0 refuses it. */
	public AcceptFriendPageBean AcceptFriend(int itemno, int processType) {
		AcceptFriendPageBean jb = get("friendaccept.aspx", "itemno=" + itemno + "&processtype=" + processType, new AcceptFriendPageBean());
		keep(jb.errortype == 0 ? jb.info : null);
		return jb;
	}

	/** itemnos and friuserids: comma lists in the same order. */
	public DelFriendPageBean DelFriend(int userid, String itemnos, String friuserids, int act) {
		DelFriendPageBean jb = get("frienddel.aspx", "userid=" + userid + "&itemnos=" + itemnos + "&friuserids=" + friuserids + "&act=" + act,
				new DelFriendPageBean());
		if (jb.errortype == 0) {
			for (String id : friuserids.split(",")) {
				new FriendAdo(mContext).deleteFriendInfo(userid, Integer.parseInt(id.trim()));
			}
		}
		return jb;
	}

	public EditFriendPageBean EditFriendMemo(int itemno, int friuserid, String memonick) {
		EditFriendPageBean jb = get("friendmemo.aspx", "itemno=" + itemno + "&friuserid=" + friuserid + "&memonick=" + HttpUtil.UrlEncode(memonick),
				new EditFriendPageBean());
		if (jb.errortype == 0) {
			new FriendAdo(mContext).updateMemo(itemno, friuserid, memonick);
		}
		return jb;
	}

	/** Downloads userid's whole friend list, page by page; only when all came makes it the local list. */
	public FriendListPageBean GetFriendList(int userid) {
		List<FriendBean> all = new ArrayList<FriendBean>();
		FriendListPageBean jb;
		int p = 1;
		do {
			jb = get("friendlist.aspx", "userid=" + userid + "&p=" + p++ + "&pagesize=" + PAGESIZE, new FriendListPageBean());
			if (jb.errortype != 0) {
				return jb;
			}
			if (jb.list != null) {
				all.addAll(jb.list);
			}
		} while (jb.list != null && jb.list.size() > 0 && all.size() < jb.total);
		new FriendAdo(mContext).replaceFriendList(userid, all);
		jb.list = all;
		return jb;
	}

	private void keep(FriendBean info) {
		if (info != null) {
			new FriendAdo(mContext).insertFriendInfo(info);
		}
	}
}
