/*
 * Wraps the chatroom web endpoints and the socket sending path. Query methods build a type-coded
 * GET request, through get_some_list or a sibling helper, and return the bean common.httpGet gives
 * back; room lists and fetched messages are also written to the local database. Fetched content is
 * parsed from the (tag/)url;size;seconds(/tag) markup into msgtype, filesize and totalsec, and
 * sendMedia rebuilds that markup when sending. Sends go through getSMJson, which wraps a
 * serialised ChatroomMsgBean in a roomchat SocketMessage, and then sendmsg hands it to the
 * MessageQueue singleton. Media is sent in two steps: sendMediaPre stores a local row and starts
 * an upload, and sendMedia later sends the markup for that row.
 */
package com.solrano.lexunframemessageback;

import android.content.Context;

import com.solrano.common.utils.HTMLDecoder;
import com.solrano.common.utils.JsonUtil;
import com.solrano.frame.service.MessageQueue;
import com.solrano.frame.service.bean.SocketMessage;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.ChatroomBlackJsonBean;
import com.solrano.lexunframemessageback.bean.ChatroomJsonBean;
import com.solrano.lexunframemessageback.bean.ChatroomManagerJsonBean;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;
import com.solrano.lexunframemessageback.bean.ChatroomMsgJsonBean;
import com.solrano.lexunframemessageback.bean.ChatroomUserBean;
import com.solrano.lexunframemessageback.bean.ChatroomUserJsonBean;
import com.solrano.lexunframemessageback.cache.DBChatroom;
import com.solrano.lexunframemessageback.cache.DBChatroomMsg;

import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类说明：聊天室 主要对应数据库操作，及本地数据缓存
 *
 */
public class ChatroomAdo {
	private final Context mContext;
	/**
	 * Created by the first getInstance(Context) call, and later context arguments are ignored; the
	 * no-argument getInstance returns null until that first call.
	 */
	private static ChatroomAdo _instance = null;
	public static ChatroomAdo getInstance(Context context) {
		if (_instance == null) {
			_instance = new ChatroomAdo(context);
		}
		return _instance;
	}
	
	/**
	 * 获取 ado 单例
	 * @return
	 */
	public static ChatroomAdo getInstance(){
		return _instance;
	}
	
	/**
	 * The context is used to open the local message and room tables, so instances built with a
	 * null context skip room caching in getChatroom.
	 */
	public ChatroomAdo(Context context) {
		mContext = context;
	}
	
	/**
	 * Shared by all instances. sendMessage and sendMessageAgain notify it with the locally stored
	 * message bean, and null means no notification.
	 */
	private static IRoomCallBack mCallBack = null;
	public static void setCallback(IRoomCallBack mCallBack){
		ChatroomAdo.mCallBack = mCallBack;
	}
	
	/**
	 * 获取聊天室 列表
	 * @return
	 */
	public ChatroomJsonBean getChatroom(){
		ChatroomJsonBean _json = new ChatroomJsonBean();
		// Type 1 asks the list endpoint for rooms, with roomid, uid, minrid and pagesize all sent
		// as 0.
		_json = get_some_list(1, 0, 0, 0, 0, _json);
		
		//数据处理,本地缓存
		if(mContext!=null && _json!=null && _json.errortype==0 && _json.result==1){
			new DBChatroom(mContext).insertList(_json.list);
		}
		return _json;
	}
	
	/**
	 * 获取在线用户列表
	 * @param roomid 聊天室id
	 * @return
	 */
	public ChatroomUserJsonBean getOnlineUser(int roomid){
		ChatroomUserJsonBean _json = new ChatroomUserJsonBean();
		_json = get_some_list(2, roomid, 0, 0, 0, _json);
		return _json;
	}
	public ChatroomUserBean getUserBean(int uid,int roomid){
		ChatroomUserJsonBean _json = new ChatroomUserJsonBean();
		// This is the same type 2 request as getOnlineUser but with uid set, and the first list
		// entry is taken as that user; a failed call or an empty list gives null.
		_json = get_some_list(2, roomid, uid, 0, 0, _json);
		if(_json!=null&&_json.errortype==0&&_json.result==1
				&& _json.list!=null&&_json.list.size()>0){
			return _json.list.get(0);
		}
		return null;
	}
	
