/*
 * Filters each incoming chat message through settings, reminder-window, group, system-sender,
 * friend and blacklist checks. When all the checks pass, it posts one system notification whose
 * tap intent carries the chat's account, sender and group details, then plays a sound and
 * vibration. One singleton holds the context, the notification manager, a preloaded sound pool and
 * the signed-in id, and setmUerId must supply an id of at least 10000 before anything is posted.
 * User choices are read on each call from the SolranoSetting shared preferences under the key
 * constants below.
 */
package com.solrano.lexunframemessageback;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.text.TextUtils;

import com.example.lexunframeservice.R;
import com.solrano.common.user.UserBean;
import com.solrano.friendlib.ado.FriendOtherAdo;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.bean.GroupUserBean;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.bean.MessageUser;
import com.solrano.lexunframemessageback.bean.PushSettingBean;
import com.solrano.lexunframemessageback.cache.DBBlackUser;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.lexunframemessageback.cache.DBGroupUser;
import com.solrano.lexunframemessageback.cache.DBMessageUser;
import com.solrano.lexunframemessageback.cache.DBPushSetting;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 消息通知管理对象，类型单例对象，提供消息通知、声音、震动等功能
 *
 */
public class MessageNotifyManager {
    /**
     * Created by the first getInstance call and held in this static field from then on.
     */
    private static MessageNotifyManager _instance = null;
    private Context mContext = null;
    /**
     * Single id for every notify and cancel call in this class, so each new notification replaces
     * the one before and canncelNotify removes whichever is showing.
     */
    private int mNiticeId = 888;
    /**
     * Id of the signed-in account, also used as the LoginId extra and as a key for the chat
     * account lookup; the default -1 fails the 10000 check in notifation.
     */
    private int mUerId = -1;

    private NotificationManager notiManager;//通知管理器



    // 声音/震动/推送
    public final static String VoiceMode = "solrano_message_voice_mode";//声音模式
    /**
     * Preference keys in the SolranoSetting file: the voice and shake ints count as on when 0, and
     * the push boolean makes notifation return early when it is true.
     */
    public final static String ShakeMode = "solrano_message_shake_mode";//震动模式
    public final static String PushMessageKey = "solrano_push_message";//接收推送消息


    // 声音和震动用
    private HashMap<Integer, Integer> soundPoolMap;
    /**
     * soundPoolMap maps the local keys 1, 2 and 3 to the ids that SoundPool.load returned, and
     * playSound looks its key up there.
     */
    private SoundPool soundPool = null;

    public int getmUerId() {
        return mUerId;
    }

    public void setmUerId(int mUerId) {
        this.mUerId = mUerId;
    }

    /**
     * Prefixes matched with startsWith against the top activity's class name, so any class under
     * one of these packages counts as foreground.
     */
    public String[] mPackages = new String[]{
            "com.android.solrano.message",
            "com.solrano.friend.activity",
            "com.solrano.message.mainframe",
            "com.android.solrano.group",
            "com.android.solrano.message.ex.doodle",
            "com.android.solrano.message.ex.festivalsms"
    };


    /**
     * When the RemindAllDayMode boolean is true, isInRemindTime admits notifications only between
     * the hour:minute begin and end strings; the night key holds an int that isNightMode treats as
     * on when 0.
     */
    public final static String RemindAllDayMode = "solrano_message_remind_all_day_mode";//是否只在提醒时段内通知
    public final static String RemindBegintime = "solrano_message_remind_begin_time";//开始时间
    public final static String RemindEndtime = "solrano_message_remind_end_time";//结束时间
    public final static String NightMode = "solrano_message_night_mode";//夜间模式

