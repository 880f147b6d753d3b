/*
 * Runs two threads over one shared connection: socket-read connects, signs in and reads frames,
 * while SendThread drains the outgoing queue and resends stored frames. Both go through write(),
 * which locks on the current Writer so frames from the two threads never interleave.
 * onStartCommand picks the user and token, and a change closes the socket, which ends the read
 * loop so it reconnects with the new identity. mRunning set to false stops both loops, and
 * closeSocket is the one place that drops the connection.
 */
package com.solrano.frame.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solrano.common.user.UserBean;
import com.solrano.common.utils.JsonUtil;
import com.solrano.frame.service.bean.QueueBean;
import com.solrano.frame.service.bean.SocketMessage;
import com.solrano.frame.service.db.DBQueue;
import com.solrano.friendlib.message.FriMessage;
import com.solrano.lexunframemessageback.CMessage;
import com.solrano.lexunframemessageback.MessageNotifyManager;
import com.solrano.login.utils.LoginHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the signed-in user's socket to the message server. Framing: one SocketMessage JSON a line,
 * UTF-8. The first frame signs in (cmd "login", jsonmessage {userid, lxt}); every frame received is
 * answered with a "feedback" frame carrying its pkid, and a "feedback" received removes the sent
 * frame of that pkid from DBQueue. Frames not acknowledged are sent again.
 */
public class CSolranoCommService extends Service {
	public static final String USER_ID = "solrano_user_id";
	/**
	 * Pause between connection attempts, also after the server closes the stream normally.
	 */
	static final int RECONNECT_MS = 2000;
	/**
	 * Age in seconds before an unacknowledged frame is resent, and the longest the send thread
	 * sleeps between checks.
	 */
	static final int RESEND_SECONDS = 10;

	private DBQueue mDBQueue;
	private MessageQueue mMessageQueue;
	private SendThread mSendThread;
	private volatile boolean mRunning;
	/**
	 * Set after each sign-in so the next send pass asks DBQueue with age 0 instead of
	 * RESEND_SECONDS, resending every stored frame on the new connection.
	 */
	private volatile boolean mResendAll;
	private volatile int mUserId;
	private volatile String mLxt = "";
	private volatile Socket mSocket;
	private volatile Writer mWriter;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mDBQueue = new DBQueue(this);
		mRunning = true;
		mSendThread = new SendThread();
		mMessageQueue = new MessageQueue(mSendThread);
		mSendThread.start();
		CMessage.getInstance(getApplicationContext());
		FriMessage.getInstance(getApplicationContext());
		new Thread(this::connectLoop, "socket-read").start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as a START_STICKY restart delivers, or no USER_ID extra falls back to the
		// stored login; an explicit id uses the in-memory token only when it matches
		// UserBean.userid.
		int userid = intent == null ? 0 : intent.getIntExtra(USER_ID, 0);
		String lxt;
		LoginHelper helper = new LoginHelper(this);
		if (userid <= 0) {
			userid = helper.getUserid();
			lxt = helper.getUserLxt();
		} else {
			lxt = userid == UserBean.userid ? UserBean.lxt : helper.getUserLxt();
		}
		getSharedPreferences("SolranoSetting", MODE_PRIVATE).edit().putInt("login_id", userid).commit();
		MessageNotifyManager.getInstance(getApplicationContext()).setmUerId(userid);
		if (lxt == null) {
			lxt = "";
		}
		// Only a real change of user or token drops the socket; repeated starts with the same
		// login keep the connection.
		if (userid != mUserId || !mLxt.equals(lxt)) {
			mUserId = userid;
			mLxt = lxt;
			closeSocket();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mRunning = false;
		closeSocket();
		mSendThread.interrupt();
		super.onDestroy();
	}

