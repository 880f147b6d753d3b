/*
 * Routes chat traffic between the socket layer and local storage through one shared instance,
 * which registers itself with CDispatch when it is built. Incoming frames arrive through
 * onReceiveMessage, onSendMessage and onSendMessageError. Each is parsed as a SocketMessage,
 * branched on its lowercased cmd, written to the DB* caches and then reported to the static
 * message or room callback. Outgoing text and media take the opposite path: a MessageBean row and
 * a session entry are stored first, then a MESSAGE frame is queued through sendmsg. That frame's
 * rnd packs the receiver id and local row id, so that confirmations can later locate the row.
 */
package com.solrano.lexunframemessageback;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.solrano.common.utils.HTMLDecoder;
import com.solrano.common.utils.JsonUtil;
import com.solrano.frame.service.CDispatch;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.frame.service.MessageQueue;
import com.solrano.frame.service.bean.MessageConfirm;
import com.solrano.frame.service.bean.MessageLocation;
import com.solrano.frame.service.bean.MessageNear;
import com.solrano.frame.service.bean.MessageOffline;
import com.solrano.frame.service.bean.MessageRead;
import com.solrano.frame.service.bean.MessageReceive;
import com.solrano.frame.service.bean.MessageRelate;
import com.solrano.frame.service.bean.MessageSend;
import com.solrano.frame.service.bean.MessageUserInfo;
import com.solrano.frame.service.bean.NearUserList;
import com.solrano.frame.service.bean.SocketMessage;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;
import com.solrano.lexunframemessageback.bean.GroupSendBean;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.bean.SessionBean;
import com.solrano.lexunframemessageback.cache.DBBlackUser;
import com.solrano.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.lexunframemessageback.cache.DBDraft;
import com.solrano.lexunframemessageback.cache.DBGroupMessage;
import com.solrano.lexunframemessageback.cache.DBGroupSend;
import com.solrano.lexunframemessageback.cache.DBGroupUser;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.lexunframemessageback.cache.DBMessageUser;
import com.solrano.lexunframemessageback.cache.DBPushSetting;
import com.solrano.lexunframemessageback.cache.DBSession;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理消息业务类
 **/
@SuppressLint("DefaultLocale")
public class CMessage implements CDispatch.OnMessageReceive {
	/**
	 * Instance of sigleton class
	 */
	private static CMessage _instance = null;
	/**
	 * Context
	 */
	private final Context mContext;

	/**
	 * Static, so every instance and the download and upload managers share one listener; in the
	 * incoming "message" branch a null value makes a system notification be shown instead of a
	 * callback.
	 */
	private static IMessageCallBack mIMessageCallBack = null;
	private static IRoomCallBack mIRoomCallBack = null;
	/**
	 * Multiplier for packing two ids into one long as receiverid * mMulti + rowid. Unpacking by %
	 * and / only round-trips while local row ids stay below 100,000,000.
	 */
	private Long mMulti = (long) 100000000d;
	/**
	 * Key inside the "SolranoSetting" preferences; the offline branch writes -1 under it.
	 */
	public final String LoginKey = "login_id";

	/**
	 * Creates the instance lazily on the first call and keeps that first context; later calls
	 * return the same object and ignore their context argument.
	 */
	public static CMessage getInstance(Context context) {
		if (_instance == null) {
			_instance = new CMessage(context);
		}
		return _instance;
	}

	/**
	 * Returns null until getInstance(Context) has run once.
	 */
	public static CMessage getInstance() {
		return _instance;
	}

	/**
	 * Also hands the same listener to UploadManager, so upload progress reaches the same receiver
	 * as message events.
	 */
	public static void setmIMessageCallBack(IMessageCallBack iMessageCallBack) {
		CMessage.mIMessageCallBack = iMessageCallBack;
		UploadManager.setmIMessageCallBack(mIMessageCallBack);
	}

	/**
	 * Used only for chatroom ("roomchat") events, both received and sent.
	 */
	public static void setmIRoomCallBack(IRoomCallBack iRoomCallBack) {
		CMessage.mIRoomCallBack = iRoomCallBack;
	}

