/*
 * Talks to reglogin.aspx for logging in and for removing a related account. Both go through
 * _reglogin, which builds one query from the method name, the account fields, the MD5 of the
 * password, a fixed _relateflag=1 and mainuserid. Login sends real credentials; DeleteRelate sends
 * empty password, nick, phone and ip.
 */
package com.solrano.lexunframemessageback;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.UMD5;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.LoginJsonBean;

public class LoginAdo {

	private static String pagename = "reglogin.aspx";

	private static<T extends BaseJsonBean> T _reglogin(String method,
	String userid, String pwd, String nick, String phone, String ip,
	int mainuserid, T jb) {
		// The password is hashed before URL encoding, so even DeleteRelate's empty password goes
		// out as a hash.
		String p = "method=" + HttpUtil.UrlEncode(method) + "&userid=" + HttpUtil.UrlEncode(userid)+ "&pwd=" + HttpUtil.UrlEncode(UMD5.GetMD5(pwd));
		p = p + "&nick=" + HttpUtil.UrlEncode(nick) +"&phone=" + HttpUtil.UrlEncode(phone)+"&ip=" + HttpUtil.UrlEncode(ip);				
		p = p + "&_relateflag=1";
		p = p + "&mainuserid=" + mainuserid;
		// pagename is passed without URLPREFIX2, unlike the group endpoints.
		jb = common.httpGet(pagename, p, jb);
		return jb;																
	}
	
	public static LoginJsonBean Login(String userid, String pwd, int mainuserid) {
		LoginJsonBean jb = new LoginJsonBean();
		jb = _reglogin("login", userid, pwd, "", "", "",mainuserid, jb);
		return jb;
	}
	public static BaseJsonBean DeleteRelate(String userid, int mainuserid) {
		BaseJsonBean jb = new BaseJsonBean();
		jb = _reglogin("delrelate", userid, "", "", "", "", mainuserid, jb);
		return jb;
	}
}