	private void connectLoop() {
		while (mRunning) {
			Socket s = null;
			try {
				// With no user (mUserId 0) the loop only sleeps and checks again every
				// RECONNECT_MS.
				if (mUserId > 0) {
					SocketConnect sc = SocketConnect.getInstance(getApplicationContext());
					s = new Socket(sc.getIp(), sc.getPort());
					mSocket = s;
					if (!mRunning) {
						closeSocket();
					}
					mWriter = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
					Map<String, Object> who = new HashMap<String, Object>();
					who.put("userid", mUserId);
					who.put("lxt", mLxt);
					write(frame("login", JsonUtil.serialiseFromGson(who), null));
					// The login frame goes out first; only then is the send thread woken to resend
					// everything stored.
					mResendAll = true;
					mMessageQueue.notifySendThead();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					String line;
					while ((line = in.readLine()) != null) {
						SocketMessage sm = JsonUtil.deserialiseFromGson(line, SocketMessage.class);
						if (sm == null) {
							continue;
						}
						// Acknowledgements are consumed here and never dispatched; every other
						// frame is acknowledged before it is passed on.
						if ("feedback".equalsIgnoreCase(sm.cmd)) {
							mDBQueue.delOne(sm.pkid);
							continue;
						}
						write(frame("feedback", sm.pkid, sm.pkid));
						CDispatch.getInstance().notifyMessageReceive(line);
					}
				}
			} catch (Exception e) {
				LogUtilSocket.writeLog("socket error:" + e.toString());
			}
			// s stays null when no user was set or the connect itself threw, so there is nothing
			// to close.
			if (s != null) {
				closeSocket();
			}
			try {
				Thread.sleep(RECONNECT_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private String frame(String cmd, String jsonmessage, String pkid) {
		SocketMessage sm = new SocketMessage();
		sm.cmd = cmd;
		sm.userid = mUserId;
		sm.jsonmessage = jsonmessage;
		// A null pkid leaves the SocketMessage default in place.
		if (pkid != null) {
			sm.pkid = pkid;
		}
		return JsonUtil.serialiseFromGson(sm);
	}

	/** Writes one frame; false when there is no connection or it broke. */
	private boolean write(String frame) {
		Writer w = mWriter;
		if (w == null) {
			return false;
		}
		// Locking on the Writer itself lets the read and send threads share it; closeSocket only
		// clears mWriter, so a write already inside the lock finishes or fails on the old stream.
		synchronized (w) {
			try {
				w.write(frame + "\n");
				w.flush();
				return true;
			} catch (Exception e) {
				// A failed write drops the connection so the read loop ends and reconnects.
				closeSocket();
				return false;
			}
		}
	}

	private void closeSocket() {
		mWriter = null;
		Socket s = mSocket;
		mSocket = null;
		if (s != null) {
			try {
				s.close();
			} catch (Exception e) {
			}
		}
	}

	/** Sends what MessageQueue holds, and resends what the server has not acknowledged. */
	class SendThread extends Thread {
		@Override
		public void run() {
			while (mRunning) {
				String msg = mMessageQueue.mQueue.poll();
				if (msg != null) {
					// Stored before it is written, so a failed write still leaves the frame for
					// the resend pass.
					mDBQueue.addOne(msg);
					if (write(msg)) {
						CDispatch.getInstance().notifyMessageSend(msg);
					} else {
						CDispatch.getInstance().notifyMessageSendError(msg);
					}
					continue;
				}
				// Resends only while connected; mResendAll is taken and cleared for this one pass.
				if (mWriter != null) {
					boolean all = mResendAll;
					mResendAll = false;
					for (QueueBean q : mDBQueue.getList(all ? 0 : RESEND_SECONDS)) {
						// The retry record is updated only after a successful write.
						if (write(q.msg)) {
							mDBQueue.updateRetry(q.pkid);
						}
					}
				}
				synchronized (this) {
					try {
						// No wait when frames are already queued; otherwise it sleeps up to
						// RESEND_SECONDS or until woken.
						if (mMessageQueue.mQueue.isEmpty()) {
							wait(RESEND_SECONDS * 1000);
						}
					} catch (InterruptedException e) {
						// onDestroy interrupts the thread to end it.
						return;
					}
				}
			}
		}
	}
}