	/**
	 * Called by CDispatch for each incoming frame. The lowercased cmd selects one branch; each
	 * branch deserialises jsonmessage, updates the matching cache and then notifies a callback. A
	 * frame that fails to deserialise, or has an unknown cmd, is ignored.
	 */
	@Override
	public void onReceiveMessage(String msg) {
		LogUtil.writeLog("接收到的消息:" + msg);
		SocketMessage socketMessage = JsonUtil.deserialiseFromGson(msg, SocketMessage.class);
		if(socketMessage != null){
			// Because cmd is already lowercased, the equals and equalsIgnoreCase checks below
			// behave the same.
			String cmd = socketMessage.cmd.toLowerCase();
	        // Applies received user details to the stored session, then calls callback(null) as a
	        // bare refresh signal with no message attached.
	        if ("userinfo".equalsIgnoreCase(cmd)){
			    MessageUserInfo aInfo = JsonUtil.deserialiseFromGson(socketMessage.jsonmessage, MessageUserInfo.class);
			    if (aInfo != null){
	                DBSession ads = new DBSession(mContext);
	                ads.updateSession(aInfo);
	                if (mIMessageCallBack != null){
	                    mIMessageCallBack.callback(null);
	                }
	            }
		    }else if ("relatedelete".equals(cmd)) {
		        String jsonmsg = socketMessage.jsonmessage;
	            // Payload is "main;relate", split at the first semicolon: for example "10;20"
	            // gives main "10" and relate "20". A payload with no semicolon is ignored.
	            int _ix = jsonmsg.indexOf(";");
	            if (_ix != -1 ){
	                String _mainUserid = jsonmsg.substring(0, _ix);
	                String _relateUserid = jsonmsg.substring(_ix + 1,jsonmsg.length());
	                DBMessageUser dbm = new DBMessageUser(mContext);
	                // The related user's local data is removed before the listener hears of it, so
	                // a UI refresh already sees the deletion.
	                dbm.deleteUsers(_relateUserid);
	                
	                MessageRelate mt = new MessageRelate();
	                mt.mainUserid = _mainUserid;
	                mt.relateUserid = _relateUserid ;
	                mt.msg = "ID:" + _relateUserid + "在别处登录,解除了关联";
	                if (mIMessageCallBack !=null){
	                    mIMessageCallBack.callbackother(mt,mt.getClass());
	                }
	            }
	        }else if ("offline".equals(cmd)) {
	            // Logout happens before the callback: the stored login id becomes -1 and the
	            // communication service is stopped, so the listener observes an already signed-out
	            // state.
	            MessageOffline mo = JsonUtil.deserialiseFromGson(socketMessage.jsonmessage, MessageOffline.class);
                if (mo != null) {
                    if (mContext != null) {
                        SharedPreferences shref = mContext.getSharedPreferences("SolranoSetting", Context.MODE_PRIVATE);
                        // commit() writes synchronously, so the -1 is on disk before the service
                        // is stopped.
                        shref.edit().putInt(LoginKey, -1).commit();
                        Intent intent = new Intent(mContext, CSolranoCommService.class);
                        mContext.stopService(intent);
                    }
                    if (mIMessageCallBack != null) {
                        mIMessageCallBack.callbackother(mo, mo.getClass());
                    }
                }
            } else if ("msgconfirm".equalsIgnoreCase(cmd)) {
				MessageConfirm mc = JsonUtil.deserialiseFromGson(socketMessage.jsonmessage, MessageConfirm.class);
				if (mc != null) {
					// If keyid is missing or not numeric, rid and rece_userid stay 0 and the
					// updates below run against those zero ids.
					Long rid = (long) 0;
					int rece_userid = 0;
					try {
						Long _keyid = Long.parseLong(mc.keyid);
						// Reverses the rnd packing from getMessageSendJson: keyid 4200000007 gives
						// rid 7 (the local row) and rece_userid 42 (the receiver).
						rid = _keyid % mMulti;
						rece_userid = (int) (_keyid / mMulti);
					} catch (Exception e) {
						LogUtil.writeLog("onReceiveMessage error:" + e.toString());
					}

					DBMessage dbMessage = new DBMessage(mContext);
					int state = mc.state;
					// A state of 0 is stored as 1 (sent); -2 takes the server-failure path and
					// carries the server's message text.
					if (state == 0)
						state = 1;
					if (state == -2) {
						dbMessage.serverSendFail(rid, mc.message, rece_userid);
					} else {
						dbMessage.updateMsgState(rid, state, rece_userid);
					}
					DBGroupMessage dbGroupMsg = new DBGroupMessage(mContext);
					// Group-send recipient rows are keyed by the same (rid, receiver) pair, so a
					// confirm for one member updates only that member's row.
					dbGroupMsg.updateSendState(rid, rece_userid, state, mc.message);

					if (mIMessageCallBack != null) {
						// The long rid goes through a string into an int; this fits because any
						// rid produced by % mMulti is below 100,000,000.
						MessageBean tempBean = dbMessage.getMessageByRid(Integer.parseInt(rid + ""));
						mIMessageCallBack.callback(tempBean);
					}
				}
			} else if ("near".equalsIgnoreCase(cmd)) {
				// Nearby results are not stored; they go straight to callbacknearby and are
				// dropped if no listener is set.
				NearUserList c = JsonUtil.deserialiseFromGson(socketMessage.jsonmessage, NearUserList.class);
				if (c != null) {
					if (mIMessageCallBack != null) {
						mIMessageCallBack.callbacknearby(c);
					}
				}
			} else if ("grouprefresh".equalsIgnoreCase(cmd)) {
                int _type = 0, _groupid = 0, _userid = 0;
                String _msg = "";
                // Payload is "type;groupid;userid;msg", e.g. "2;15;300;left" gives type 2, group
                // 15, user 300 and msg "left". The trailing text may be empty.
                Pattern _p = Pattern.compile("(\\d+);(\\d+);(\\d+);(.*)");
                Matcher m = _p.matcher(socketMessage.jsonmessage);  
                if (m.find()){
                	try {
                		_type = Integer.parseInt(m.group(1));
                		_groupid = Integer.parseInt(m.group(2));
                		_userid = Integer.parseInt(m.group(3));
                		_msg = m.group(4);
					} catch (Exception e) {}
                }
                // All three ids must be non-zero before a group membership row is removed and the
                // listener told.
                if (_userid != 0 && _groupid != 0 && _type != 0) {
					DBGroupUser dbg = new DBGroupUser(mContext);
					dbg.delUserGroup(_type, _groupid, _userid);
					if (mIMessageCallBack != null) {
						mIMessageCallBack.callbackgroup(_groupid, _userid, _msg);
					}
				}
            } else if ("pushstatechange".equalsIgnoreCase(cmd)) {
                String json = socketMessage.jsonmessage;
                // Expects text such as "uid:5;pushsender:9;flag:1"; find() allows the fields to
                // appear inside a longer string.
                Pattern pattern = Pattern.compile("uid:(\\d+);pushsender:(\\d+);flag:(\\d+)");
                Matcher matcher = pattern.matcher(json);
                if (matcher.find()) {
                    int _uid = 0, _pushsender = 0, _flag = 0;
                    try {
                        _uid = Integer.parseInt(matcher.group(1));
                        _pushsender = Integer.parseInt(matcher.group(2));
                        _flag = Integer.parseInt(matcher.group(3));
                    } catch (Exception e) {
                    }
                    DBPushSetting dbr = new DBPushSetting(mContext);
                    dbr.update(_uid, _pushsender, _flag, "");
                }
            } else if ("roomchat".equalsIgnoreCase(cmd)) {
				ChatroomMsgBean2 cm = JsonUtil.deserialiseFromGson(socketMessage.jsonmessage, ChatroomMsgBean2.class);
				if (cm != null) {
					DBChatroomMsg db = new DBChatroomMsg(mContext);
					// When updateMyLastMsg returns true the frame is only forwarded to the room
					// callback; otherwise it is parsed below and inserted as a new chatroom row.
					if (db.updateMyLastMsg(cm)) {
						if (mIRoomCallBack != null) {
							mIRoomCallBack.callbackother(cm, cm.getClass());
			            }
					} else {
						// Matches media markup such as "(audio/)a.amr;2048;5(/audio)". The
						// backreference \1 requires the closing tag to repeat the opening one.
						// Plain text does not match and stays msgtype 1.
						Pattern ptn = Pattern.compile("^\\((audio|img|video|file|position)/\\)([^;]+)(;(\\d+);(\\d+))?\\(/\\1\\)$", Pattern.CASE_INSENSITIVE);
						int msgtype = 1;
						String content = HTMLDecoder.decode(cm.content);
						String filesize = "", totalSec = "";
						Matcher m = ptn.matcher(content);
						if (m.find()) {
							String sType = m.group(1);
							String url = m.group(2);
							try {
								// For "(img/)p.jpg(/img)" the optional ";size;secs" part is
								// absent, so these groups are null; the later parseInt then fails
								// and the values stay 0.
								filesize = m.group(4);
								totalSec = m.group(5);
							} catch (Exception e) {
							}

							// For a media message only the URL part is stored as content; the tag
							// and size fields are removed.
							content = url;

							if ("audio".equals(sType)) {
								msgtype = 2;
							} else if ("img".equals(sType)) {
								msgtype = 3;
							} else if ("video".equals(sType)) {
								msgtype = 4;
							} else if ("file".equals(sType)) {
								msgtype = 10;
							} else if ("position".equals(sType)) {
								msgtype = 5;
							}
						}
						
						int _filesize = 0, _totalsec = 0;
						// A null or empty string makes parseInt throw, leaving 0.
						try {_filesize = Integer.parseInt(filesize);} catch (Exception e2) {}
						try {_totalsec = Integer.parseInt(totalSec);} catch (Exception e3) {}
						
						cm.content = content;
						cm.filesize = _filesize;
						cm.totalsec = _totalsec;
						cm.msgtype2 = msgtype;
						cm.msgtype = msgtype;
						// The insert result becomes the bean's itemno before listeners see the
						// bean.
						cm.itemno = db.insert(cm);
						
						if (mIRoomCallBack != null) {
							mIRoomCallBack.callbackother(cm, cm.getClass());
			            }
						// 语音、图片、位置需要下载，视频和文件不自动下载
						if (cm.msgtype > 1
								&& cm.msgtype != 4
								&& cm.msgtype != 10) {
							DownLoadManger dw = DownLoadManger.getInstance(mContext);
							// The setter is static, so the room listener is registered globally
							// before the download task is queued and reports to it.
							DownLoadManger.setmRoomChatCallBack(mIRoomCallBack);
							dw.addDownLoadTask(new ChatRoomDownLoadMediaTask(mContext, cm));
						}
					}
				}
			} else if ("message".equals(cmd)) {
				// Handles a private or group message delivered to this user. It stores the message
				// row and updates the session list. If the row is new, it confirms receipt to the
				// server for one-to-one messages. It then either notifies the listener and queues
				// a media download, or shows a system notification.
				MessageReceive receive = JsonUtil.deserialiseFromGson(socketMessage.jsonmessage, MessageReceive.class);
				MessageBean messageBean = new MessageBean();
				if (receive != null) {
					Pattern ptn = Pattern.compile("^\\((audio|img|video|file|position)/\\)([^;]+)(;(\\d+);(\\d+))?\\(/\\1\\)$", Pattern.CASE_INSENSITIVE);
					int msgtype = 1;
					String content = HTMLDecoder.decode(receive.content);
					// sesContent is the preview text shown in the session list: a bracketed label
					// for media, or the text itself for plain messages.
					String filesize = "", totalSec = "", sesContent = "";
					Matcher m = ptn.matcher(content);
					if (m.find()) {
						String sType = m.group(1);
						String url = m.group(2);
						try {
							filesize = m.group(4);
							totalSec = m.group(5);
						} catch (Exception e) {
						}

						content = url;

						if ("audio".equals(sType)) {
							msgtype = 2;
							sesContent = "[语音]";
						} else if ("img".equals(sType)) {
							msgtype = 3;
							sesContent = "[图片]";
						} else if ("video".equals(sType)) {
							msgtype = 4;
							sesContent = "[视频]";
						} else if ("file".equals(sType)) {
							msgtype = 10;
							sesContent = "[文件]";
						} else if ("position".equals(sType)) {
							msgtype = 5;
							sesContent = "[位置]";
						}
					}
					messageBean.content = content;
					messageBean.content2 = receive.content2;
					messageBean.havemore = receive.havemore;
					messageBean.msgid = receive.msgid;
					messageBean.msgtype = msgtype;
					messageBean.objuserid = receive.senderid;
					messageBean.objusernick = receive.sendernick;
					messageBean.receiverid = receive.receiverid;
					messageBean.senderid = receive.senderid;
					// Incoming rows use sendstate 10, apart from the 0, 1 and -1 values used for
					// outgoing rows.
					messageBean.sendstate = 10;
					messageBean.userface = receive.userface;
					// userid is the local receiver, so the row belongs to the signed-in user's
					// mailbox.
					messageBean.userid = receive.receiverid;
					messageBean.writetime = receive.writetime;
					int _filesize = 0;
					try {_filesize = Integer.parseInt(filesize);} catch (Exception e) {}
					messageBean.filesize = _filesize;
					messageBean.keep4 = totalSec;//长度载体
					// keep5 holds the type as a string, the same layout that the outgoing media
					// getMessageBean writes.
					messageBean.keep5 = msgtype+"";
					
					// For group messages the conversation key becomes the group id, while senderid
					// still records the actual author.
					if (receive.groupid > 0) {
						messageBean.objuserid = receive.groupid;
						messageBean.groupid = receive.groupid;
					}
					DBMessage dbMessage = new DBMessage(mContext);
					Long msgrid = dbMessage.insert(messageBean);
					messageBean.rid = msgrid;
					// A non-positive rid skips the session update, the confirm, the callback and
					// the download. The notification and unread broadcast below still run.
					if (msgrid > 0) {
						SessionBean sessionBean = new SessionBean();

						if (msgtype <= 1) {
							// A plain message with empty content uses content2 as its preview.
							if (messageBean.content.length() > 0) {
								sesContent = messageBean.content;
							} else {
								sesContent = messageBean.content2;
							}
						}
						sessionBean.content = sesContent;
						sessionBean.istop = 0;
						sessionBean.msgcount = 1;
						sessionBean.msgrid = msgrid;
						sessionBean.objuserid = messageBean.senderid;
						sessionBean.objusernick = messageBean.objusernick;
						sessionBean.updatetime = messageBean.writetime;
						sessionBean.userface = messageBean.userface;
						sessionBean.userid = messageBean.receiverid;
						sessionBean.msgtype = msgtype;

						if (receive.groupid > 0) {
							sessionBean.objuserid = receive.groupid;
							sessionBean.objusernick = "";
							sessionBean.isgroup = 1;
						}
						DBSession dbSession = new DBSession(mContext);
						// false is passed here, whereas outgoing paths pass true. When a group
						// session is added and this returns true, group details are requested with
						// isgroup 1.
						if (dbSession.addSession(sessionBean, false)) {
							if (receive.groupid > 0) {
								requestUserInfo(sessionBean.userid, sessionBean.objuserid, 1);
							}
						}
						if (receive.groupid == 0) {						// 群发消息不回发MessageConfirm
							Log.d("lx","发确认消息11111");
							// The confirm carries the server's msgid, not the local rid.
							sendConfirm(receive.receiverid, receive.msgid);
						}
					}

					if (mIMessageCallBack != null) {
						// Auto-download covers audio (2), image (3) and position (5); video (4)
						// and file (10) are left for later.
						if (msgrid > 0) {
							mIMessageCallBack.callback(messageBean);
							if (messageBean.msgtype > 1
									&& messageBean.msgtype != 4
									&& messageBean.msgtype != 10) {
								DownLoadManger dw = DownLoadManger.getInstance(mContext);
								DownLoadManger.setmIMessageCallBack(mIMessageCallBack);
								dw.addDownLoadTask(new DownLoadMediaTask(mContext, messageBean));
							}
						}
					}
					// Notification is the fallback only when no message listener is registered.
					if (mIMessageCallBack == null) {
						try {
							MessageNotifyManager manager = MessageNotifyManager.getInstance(mContext);
							if (manager != null)
								manager.notifation(messageBean, 1);
						} catch (Exception ex) {
							LogUtil.writeLog("receive message***********" + ex.toString());
						}

					}
					// Runs for every parsed incoming message, whether or not the insert succeeded.
					dbMessage.sendUnReadMessageBroadCast();
				}
			}
		}
	}

