package com.solrano.frame.service;

import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds outgoing message strings for a sending thread. sendMessage queues a message and then wakes
 * the thread by calling notify on its monitor. The constructor records itself as the shared
 * instance, so getInstance returns null until a queue has been built with a
 * CSolranoCommService.SendThread.
 */
public class MessageQueue {
    private static MessageQueue instance;
    final ConcurrentLinkedQueue<String> mQueue = new ConcurrentLinkedQueue<>();
    private final Thread mThread;

    MessageQueue(CSolranoCommService.SendThread thread) {
        this.mThread = thread;
        instance = this;
    }

    public void sendMessage(String msg) {
        try {
            Log.d("hwd", "得到要发送的消息:" + msg);
            // A string already in the queue is not added again, but the sending thread is still
            // woken.
            if (this.mQueue.contains(msg)) {
                notifySendThead();
            } else {
                LogUtil.writeLog("MessageQueue.sendMessage :" + msg);
                this.mQueue.add(msg);
                notifySendThead();
            }
        } catch (Exception ex) {
            Log.d("hwd", "错误！！！！！！！");
            Log.d("hwd", ex.toString());
            LogUtil.writeLog("MessageQueue.sendMessage error:" + ex.toString());
        }
    }

    protected void notifySendThead() {
        synchronized (this.mThread) {
            this.mThread.notify();
        }
    }

    public static MessageQueue getInstance() {
        return instance;
    }
}