	/**
	 * 获取黑名单用户列表
	 * @param roomid 聊天室id
	 * @return
	 */
	public ChatroomBlackJsonBean getBlackUser(int roomid){
		ChatroomBlackJsonBean _json = new ChatroomBlackJsonBean();
		_json = get_some_list(3, roomid, 0, 0, 0, _json);
		return _json;
	}
	
	/**
	 * 获取群管理员列表
	 * @param roomid 聊天室id
	 * @return
	 */
	public ChatroomManagerJsonBean getManager(int roomid){
		ChatroomManagerJsonBean _json = new ChatroomManagerJsonBean();
		_json = get_some_list(4, roomid, 0, 0, 0, _json);
		return _json;
	}
	
	/**
	 * 获取消息列表
	 * @param roomid 聊天室id
	 * @param minrid 最小的消息rid
	 * @param pagesize 取出多少条消息
	 * @return
	 */
	public List<ChatroomMsgBean2> getMsgList(int roomid,int minrid,int pagesize){
		ChatroomMsgJsonBean _json = new ChatroomMsgJsonBean();
		// Type 5 pages messages using the minrid and pagesize values passed to the server.
		_json = get_some_list(5, roomid, 0, minrid, pagesize, _json);

		List<ChatroomMsgBean2> msgList = null;
		if(_json!=null){msgList = _json.list;}
		
		if(msgList!=null){
			//处理消息内容
			for(ChatroomMsgBean2 cm : msgList){
				// Matches a whole content string such as (img/)a.jpg;2048;0(/img). Group 1 is the
				// tag, which the closing tag must repeat through \1; group 2 is the URL up to the
				// first semicolon; groups 4 and 5 are the optional size and seconds.
				Pattern ptn = Pattern.compile("^\\((audio|img|video|file|position)/\\)([^;]+)(;(\\d+);(\\d+))?\\(/\\1\\)$",Pattern.CASE_INSENSITIVE);
				String sType = "";
				// Content that does not match the markup stays plain text, type 1, with its
				// decoded text kept.
				int msgtype = 1;
				String content = HTMLDecoder.decode(cm.content);
				String filesize = "";
				String totalSec = "";
				
				Matcher m = ptn.matcher(content);
				if(m.find()){
					sType = m.group(1);
					String url = m.group(2);
					// Groups 4 and 5 are null when the ;size;seconds part is absent; the parseInt
					// calls below then throw, and the values stay 0.
					try{filesize = m.group(4);totalSec = m.group(5);}catch(Exception ef){}
					content = url;
					// equals is case-sensitive while the pattern is not, so a tag such as (IMG/)
					// is stripped to its URL but keeps msgtype 1.
					if("audio".equals(sType)){
						msgtype = 2;
					}else if("img".equals(sType)){
						msgtype = 3;
					}else if("video".equals(sType)){
						msgtype = 4;
					}else if("file".equals(sType)){
						msgtype = 10;
					}else if("position".equals(sType)){
						msgtype = 5;
					}
				}
				
				//大小/秒
				int _filesize = 0;
				int _totalsec = 0;
				
				// Example: (audio/)v.amr;5120;12(/audio) gives content v.amr, msgtype 2, filesize
				// 5120 and totalsec 12.
				try{_filesize = Integer.parseInt(filesize);}catch(Exception ef){}
				try{_totalsec = Integer.parseInt(totalSec);}catch(Exception ef){}
				
				cm.content = content;
				cm.filesize = _filesize;
				cm.totalsec = _totalsec;
				cm.msgtype2 = msgtype;
				cm.msgtype = msgtype;
				// Fetched messages get send state 2 and are then inserted locally, with itemno
				// taken from the insert.
				cm.sendstate = 2;

				//插入到数据库
				cm.itemno = new DBChatroomMsg(mContext).insert(cm);
			}
			return msgList;
		}
		// Null when the request gave no bean or the bean had no list.
		return msgList;
	}
	