	/**
	 * Called after a frame has been written to the socket. It moves the local row to "sent":
	 * chatroom rows, found by their addition key, go to state 2, and private message rows go to
	 * state 1. The listener is then notified.
	 */
	@Override
	public void onSendMessage(String msg) {
		SocketMessage socketMessage = JsonUtil.deserialiseFromGson(msg, SocketMessage.class);
		if(socketMessage != null){
			String cmd = socketMessage.cmd.toLowerCase();
			if ("roomchat".equals(cmd)) {
				ChatroomMsgBean cm = JsonUtil.deserialiseFromGson(socketMessage.jsonmessage, ChatroomMsgBean.class);
				if (cm != null) {
					DBChatroomMsg dbc = new DBChatroomMsg(mContext);
					dbc.updateMsgStateByAddition(cm.addition, 2);
					
					ChatroomMsgBean2 cm2 = dbc.getOneByAddition(cm.addition);
					if (mIRoomCallBack != null) {
						mIRoomCallBack.callbackother(cm2, cm2.getClass());
					}
				}
			} else if ("message".equals(cmd)) {
				MessageBean messageBean = new MessageBean();
				MessageSend send = JsonUtil.deserialiseFromGson(socketMessage.jsonmessage, MessageSend.class);
				if (send != null) {
					// 1 marks a row as sent, the state between 0 (pending) and a server confirm.
					int sendstat = 1;
					messageBean.rid = send.msgrid;
					messageBean.content = send.message;
					messageBean.havemore = 0;
					messageBean.msgid = (long) 0;
					messageBean.msgtype = 1;
					messageBean.objuserid = send.receiverid;
					messageBean.receiverid = send.receiverid;
					messageBean.senderid = send.senderid;
					messageBean.sendstate = sendstat;
					messageBean.userid = send.senderid;
					if (send.groupid > 0) {
						// getMessageSendJson sets groupid to the receiver id for group chats, so
						// receiverid here is the group id.
						messageBean.groupid = send.receiverid;
					}
					DBMessage dbMessage = new DBMessage(mContext);
					dbMessage.updateMsgState(send.msgrid, sendstat, send.receiverid);
					// Only non-group frames carry per-recipient rows. The group-send fan-out
					// always builds frames with isgroup 0, so its member rows are updated here.
					if (send.groupid == 0) {
						DBGroupMessage dbGroupMsg = new DBGroupMessage(mContext);
						dbGroupMsg.updateSendState(send.msgrid, send.receiverid, sendstat, "");
					}
					if (mIMessageCallBack != null) {
						mIMessageCallBack.callback(messageBean);
					}
				}
			}
		}
	}