    private MessageNotifyManager(Context cont) {
        mContext = cont;
        soundPoolMap = new HashMap<Integer, Integer>();
        notiManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Allows up to four streams at once on the music stream; load returns an id at once while
        // decoding continues in the background.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        if (soundPool != null) {
            try {
                soundPoolMap.put(1, soundPool.load(mContext, R.raw.refresh_sound, 1));
                soundPoolMap.put(2, soundPool.load(mContext, R.raw.push_sound, 2));
                soundPoolMap.put(3, soundPool.load(mContext, R.raw.msg_success_sound, 3));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得单例实例对象
     *
     * @param cont
     * @return
     */
    public static MessageNotifyManager getInstance(Context cont) {
        // Only the first caller's context is stored, and later calls return the same object and
        // ignore their argument.
        if (_instance == null) {
            _instance = new MessageNotifyManager(cont);
        }
        return _instance;
    }

    /**
     * 消息通知
     *
     * @param bean
     */
    public void notifation(MessageBean bean, int userType) {
        // Only messages whose sendstate is exactly 10 are announced; a null bean or any other
        // state posts nothing and plays no sound.
        if (bean == null || bean.sendstate != 10) {
            return;
        }
        // Stops when the stored push preference is true; the default false lets the checks
        // continue.
        if (isReceivePushMessage()) {
            return;
        }
        //或者是否在提醒时间范围之内
        if (!isInRemindTime()) {
            return;
        }
        //检测是否屏蔽了该群消息
        if (!isNeedNoticeGroupMessage(bean)) {
            return;
        }
        //判断是否需要显示系统消息
        if (!isNeedShowSystemPushMessage(bean)) {
            return;
        }
        //keep3不为空的非文本消息不通知
        if (bean.keep3 != null && !TextUtils.isEmpty(bean.keep3) && bean.msgtype > 1) {
            return;
        }
        //检测是否好友关系
        FriendOtherAdo friend = new FriendOtherAdo(mContext);
        int nStatus = 0;
        // If the friend lookup throws, nStatus stays 0 and the message goes on to the blacklist
        // check; only a status of 2 stops it.
        try {
            nStatus = friend.getFriUserType(UserBean.userid, bean.objuserid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nStatus == 2) {
            return;
        }
        //检测是否在黑名单内
        DBBlackUser blacklist = new DBBlackUser(mContext);
        // Any positive count from isBlack for this sender under the current user ends the call.
        int res = blacklist.isBlack(UserBean.userid, bean.objuserid);
        if (res > 0) {
            return;
        }
        // The default -1, or any id below 10000, ends the call here.
        if (mUerId < 10000) {
            return;
        }
        // The earlier notification is cleared here. The return below (no cached MessageUser)
        // leaves no notification on screen.
        notiManager.cancel(mNiticeId);
        // 通知信息
        int nNeedShowContent = 1;//是否需要显示内容
        this.isRunningForeground();
        if (nNeedShowContent == 1) {
            // Picks the ticker label from msgtype: 2 voice, 3 image, 4 video, 5 location, 10 file,
            // and any other type, text included, shows the raw content.
            CharSequence tickerText = ((bean.msgtype == 2) ? "[语音]" : ((bean.msgtype == 3) ? "[图片]" : ((bean.msgtype == 4) ? "[视频]"
                    : (bean.msgtype == 5) ? "[位置]" : (bean.msgtype == 10) ? "[文件]" : bean.content)));

            int i = R.drawable.massager_logo;
            // The timestamp comes from the message's writetime, not from the moment it reaches
            // this method.
            long when = bean.writetime;
            // 创建通知
            Notification notification = new Notification(i, tickerText, when);
            // 设置通知的点击事件及详细内容
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            CharSequence contentTitle = bean.objusernick;
            // The expanded text is always the raw content, even when the ticker shows only a type
            // label.
            CharSequence contentText = bean.content;

            // 实例化意图
            Intent notificationIntent = null;
            // userType 0 opens the message view action without LoginId; any other value opens the
            // main action and passes mUerId as LoginId.
            if (userType == 0) {
                notificationIntent = new Intent("com.android.lexun.view.message");
            } else {
                notificationIntent = new Intent("com.android.lexun.action.MAIN");
                notificationIntent.putExtra("LoginId", mUerId);//自己的Id
            }
            notificationIntent.putExtra("new_message", false);
            notificationIntent.putExtra("have_new_message", 1);
            DBMessageUser msgUserDb = new DBMessageUser(mContext);
            // The chat account is looked up by the signed-in id plus the receiver id, and a
            // missing row ends the call after the cancel above, so no sound or vibration plays
            // either.
            MessageUser msgUser = msgUserDb.getMessageUser(mUerId, bean.receiverid);
            if (msgUser == null) {
                return;
            }
            notificationIntent.putExtra("user_id", bean.receiverid);
            notificationIntent.putExtra("SendName", msgUser.nick);
            notificationIntent.putExtra("userFace", msgUser.userface);
            notificationIntent.putExtra("send_id", bean.objuserid);
            notificationIntent.putExtra("SendLxt", msgUser.lxt);
            // For group messages the name and face extras start as the sender's nick and face, and
            // the cached group name and icon replace them when the group is stored locally; direct
            // messages always use the sender's details.
            if (bean.groupid > 0) {
                int groupId = bean.groupid;
                String GroupNick = bean.objusernick;
                String GroupUserface = bean.userface;
                DBGroup dbg = new DBGroup(mContext);
                GroupBean gb = dbg.getOne(groupId);
                if (gb != null) {
                    GroupNick = gb.groupname;
                    GroupUserface = gb.groupicon;
                }
                notificationIntent.putExtra("isGroupChat", 1);
                notificationIntent.putExtra("receiveName", GroupNick);
                notificationIntent.putExtra("receiveFace", GroupUserface);
            } else {
                notificationIntent.putExtra("isGroupChat", 0);
                notificationIntent.putExtra("receiveName", bean.objusernick);
                notificationIntent.putExtra("receiveFace", bean.userface);
            }
            // NEW_TASK lets the activity start from the notification outside an existing task, and
            // CLEAR_TOP drops activities above a running instance of the target so that instance
            // is reused.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // extras each time, so a tap opens the chat of the latest message.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(mContext, contentTitle, contentText, contentIntent);
            // 发出消息
            if (notiManager != null) {
                notiManager.notify(mNiticeId, notification);
            }
        }
        // 两秒内不重复播放提示音和震动
        if ((System.currentTimeMillis() - lastTime) > 2000) {
            // Key 1 is the refresh sound loaded in the constructor, and loop 0 plays it once.
            playSound(1, 0);
            playSoundVibrate();
        }
        lastTime = System.currentTimeMillis();
    }

    /**
     * Static, so the two-second window is shared by every call in the process.
     */
    private static Long lastTime = 0L;

    /**
     * 显示通知
     */
    private void showNotification() {
        // Posts an ongoing entry that the user cannot clear, under the same id as message
        // notifications, so a later message replaces it and canncelNotify removes it.
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(mContext.NOTIFICATION_SERVICE);
        // 创建通知
        Notification notification = new Notification(R.drawable.massager_logo, "乐讯聊吧",
                System.currentTimeMillis());
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;

        CharSequence contentTitle = "乐讯聊吧";
        CharSequence contentText = "";

        Intent notificationIntent = new Intent("com.android.lexun.action.MAIN");
        notificationIntent.putExtra("LoginId", mUerId);
        PendingIntent contentItent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

        notification.setLatestEventInfo(mContext, contentTitle, contentText, contentItent);
        // 发出消息
        notificationManager.notify(mNiticeId, notification);
    }

    public boolean isServiceRunning(Context cont, String serviceName) {

        boolean isRunning = false;

        ActivityManager activityManager = (ActivityManager) cont
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Looks at no more than 30 running services; the result is true only on an exact
        // class-name match, so a package name alone never matches.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);

        if (!(serviceList.size() > 0)) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(
                    serviceName) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    //消息时间范围
    public class SaveTime {
        /**
         * Filled by getSaveTime from an hour:minute string, and isInRemindTime turns it into
         * minutes since midnight.
         */
        int hour;
        int min;
    }

    /**
     * 播放声音
     *
     * @param sound
     * @param loop
     */
    public void playSound(int sound, int loop) {
        // Sound plays only while the voice preference is 0.
        if (isNeedVoice()) {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // 获取当前音量
            float audioMaxVolumn = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

            // 获取系统最大音量
            float volumnCurrent = am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);

            // 当前音量与最大音量的比值
            float volumnRatio = audioMaxVolumn / volumnCurrent;
            // loop passes straight to SoundPool, where 0 plays once and -1 repeats until stopped.
            soundPool.play(soundPoolMap.get(sound), volumnRatio, volumnRatio, 1, loop,
                    1f);
        }
    }

    /**
     * 播放震动
     *
     * **/
    public void playSoundVibrate() {
        if (isShakeMode()) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Stopping any running pattern first keeps two patterns from overlapping.
            vibrator.cancel();
            long[] pattern = {200, 500, 100, 500}; // OFF/ON/OFF/ON...
            // Repeat index -1 plays the pattern once, about 1.3 seconds in all.
            vibrator.vibrate(pattern, -1);
        }
    }


    /***
     * 检测应用程序是否在前台
     **/
    public boolean isRunningForeground() {
        boolean bRet = false;
        // A null top name, as when no task is reported, gives false.
        String bb = this.getTopActivityName(mContext);
        for (String s : mPackages) {
            if (s != null && bb != null && bb.startsWith(s)) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /***
     * 获取顶端Activity的类名
     **/
    public String getTopActivityName(Context cont) {
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Reads through the stored manager context; the front task alone is asked for, and a null
        // or empty list returns null.
        List<ActivityManager.RunningTaskInfo> runningTaskInf = activityManager.getRunningTasks(1);
        String topActivityClassName = null;
        if (runningTaskInf != null && !runningTaskInf.isEmpty()) {
            ComponentName f = runningTaskInf.get(0).topActivity;
            topActivityClassName = f.getClassName();
        }
        return topActivityClassName;
    }

    /***
     * 检测是否需要通知群消息
     ***/
    public boolean isNeedNoticeGroupMessage(MessageBean item) {
        boolean bRet = true;
        // Only group messages are checked: a member row with rec_setting 1 or 2 mutes the group,
        // while no row or any other setting lets the message through.
        if (item != null && item.groupid > 0) {
            DBGroupUser dbg = new DBGroupUser(mContext);
            GroupUserBean gu = dbg.getMyGroupUserBean(item.groupid, item.receiverid);
            if (gu != null) {
                if (gu.rec_setting == 1 || gu.rec_setting == 2) {//屏蔽收群消息
                    bRet = false;
                }
            }
        }
        return bRet;
    }

    /***
     * 判断是否需要显示系统消息
     * **/
    public boolean isNeedShowSystemPushMessage(MessageBean item) {
        boolean bRet = true;
        // Senders with ids below 10000 are checked against the receiver's push setting for them;
        // flag 1 or 2 hides the message, and no setting shows it.
        if (item != null && item.objuserid < 10000) {
            DBPushSetting dbg = new DBPushSetting(mContext);
            PushSettingBean gu = dbg.get(item.receiverid, item.objuserid);
            if (gu != null) {
                if (gu.flag == 1 || gu.flag == 2) {
                    bRet = false;
                }
            }
        }
        return bRet;
    }

    /*****
     * 配置相关方法
     *****/
    public boolean isReceivePushMessage() {
        SharedPreferences shref = mContext.getSharedPreferences("SolranoSetting",
                mContext.MODE_PRIVATE);
        boolean pushMode = shref.getBoolean(PushMessageKey, false);
        return pushMode;
    }

    public boolean isNeedVoice() {
        SharedPreferences shref = mContext.getSharedPreferences("SolranoSetting",
                mContext.MODE_PRIVATE);
        int voiceMode = shref.getInt(VoiceMode, 0);
        // Voice is on at 0, the default, and any other stored value turns it off.
        return voiceMode == 0;
    }

    public boolean isShakeMode() {
        SharedPreferences shref = mContext.getSharedPreferences("SolranoSetting",
                mContext.MODE_PRIVATE);
        int shakeMode = shref.getInt(ShakeMode, 0);
        // Vibration is on at 0, the default, and any other value turns it off.
        return shakeMode == 0;
    }

    public boolean isNightMode() {
        SharedPreferences shref = mContext.getSharedPreferences("SolranoSetting",
                mContext.MODE_PRIVATE);
        int nightMode = shref.getInt(NightMode, 0);
        // True only when the night preference is 0 and the local hour is between 0 and 4.
        return nightMode == 0 && isNight();
    }

    public SaveTime getSaveTime(String timeString) {
        if (timeString == null || timeString.length() < 1) {
            return null;
        }
        // Needs exactly one colon: "8:30" gives hour 8 and min 30, while "830" or "8:30:00" give
        // null, and "a:30" fails parsing and also returns null.
        String[] split = timeString.split(":");
        if (split == null || split.length != 2) {
            return null;
        }
        SaveTime savetime = new SaveTime();
        try {
            savetime.hour = Integer.parseInt(split[0]);
            savetime.min = Integer.parseInt(split[1]);
        } catch (Exception ex) {
            ex.printStackTrace();
            savetime = null;
        }
        return savetime;
    }

    public boolean isInRemindTime() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int totalminutes = hour * 60 + minute;

        SharedPreferences shref = mContext.getSharedPreferences("SolranoSetting",
                mContext.MODE_PRIVATE);
        // With the window switch off (the default), every time of day counts as inside.
        boolean ret = shref.getBoolean(RemindAllDayMode, false);
        if (ret == false) {
            return true;
        }
        String timeString = shref.getString(RemindBegintime, "00:00");
        SaveTime begintme = getSaveTime(timeString);
        timeString = shref.getString(RemindEndtime, "00:00");
        SaveTime endtme = getSaveTime(timeString);
        // An unparseable stored begin or end time blocks notifications entirely.
        if (begintme == null || endtme == null) {
            return false;
        }
        int totalminute1 = 0;
        int totalminute2 = 0;
        totalminute1 = begintme.hour * 60 + begintme.min;
        totalminute2 = endtme.hour * 60 + endtme.min;
        // Equal begin and end, including both defaults of 00:00, means all day; a same-day window
        // includes both ends, so 08:00 to 18:00 (480 to 1080) admits 18:00 but not 18:01.
        if (totalminute1 == totalminute2 || (totalminute1 < totalminute2 && totalminute1 <= totalminutes && totalminutes <= totalminute2)) {
            return true;
        }
        //跨天判断
        if (totalminute1 > totalminute2) {
            if (totalminute2 >= totalminutes || totalminutes >= totalminute1) {
                return true;
            }
        }

        return false;
    }

    public boolean isNight() {
        Date d = new Date();
        // getHours uses local time, so hours 0 to 4 cover 00:00 through 04:59.
        int h = d.getHours();
        return h >= 0 && h <= 4;
    }

    public void canncelNotify() {
        if (notiManager != null) {
            notiManager.cancel(mNiticeId);
        }
    }
    public void release() {
        try {
            if (soundPool != null) {
                soundPool.release();
                // Nulling the field makes a second release do nothing.
                soundPool = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