	/**
	 * Every parameter is always sent, unused ones as 0; for example, type 2 with roomid 7 gives
	 * type=2&roomid=7&uid=0&minrid=0&pagesize=0. T lets each caller pass the bean type it wants
	 * back from httpGet.
	 */
	private <T extends BaseJsonBean> T get_some_list(int type,int roomid,int uid,int minrid,int pagesize,T _json){
		String url1 = common.URLPREFIX2 + "chatroom/list.aspx";
		//type : 1房间列表   2在线用户  3黑名单用户  4管理员  5聊天信息
		String param1 = "type="+type+"&roomid="+roomid+"&uid="+uid+"&minrid="+minrid+"&pagesize="+pagesize;
		_json = common.httpGet(url1, param1, _json);
		return _json;
	}
	
	/**
	 * 进入聊天室
	 * @param roomid 聊天室id
	 * @return
	 */
	public BaseJsonBean Enter(int roomid){
		return deal_enter_exit(1, roomid);
	}
	
	/**
	 * 离开聊天室
	 * @param roomid 聊天室id
	 * @return
	 */
	public BaseJsonBean Exit(int roomid){
		return deal_enter_exit(2, roomid);
	}
	
	
	/**
	 * Enter and Exit differ only in the type code passed here.
	 */
	private BaseJsonBean deal_enter_exit(int type,int roomid){
		//进入聊天室接口
		String url1 = common.URLPREFIX2 + "chatroom/enter.aspx";
		//type : 1进入聊天室  2离开聊天室
		String param1 = "type="+type+"&roomid="+roomid;
		BaseJsonBean _json = new BaseJsonBean();
		_json = common.httpGet(url1, param1, _json);
		return _json;
	}
	
	/**
	 * 将用户加入黑名单
	 * @param roomid 聊天室id
	 * @param userid 用户id
	 * @return
	 */
	public BaseJsonBean doBlack(int roomid,int userid){
		return deal_black(1, roomid, userid);
	}
	
	/**
	 * 对用户解除黑名单
	 * @param roomid 聊天室id
	 * @param userid 用户id
	 * @return
	 */
	public BaseJsonBean doUnBlack(int roomid,int userid){
		return deal_black(2, roomid, userid);
	}
	
	private BaseJsonBean deal_black(int type,int roomid,int userid){
		//黑明单接口
		String url1 = common.URLPREFIX2 + "chatroom/black.aspx";
		//type : 1加黑名单  2解除黑名单
		String param1 = "type="+type+"&roomid="+roomid+"&userid="+userid;
		BaseJsonBean _json  = new BaseJsonBean();
		_json  = common.httpGet(url1, param1, _json);
		return _json;
	}
	
	/**
	 * 是否是管理员
	 * @param roomid 聊天室id
	 * @return
	 */
	public BaseJsonBean isManager(int roomid){
		String url1 = common.URLPREFIX2 + "chatroom/manager.aspx";
		String param1 = "roomid="+roomid;
		BaseJsonBean _json = new BaseJsonBean();
		_json = common.httpGet(url1, param1, _json);
		return _json;
	}
	
	/**
	 * 删除信息(根据消息rid删除)
	 * @param rid 消息rid
	 * @param roomid 聊天室id
	 * @return
	 */
	public BaseJsonBean delOneMsg(int rid,int roomid){
		BaseJsonBean _json = del_msg_deal(1, rid, 0, roomid);
		return _json;
	}
	
	/**
	 * 删除信息(按用户删除)
	 * @param roomid 聊天室id
	 * @param uid 用户id
	 * @return
	 */
	public BaseJsonBean delUserMsg(int roomid,int uid){
		BaseJsonBean _json = del_msg_deal(2, 0, uid, roomid);
		return _json;
	}
	