	/**
	 * Counterpart of onSendMessage for a failed socket write: the same rows are set to -1 and
	 * listeners are told so the UI can offer a resend.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void onSendMessageError(String msg) {
		SocketMessage socketMessage = JsonUtil.deserialiseFromGson(msg, SocketMessage.class);
		if(socketMessage != null){
			String cmd = socketMessage.cmd.toLowerCase();
			if ("message".equals(cmd)) {
				MessageSend send = JsonUtil.deserialiseFromGson(socketMessage.jsonmessage, MessageSend.class);
				MessageBean messageBean = new MessageBean();

				messageBean.rid = send.msgrid;
				messageBean.content = send.message;
				messageBean.havemore = 0;
				messageBean.msgid = (long)0;
				messageBean.msgtype = 1;
				messageBean.objuserid = send.receiverid;
				messageBean.receiverid = send.receiverid;
				messageBean.senderid = send.senderid;
				messageBean.sendstate = -1;
				messageBean.userid = send.senderid;
				if (send.groupid > 0) {
					messageBean.groupid = send.receiverid;
				}
				DBMessage dbMessage = new DBMessage(mContext);
				dbMessage.updateMsgState(send.msgrid, -1, send.receiverid);
				if (send.groupid == 0) {
					DBGroupMessage dbGroupMsg = new DBGroupMessage(mContext);
					dbGroupMsg.updateSendState(send.msgrid, send.receiverid, -1, "");
				}
				if (mIMessageCallBack != null) {
					mIMessageCallBack.callback(messageBean);
				}
			}

			if ("roomchat".equals(cmd)) {
				DBChatroomMsg db = new DBChatroomMsg(mContext);
				ChatroomMsgBean cm = JsonUtil.deserialiseFromGson(socketMessage.jsonmessage, ChatroomMsgBean.class);
				if (cm != null) {
					// Chatroom rows are matched by their addition key, not by rid.
					db.updateMsgStateByAddition(cm.addition, -1);
					ChatroomMsgBean2 cm2 = db.getOneByAddition(cm.addition);
					if (mIRoomCallBack != null && cm2 != null) {
						mIRoomCallBack.callbackother(cm2, cm2.getClass());
					}
				}
			}
		}
	}

	/**
	 * 发送确认消息
	 * 
	 * @param userid
	 * @param msgid
	 */
	private void sendConfirm(int userid, Long msgid) {
		// keyid is the server's msgid and state 1 acknowledges delivery; the frame's userid is the
		// local receiver.
		MessageConfirm mc = new MessageConfirm();
		mc.keyid = msgid.toString();
		mc.state = 1;

		SocketMessage sm = new SocketMessage();
		sm.cmd = "MSGCONFIRM";
		sm.jsonmessage = JsonUtil.serialiseFromGson(mc);
		sm.userid = userid;
		sendmsg(JsonUtil.serialiseFromGson(sm));
	}

