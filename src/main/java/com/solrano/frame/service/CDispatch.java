/*
 * Fans messages out to registered listeners. One lazily created shared instance keeps a
 * copy-on-write list of OnMessageReceive callbacks, and each notify method calls the matching
 * callback on every listener in the order they were added. A listener that throws an Exception is
 * logged through LogUtil and the loop moves on, so the other listeners are still called.
 */
package com.solrano.frame.service;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Iterator;

public class CDispatch {
    private static CDispatch instance;
    /**
     * Copy-on-write iterators walk a snapshot, so a listener may add or remove listeners while it
     * is being notified without disturbing the loop in progress.
     */
    private final CopyOnWriteArrayList<OnMessageReceive> Listener = new CopyOnWriteArrayList<>();

    public interface OnMessageReceive {
        void onReceiveMessage(String str);

        void onSendMessage(String str);

        void onSendMessageError(String str);
    }

    public static CDispatch getInstance() {
        if (instance == null) {
            instance = new CDispatch();
        }
        return instance;
    }

    private CDispatch() {
    }

    public void notifyMessageReceive(String msg) {
        Iterator<OnMessageReceive> it = this.Listener.iterator();
        while (it.hasNext()) {
            OnMessageReceive l = it.next();
            try {
                l.onReceiveMessage(msg);
            } catch (Exception e) {
                LogUtil.writeLog("notifyMessageReceive error:" + e.toString());
            }
        }
    }

    public void notifyMessageSend(String msgid) {
        Iterator<OnMessageReceive> it = this.Listener.iterator();
        while (it.hasNext()) {
            OnMessageReceive l = it.next();
            try {
                l.onSendMessage(msgid);
            } catch (Exception e) {
                LogUtil.writeLog("notifyMessageSend error:" + e.toString());
            }
        }
    }

    public void notifyMessageSendError(String msgid) {
        synchronized (this.Listener) {
            Iterator<OnMessageReceive> it = this.Listener.iterator();
            while (it.hasNext()) {
                OnMessageReceive l = it.next();
                try {
                    l.onSendMessageError(msgid);
                } catch (Exception e) {
                    LogUtil.writeLog("notifyMessageSendError error:" + e.toString());
                }
            }
        }
    }

    /**
     * Null is ignored. The same listener added twice is stored twice and is then notified twice
     * per message.
     */
    public void addMessageListener(OnMessageReceive l) {
        synchronized (this.Listener) {
            if (l != null) {
                this.Listener.add(l);
            }
        }
    }

    /**
     * remove drops only the first matching entry, so a listener added twice needs two calls to be
     * gone.
     */
    public void removeMessageListener(OnMessageReceive l) {
        synchronized (this.Listener) {
            if (l != null) {
                this.Listener.remove(l);
            }
        }
    }
}