	/**
	 * Type 1 deletes one message by rid and sends uid 0; type 2 deletes a user's messages by uid
	 * and sends rid 0.
	 */
	public BaseJsonBean del_msg_deal(int type,int rid,int uid,int roomid){
		String url1 = common.URLPREFIX2 + "chatroom/delmsg.aspx";
		String param1 = "type="+type+"&roomid="+roomid+"&rid="+rid+"&uid="+uid;
		BaseJsonBean _json = new BaseJsonBean();
		_json = common.httpGet(url1, param1, _json);
		return _json;
	}
	
	/**
	 * 发送文字消息 
	 * @param userid 用户id
	 * @param roomid 聊天室id
	 * @param content 聊天内容
	 */
	public void sendMessage(int userid,int roomid,String content){
		//消息封装 
		ChatroomMsgBean2 cm2 = new ChatroomMsgBean2();
		cm2.userid = userid;
		cm2.roomid = roomid;
		cm2.content = content;
		// The millisecond timestamp becomes addition and is copied into the socket bean, so the
		// local row and the sent message carry the same marker.
		cm2.addition = ""+System.currentTimeMillis();

		//插入到数据库
		cm2.itemno = new DBChatroomMsg(mContext).insert(cm2);

		//消息封装到chatroom内部bean
		ChatroomMsgBean cm = new ChatroomMsgBean();
		// Only userid, roomid, content and addition are set on the socket bean.
		cm.userid = userid;
		cm.roomid = roomid;
		cm.content = content;
		cm.addition = cm2.addition;

		//生成json串
		String jsonmessage = JsonUtil.serialiseFromGson(cm);
		String msg = getSMJson(userid, jsonmessage);
		sendmsg(msg);//发送消息
		
		// The callback fires after sendmsg returns, with the stored bean that now carries its
		// itemno.
		if(ChatroomAdo.mCallBack!=null && cm2!=null){
			mCallBack.callbackother(cm2, cm2.getClass());//系统自定义的回调接口
		}
	}
	
	/**
	 * 发送语音,图片,等文件前调用
	 * @param userid 用户id
	 * @param roomid 聊天室id
	 * @param content 内容 "【语音】"
	 * @param filesize 文件大小
	 * @param localpath 文件本地路径
	 * @param uploadsize 上传文件大小
	 * @param uploadstate 文件上传状态
	 * @param msgtype 消息类型 1是文字 2是语音类型 3是图片类型
	 * @param toTalSec 文件时长
	 * @return
	 */
	public static ChatroomMsgBean2 sendMediaPre(int userid,int roomid,String content,
			int filesize,String localpath,
			int uploadsize,int uploadstate,int msgtype,int toTalSec,Context context){
		//消息封装 
		ChatroomMsgBean2 cm2 = new ChatroomMsgBean2();
		cm2.userid = userid;
		cm2.roomid = roomid;
		cm2.content = content;
		cm2.msgtype = msgtype;
		// writetime and addition share one timestamp.
		cm2.writetime = System.currentTimeMillis();
		cm2.addition = cm2.writetime+"";

		//大小/秒
		cm2.totalsec = toTalSec;

		cm2.filesize = filesize;
		cm2.localpath = localpath;
		cm2.uploadsize = uploadsize;
		cm2.uploadstate = uploadstate;
		cm2.msgtype2 = msgtype;

		//插入到数据库
		Long itemno = new DBChatroomMsg(context).insert(cm2);
		cm2.itemno = itemno;
		// Label passed to the uploader; type 1 and unlisted types leave it empty.
		String _content = "";
		if(msgtype==2){
			_content = "[语音]";
		}else if(msgtype==3){
			_content = "[图片]";
		}else if(msgtype==4){
			_content = "[视频]";
		}else if(msgtype==5){
			_content = "[位置]";
		}else if(msgtype==10){
			_content = "[文件]";
		}
		// An upload starts only when the insert returned a positive row id and the type is not
		// plain text; the row id, as a string, is passed to the uploader.
		if(itemno>0 && msgtype>1){
			UploadManager up = UploadManager.getInstance(context);
			if(up!=null){
				up.chatRoomUpLoad(localpath, _content,userid, itemno+"");
			}
		}
		return cm2;
	}
		