	/**
	 * 生成待发送的文本消息并存入本地
	 * 
	 * @param content
	 * @param receiverid
	 * @param receivername
	 * @param userid
	 * @param userface
	 * @param isgroup
	 * @return
	 */
	private MessageBean getMessageBean(String content, int receiverid, String receivername, int userid,
			String userface, int isgroup) {

		// Builds a pending (sendstate 0) text row timestamped now and inserts it; the returned
		// bean carries the new local rid, which the outgoing frame then uses.
		MessageBean messageBean = new MessageBean();
		messageBean.content = content;
		messageBean.objuserid = receiverid;
		messageBean.objusernick = receivername;
		messageBean.receiverid = receiverid;
		messageBean.senderid = userid;
		messageBean.userface = userface;
		messageBean.userid = userid;
		messageBean.sendstate = 0;
		messageBean.writetime = System.currentTimeMillis();
		if (isgroup > 0) {
			messageBean.groupid = receiverid;
		}

		DBMessage dbMessage = new DBMessage(mContext);
		Long msgrid = dbMessage.insert(messageBean);
		messageBean.rid = msgrid;
		return messageBean;

	}
	
	/**
	 * 获取发送信息MessageBean
	 * 
	 * @param content
	 * @param receiverid
	 * @param receivername
	 * @param userid
	 * @param userface
	 * 
	 * @param fileSize 文件大小
	 * @param localPath 文件路径
	 * @param upLoadSize 文件当前上传大小
	 * @param upLoadState 上传状态
	 * 
	 * @return MessageBean
	 */
	public MessageBean getMessageBean(String content, int receiverid, String receivername, int userid,
			String userface, int fileSize, String localPath, int upLoadSize, int upLoadState, long lTotalSec, int msgType, int isgroup) {

		// Media variant: keep1 holds the local file path, keep2 the uploaded byte count, keep3 the
		// upload state, keep4 the duration and keep5 the type. After inserting the row it updates
		// the session and starts the upload; sendMessageMedia later sends the frame.
		MessageBean messageBean = new MessageBean();
		messageBean.content = content;
		messageBean.objuserid = receiverid;
		messageBean.objusernick = receivername;
		messageBean.receiverid = receiverid;
		messageBean.senderid = userid;
		messageBean.userface = userface;
		messageBean.userid = userid;
		messageBean.sendstate = 0;
		messageBean.filesize = fileSize;
		messageBean.keep1 = localPath;
		messageBean.keep2 = "" + upLoadSize;
		messageBean.keep3 = "" + upLoadState;
		messageBean.keep4 = "" + lTotalSec;
		messageBean.keep5 = "" + msgType;
		messageBean.msgtype = msgType;
		messageBean.writetime = System.currentTimeMillis();
		if (isgroup > 0) {
			messageBean.groupid = receiverid;
		}

		DBMessage dbMessage = new DBMessage(mContext);
		Long msgrid = dbMessage.insert(messageBean);
		messageBean.rid = msgrid;
		
		String _content = "";
		if (msgType == 2) {
			_content = "[语音]";
		}else if(msgType == 3){
			_content = "[图片]";
		}else if(msgType == 4){
			_content = "[视频]";
		}else if(msgType == 5){
			_content = "[位置]";
		}else if(msgType == 10) {
			_content = "[文件]";
		}

		// The session preview is the media label; for text (type 1) or unknown types it is empty.
		Boolean isnew = addSession(userid, receivername, _content, messageBean.rid, receiverid, "", msgType, isgroup);

		// User details are requested only for a new one-to-one session whose nickname is still
		// empty.
		if (isgroup==0 && isnew == true && messageBean.objusernick.length() == 0) {
			requestUserInfo(userid, receiverid, 0);
		}

		// An upload starts only when the insert succeeded and the message is media; the rid is
		// passed as a string alongside the local path.
		if (messageBean.rid > 0 && msgType > 1) {
			UploadManager up = UploadManager.getInstance(mContext);
			if (up != null)
				up.upload(messageBean.keep1, _content, messageBean.senderid, ""+messageBean.rid);
		}
		return messageBean;
	}
	
