/*
 * Links secondary accounts to a main account and keeps the local DBMessageUser table in step with
 * the server. Linking logs in through LoginAdo and stores the returned user. Removal asks the
 * server first and deletes locally only on success, and syncing rebuilds the main user's rows from
 * the server list.
 */
package com.solrano.lexunframemessageback;

import android.content.Context;

import com.solrano.friendlib.ado.MyInfoAdo;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.LoginJsonBean;
import com.solrano.lexunframemessageback.bean.MessageUser;
import com.solrano.lexunframemessageback.bean.RelateUserBean;
import com.solrano.lexunframemessageback.bean.RelateUserJsonBean;
import com.solrano.lexunframemessageback.cache.DBMessageUser;

import java.util.List;

public class RelateUser {


    private final static String pagename = "reglogin.aspx";
    private final Context mContext;

    public RelateUser(Context con) {
        this.mContext = con;
    }

    public LoginJsonBean relateUser(String Ident, String psw, int nUserId) {
        LoginJsonBean jsonbean = LoginAdo.Login(Ident, psw, nUserId);
        // errortype 0 maps to result 1 and anything else to 0, and only success copies the user
        // fields and stores the account.
        jsonbean.result = jsonbean.errortype == 0 ? 1 : 0;
        if (jsonbean.result == 1) {
            jsonbean.lxt = jsonbean.user.lxt;
            jsonbean.nick = jsonbean.user.nick;
            jsonbean.facebig = jsonbean.user.facebig;
            jsonbean.userid = jsonbean.user.userid;
            jsonbean.userface = jsonbean.user.userface;
            //将关联帐号入库
            MessageUser userbean = new MessageUser();
            userbean.lxt = jsonbean.user.lxt;
            userbean.nick = jsonbean.user.nick;
            userbean.ordernum = 0;
            // The stored face is facebig, while the response's own userface field takes
            // user.userface.
            userbean.userface = jsonbean.user.facebig;
            userbean.userid = jsonbean.user.userid;
            // mainuserid ties the row to the account that asked for the link.
            userbean.mainuserid = nUserId;
            new DBMessageUser(mContext).insert(userbean);
        }
        return jsonbean;
    }

    /**
     * 从主帐号中删除关联帐号
     *
     * @param sRelateUserPsw 关联帐号的id
     */
    public boolean delRelateUser(String sRelateUserPsw, int nUserid) {
        boolean bReturn = false;
        BaseJsonBean jsonbean = LoginAdo.DeleteRelate(sRelateUserPsw, nUserid);
        // Returns true only when the server reports errortype 0 and at least one local row
        // matching that value was deleted.
        if (jsonbean.errortype == 0) {
            int result = new DBMessageUser(mContext).deleteUsers(sRelateUserPsw);
            if (result >= 1) {
                bReturn = true;
            }
        }
        return bReturn;
    }

    /**
     * 同步单个主用户下的所有的关联用户
     *
     * @param main_userid 主用户id
     */
    public void syncRelateUser(int main_userid) {
        RelateUserJsonBean jsd = new RelateUserJsonBean();
        String para = "method=sync&mainuserid=" + main_userid;
        RelateUserJsonBean jsb = common.httpGet(pagename, para, jsd);
        // 执行云同步完毕后，做本地数据的更新清洗
        if (jsb != null && jsb.errortype <= 0 && jsb.result != 0) {
            DBMessageUser db = new DBMessageUser(mContext);
            MyInfoAdo mAdo = new MyInfoAdo(mContext);
            // 先删除该主用户下的所有关联用户
            db.deleteMainUserRelate(main_userid);
            List<RelateUserBean> list = jsb.list;
            if (list == null || list.size() == 0) {
                return;
            }
            for (RelateUserBean item : list) {
                MessageUser m = new MessageUser();
                m.mainuserid = main_userid;
                m.userid = item.relate_userid;
                m.nick = item.relate_usernick;
                m.userface = item.relate_userface;
                m.lxt = item.relate_lxt;
                db.insert(m);
                // Also refreshes each linked user's cached head image with the face the server
                // returned.
                mAdo.updateHeadImage(item.relate_userid,item.relate_userface);
            }

        }
    }
}