	public Boolean sendMedia(ChatroomMsgBean2 cm2){
		// Rejects a null bean or one never stored locally (itemno 0).
		if(cm2==null || cm2.itemno==0){return false;}
		String content = cm2.content;
		// The local row keeps the plain content, such as the uploaded URL, before it is wrapped in
		// markup below.
		new DBChatroomMsg(mContext).updateMediaContent(cm2.itemno,content);
		//上面的内容为状态,下面的内容为真正发送的内容
		//超链接,大小/秒
		String innerStr = content+";"+cm2.filesize+";"+cm2.totalsec;
		// Other types, including 1, fall through with the content unchanged.
		switch(cm2.msgtype){
		case 2: {//语音
			content = "(audio/)"+innerStr+"(/audio)";
			break;
		}
		case 3: {
			// Images drop size and seconds: a fixed URL prefix is removed and the rest is
			// URL-decoded, so only the image address goes between the tags.
			innerStr = URLDecoder.decode(content.replace("http://c.host.example/showimg/?u=", ""));
			content = "(img/)"+innerStr+"(/img)";//图片
			break;
		}
		case 4:{//视频
			content = "(video/)"+innerStr+"(/video)";
			break;
		}
		case 5: {//位置
			// Position sends the raw content without size or seconds.
			content = "(position/)"+cm2.content+"(/position)";
			break;
		}
		case 10:{//文件
			content = "(file/)"+innerStr+"(/file)";
			break;
		}
		}
		//消息封装到chatroom内部bean
		ChatroomMsgBean cm = new ChatroomMsgBean();
		cm.userid = cm2.userid;
		cm.roomid = cm2.roomid;
		cm.content = content;
		cm.addition = cm2.addition;

		//生成json串
		String jsonmsg = JsonUtil.serialiseFromGson(cm);
		String msg = getSMJson(cm2.userid, jsonmsg);
		sendmsg(msg);//发送消息
		return true;
	}
	
	/**
	 * Resets the stored message's send state to 0 and notifies the callback first, then routes
	 * media through sendMedia and text through sendmsg.
	 */
	public void sendMessageAgain(ChatroomMsgBean2 cm2){
		//生成json串
		String jsonmsg = JsonUtil.serialiseFromGson(cm2);
		String msg = getSMJson(cm2.userid, jsonmsg);
		//修改状态
		new DBChatroomMsg(mContext).updateMsgState(cm2.itemno, 0);
		cm2.sendstate = 0;
		
		if(ChatroomAdo.mCallBack!=null && cm2!=null){
			mCallBack.callbackother(cm2, cm2.getClass());//系统自定义的回调接口
		}
		if(cm2.msgtype>1){
			sendMedia(cm2);//语音,图片,文件等按标签格式发送
			return;
		}
		sendmsg(msg);//发送消息
	}
	
	
	
	
	/**
	 * The chat JSON is nested as a string inside the outer SocketMessage JSON, tagged with cmd
	 * roomchat.
	 */
	private String getSMJson(int userid,String jsonmessage){
		SocketMessage socketMessage = new SocketMessage();
		socketMessage.cmd = "roomchat";
		socketMessage.jsonmessage = jsonmessage;
		socketMessage.userid = userid;
		String msg = JsonUtil.serialiseFromGson(socketMessage);
		return msg;
	}
	/**
	 * 发送消息main方法
	 * @param msg
	 */
	private void sendmsg(String msg){
		// With no queue instance the message is not sent and callers are not told; sendMedia still
		// returns true.
		MessageQueue queue = MessageQueue.getInstance();
		if(queue!=null){
			queue.sendMessage(msg);
		} 
	}
}