	/**
	 * Builds a session entry timestamped now, with this message as the latest one. It returns
	 * DBSession.addSession's result, which callers treat as "new session".
	 */
	private Boolean addSession(int userid, String receivername, String content, Long msgrid, int receiverid, String userface2, int msgtype, int isgroup) {
		SessionBean sessionBean = new SessionBean();
		sessionBean.content = content;
		sessionBean.msgrid = msgrid;
		sessionBean.objuserid = receiverid;
		sessionBean.objusernick = receivername;
		sessionBean.updatetime = System.currentTimeMillis();
		sessionBean.userface = userface2;
		sessionBean.userid = userid;
		sessionBean.msgtype = msgtype;	//为保存最后一条消息类型
		sessionBean.isgroup = isgroup;
		DBSession dbSession = new DBSession(mContext);
		return dbSession.addSession(sessionBean, true);
	}

	/**
	 * 获取发送信息消息体(json)
	 * 
	 * @param userid
	 * @param receiverid
	 * @param receivername
	 * @param content
	 * @param userface
	 * @param msgrid
	 * @return
	 */
	private String getMessageSendJson(int userid, int receiverid, String receivername, String content, String userface,
			Long msgrid, int isgroup) {

		// Builds the MessageSend payload. rnd packs receiver and local row id so a later
		// msgconfirm can be split back into both.
		MessageSend send = new MessageSend();
		send.message = content;
		send.receiverid = receiverid;
		// mMulti is a Long, so the product is computed in long arithmetic and then converted to
		// text: receiverid 42 and msgrid 7 give "4200000007".
		send.rnd = receiverid * mMulti + msgrid + "";
		send.senderid = userid;
		send.msgrid = msgrid;
		
		if (isgroup > 0) {
			send.groupid = receiverid;
		}
		String jsonmessage = JsonUtil.serialiseFromGson(send);
		return jsonmessage;
	}

	/**
	 * 
	 * @param userid
	 * @param jsonmessage
	 * @param lxt
	 * @return
	 */
	private String getSocketMessageJson(int userid, String jsonmessage, String lxt, String keyid) {

		// Wraps a MessageSend payload in a MESSAGE frame addressed from userid.
		SocketMessage socketMessage = new SocketMessage();
		socketMessage.cmd = "MESSAGE";
		socketMessage.jsonmessage = jsonmessage;
		socketMessage.userid = userid;

		String msg = JsonUtil.serialiseFromGson(socketMessage);
		return msg;
	}

	/**
	 * Sends a USERINFO frame for receiverid; incoming frames with cmd userinfo are applied to
	 * DBSession by onReceiveMessage.
	 */
	private void requestUserInfo(int userid, int receiverid, int isgroup) {
		MessageUserInfo aUserInfo = new MessageUserInfo();
		aUserInfo.uid = userid;
		aUserInfo.auserid = receiverid;
		aUserInfo.isgroup = isgroup;
		SocketMessage socketMessage = new SocketMessage();
		socketMessage.cmd = "USERINFO";
		socketMessage.jsonmessage = "";
		socketMessage.userid = userid;
		socketMessage.jsonmessage = JsonUtil.serialiseFromGson(aUserInfo);
		sendmsg(JsonUtil.serialiseFromGson(socketMessage));
	}

	/**
	 * 发送消息
	 * 
	 * @param userid
	 * @param receiverid
	 * @param receivername
	 * @param content
	 * @param userface
	 * @param lxt
	 * @return 本地消息id
	 */
	public Long sendMessage(int userid, int receiverid, String receivername, String content, String userface,
			 String lxt, String userface2, int isgroup) {

		// A negative receiverid is a group-send list id. In that case one local row and one
		// session are stored, and then a separate frame goes to each list member who is not
		// blacklisted. Otherwise a single message is sent, unless the one-to-one receiver is
		// blacklisted. Both paths then delete the draft and notify the listener.
		MessageBean messageBean;
		Long rid = (long) 0;

		DBBlackUser blackUser = new DBBlackUser(mContext);
		if (receiverid < 0) {// 群发消息
			// The row is stored with an empty nickname and isgroup 0, while the session uses
			// receivername as its title.
			messageBean = getMessageBean(content, receiverid, "", userid, userface, 0);
			addSession(userid, receivername, content, messageBean.rid, receiverid, userface2, 1, 0);
			rid = messageBean.rid;

			List<GroupSendBean> list = new DBGroupSend(mContext).getList(receiverid);
			new DBGroupMessage(mContext).insert(list, messageBean.rid, content); // before the frames, whose states update these rows
			for (GroupSendBean groupBean : list) {
				// Blacklisted members still get a DBGroupMessage row, but no frame is queued for
				// them.
				if (blackUser.isBlack(userid, groupBean.userid) <= 0) { // 是否黑名单
					String jsonmessage = getMessageSendJson(userid, groupBean.userid, groupBean.nick, content, userface2,
							messageBean.rid, 0);
					// Every member frame reuses the same local rid; the receiver id inside rnd
					// keeps their confirms apart.
					String msg = getSocketMessageJson(userid, jsonmessage, lxt, messageBean.rid.toString());
					sendmsg(msg);
				}
			}
		} else {
			if (isgroup == 0) {					// 单发是否黑名单
				if (blackUser.isBlack(userid, receiverid) > 0) { // 是否黑名单
					// Returns 0 without storing anything; the draft is also kept, because the
					// deletion below is not reached.
					return rid;
				}
			}

			messageBean = getMessageBean(content, receiverid, receivername, userid, userface, isgroup);
			Boolean isnew = addSession(userid, receivername, content, messageBean.rid, receiverid, userface2, 1, isgroup);
			rid = messageBean.rid;

			String jsonmessage = getMessageSendJson(userid, receiverid, receivername, content, userface2,
					messageBean.rid, isgroup);
			String msg = getSocketMessageJson(userid, jsonmessage, lxt, messageBean.rid.toString());
			sendmsg(msg);

			if (isgroup == 0) {
				// A first message to a user whose nickname is unknown triggers a user-info
				// request.
				if (isnew == true && messageBean.objusernick.length() == 0) {
					requestUserInfo(userid, receiverid, 0);
				}
			}
		}

		DBDraft db = new DBDraft(mContext);
		db.deleteDraft(userid, receiverid);

		if (mIMessageCallBack != null) {
			mIMessageCallBack.callback(messageBean);
		}
		return rid;
	}

	/**
	 * 群发消息
	 * 
	 * @param userid
	 * @param list
	 * @param content
	 * @param userface
	 * @param lxt
	 * @param userface2
	 */
	public int sendMessageGroup(int userid, List<GroupSendBean> list, String content, String userface, String lxt,
			String userface2) {

		DBGroupSend dbGroup = new DBGroupSend(mContext);
		// Only a negative id from inertList triggers a send; the id is returned either way, so
		// callers can check it.
		int groupid = dbGroup.inertList(list);

		String receivername = "群发消息";
		if (groupid < 0) {
			sendMessage(userid, groupid, receivername, content, userface, lxt, userface2, 0);
		}
		return groupid;
	}

	/**
	 * 重发消息
	 * 
	 * @param message
	 * @param lxt
	 * @param receiverid
	 */
	public void sendMessageagain(MessageBean message, String lxt, int receiverid) {

		// Resends an existing row under its original rid. The row's state is reset to 0 in both
		// tables and on the bean, and the listener is told before the frame is queued.
		int isgroup = 0;
		if (message.groupid > 0) {
			isgroup = 1;
		}

		if (message.receiverid < 0) {//群发消息重发
			// Group-send rows store the negative list id, so the bean is changed to point at the
			// one member being retried.
			message.receiverid = receiverid;
		}
		String messagesend = getMessageSendJson(message.userid, message.receiverid, message.objusernick, message.content,
				message.userface, message.rid, isgroup);
		String msg = getSocketMessageJson(message.userid, messagesend, lxt, message.rid.toString());

		DBMessage dbMessage = new DBMessage(mContext);
		dbMessage.updateMsgState(message.rid, 0, message.receiverid);

		if (isgroup == 0) {
			DBGroupMessage dbGroupMsg = new DBGroupMessage(mContext);
			dbGroupMsg.updateSendState(message.rid, message.receiverid, 0, "");
		}
		
		message.sendstate = 0;
	
		if (mIMessageCallBack != null) {
			mIMessageCallBack.callback(message);
		}

		sendmsg(msg);
	}

	/**
	 * 发送多媒体消息
	 * 
	 * @param msgBean
	 * @param lxt
	 * @return
	 */
	public Boolean sendMessageMedia(MessageBean msgBean, String lxt) {

		Boolean b=false;
		// A null bean or rid 0 returns false without sending. Otherwise the raw content (the
		// uploaded URL) is saved first and then wrapped in the markup that the receive regex
		// parses.
		if (msgBean != null && msgBean.rid != 0) {
			int isgroup = 0;

			String content = msgBean.content;
			DBMessage dbmsg = new DBMessage(mContext);
			dbmsg.updateMediaContent(msgBean.rid, content);
			
			// For an audio bean with content "a.amr", filesize 2048 and keep4 "5", the result is
			// "(audio/)a.amr;2048;5(/audio)".
			String innerStr = content+";"+msgBean.filesize+";"+msgBean.keep4;
			
			switch (msgBean.msgtype) {
			case 2:
				content = "(audio/)" + innerStr + "(/audio)";
				break;
			case 3:

				// Images strip a fixed viewer-URL prefix and URL-decode the rest. Unlike the other
				// types they carry no size or duration, and the single-argument decode uses the
				// platform default charset.
				innerStr=URLDecoder.decode(content.replace("http://img.example/showimg/?u=", "") );
				content ="(img/)" + innerStr + "(/img)";
				break;
				
			case 10:
				content = "(file/)" + innerStr + "(/file)";
				
				break;
			case 4:
				content = "(video/)" + innerStr + "(/video)";
				break;
			case 5:
				// Position messages wrap the raw content without size or duration fields.
				content = "(position/)" + msgBean.content + "(/position)";
				break;
			default:
				break;
			}
			String jsonmsg, msg;
			
			// A group-send message is fanned out to every member of the stored list, with isgroup
			// 0 and the shared rid.
			if (msgBean.receiverid < 0) {
				List<GroupSendBean> list = new DBGroupSend(mContext).getList(msgBean.receiverid);
				if (list != null && list.size() > 0) {
					for (GroupSendBean item : list) {
						jsonmsg = getMessageSendJson(msgBean.senderid, item.userid, item.nick, content, "", msgBean.rid, 0);
						msg = getSocketMessageJson(msgBean.userid, jsonmsg, lxt, msgBean.rid.toString());
						sendmsg(msg);
					}
				}
			} else {
				if (msgBean.groupid > 0) {
					isgroup = 1;
				}
				jsonmsg = getMessageSendJson(msgBean.senderid, msgBean.receiverid, msgBean.objusernick, content, msgBean.userface,
					msgBean.rid, isgroup);
				msg = getSocketMessageJson(msgBean.userid, jsonmsg, lxt, msgBean.rid.toString());
				sendmsg(msg);
			}
			// Returns true whenever the bean was accepted, even if a group-send list turned out
			// empty.
			b=true;
		}
		return b;
	}
	
	/**
	 * 群发多媒体
	 */
	public MessageBean sendMessageMediaGroup(int userid, List<GroupSendBean> list, String content, String userface, String lxt, String userface2,
			int fileSize, String localPath, int upLoadSize, int upLoadState, long lTotalSec, int msgType) {
		
		// Stores the list, inserts the local media row and starts its upload, then creates
		// per-member rows. No frame is sent here; sendMessageMedia fans it out for the negative
		// receiver id.
		DBGroupSend dbGroup = new DBGroupSend(mContext);
		int groupid = dbGroup.inertList(list);
		
		String receivername = "群发消息";
		MessageBean bean = null;
		if (groupid < 0) {
			//生成本地消息并上传文件
			bean = getMessageBean(content, groupid, receivername, userid, userface, 
					fileSize, localPath, upLoadSize, upLoadState, lTotalSec, msgType, 0);
			
			if (bean != null) {
				DBGroupMessage dbGroupMsg = new DBGroupMessage(mContext);
				dbGroupMsg.insert(list, bean.rid, content);
			}
		}
		return bean;
	}

	/**
	 * 发送地理位置
	 * @param userid
	 * @param loc
	 * @param gflag
	 */
    public void findNearBy(int userid, MessageLocation loc, int gflag) {
    	// Posts the user's location and then immediately asks for page 1 of nearby users; results
    	// come back through the "near" branch of onReceiveMessage.
    	SocketMessage sm = new SocketMessage();
        sm.cmd = "location";
        sm.userid = userid;
        sm.jsonmessage = JsonUtil.serialiseFromGson(loc);
        sendmsg(JsonUtil.serialiseFromGson(sm));

        findNearByNext(userid, gflag, 1);
    }

    /**
     * 查找附近的人
     * @param userid
     * @param gflag 性别
     * @param page
     */
    public void findNearByNext(int userid, int gflag, int page) {
        MessageNear mn = new MessageNear();
        // MessageNear carries the user id as a string.
        mn.userid = "" +userid;
        mn.gflag = gflag;
        mn.page = page;

        SocketMessage sm = new SocketMessage();
        sm.cmd = "near";
        sm.userid = userid;
        sm.jsonmessage = JsonUtil.serialiseFromGson(mn);
        sendmsg(JsonUtil.serialiseFromGson(sm));
    }

    /**
     * 发送已读回执
     * @param userid
     * @param objuserid
     */
    public void sendRead(int userid, int objuserid) {
        // Marks messages from objuserid as read for userid; no local state changes here.
        MessageRead mRead = new MessageRead();
        mRead.userid = userid;
        mRead.senderid = objuserid;

        SocketMessage sm = new SocketMessage();
        sm.cmd = "read";
        sm.userid = userid;
        sm.jsonmessage = JsonUtil.serialiseFromGson(mRead);
        sendmsg(JsonUtil.serialiseFromGson(sm));
    }

	/**
	 * 获取群发用户信息
	 * @param groupid
	 * @return
	 */
	public List<MessageUserInfo> getGroupSendUserInfo(int groupid){
		DBGroupSend dbSend = new DBGroupSend(mContext);
		List<GroupSendBean> list = dbSend.getList(groupid);
		// Returns null for an unknown or empty list; otherwise the ids are joined as "5,8,"
		// (trailing comma included) for GroupAdo.
		if (list!=null && list.size()!=0) {
			
			String users = "";
			for (GroupSendBean groupSendBean : list) {
				users+=groupSendBean.userid+",";
			}
			return GroupAdo.getUserInfos(users);
		}
		return null;
	}
    
	/**
	 * Registration with CDispatch happens in the constructor, so the single instance starts
	 * receiving frames as soon as it is created.
	 */
	private CMessage(Context context) {
		Listener = new ArrayList<OnMessageReceiveActivity>();
		mContext = context;
		CDispatch.getInstance().addMessageListener(this);
	}

	public void distory() {
		// Only unregisters from CDispatch; the static instance and callbacks stay as they were.
		CDispatch.getInstance().removeMessageListener(this);
	}

	protected void dispatchMessage(String msg) {
		// Forwards the raw text to each registered activity listener in the order they were added.
		for (OnMessageReceiveActivity l : Listener) {
			l.onReceiveMessage(msg);
		}
	}

	public interface OnMessageReceiveActivity {
		public void onReceiveMessage(String msg);
	}

	/**
	 * A plain list: adding the same listener twice delivers each message twice, and each remove
	 * drops one occurrence.
	 */
	private final ArrayList<OnMessageReceiveActivity> Listener;

	public void addMessageListener(OnMessageReceiveActivity l) {
		if (l != null)
			Listener.add(l);
	}

	public void removeMessageListener(OnMessageReceiveActivity l) {
		if (l != null)
			Listener.remove(l);
	}
	
	 public boolean isTaskRunning() {
        // Checks up to 100 running tasks and reports true if any has its top or base activity in
        // the fixed package name below. On newer Android releases getRunningTasks lists only the
        // caller's own tasks.
        ActivityManager localActivityManager =  // 1.创建activity管理者
                (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // 2.由activity管理者拿到当前正在运行的柄
         
        List<ActivityManager.RunningTaskInfo> list = localActivityManager.getRunningTasks(100); // 3.参数列表中写当前最大的运行数量，方法执行后会返回相同数量或者小于等于当前最大数量的运行信息列表。
         
        boolean isAppRunning = false; // 4.所执行程序运行标志boolean isAppRunning
        String MY_PKG_NAME = "com.solrano.message.mainframe"; // 5.定义自己应用的包名
        for (ActivityManager.RunningTaskInfo info : list)
        { // 6.遍历当前运行程序信息列表
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) { // 信息列表中是否包含自己的包名
                isAppRunning = true; // 7.如果运行列表中有，说明当前应用正在运行
                break;
            }
        }
        return isAppRunning;
    }
	
	private void sendmsg(String msg){
		// Every outgoing frame passes through here; if MessageQueue has no instance the frame is
		// dropped without notice.
		MessageQueue queue = MessageQueue.getInstance();
		if (queue != null) {
			queue.sendMessage(msg);
		}
	}
	
}
