/*
 * Settings screen with two switches stored in SystemSetting and entries for cache clearing, update
 * check, feedback, forum, about and message settings. initialData looks up the views, sets each
 * checkbox from the stored value, attaches the switch listeners and creates UpdateSoftVersion.
 * setAllListener adds the back and quit actions, and onClick handles the remaining rows by view
 * id. The update helper's broadcast is registered in onResume and cancelled in onDestroy.
 */
package com.solrano.friend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.android.lexun.message.MessageAboutAct;
import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.MessageSettingAct;
import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.system.SystemSetting;
import com.android.lexun.message.util.FileUtil;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.common.user.UserBean;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.friend.utils.UpdateSoftVersion;
import com.solrano.message.mainframe.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 功能：设置界面<br>
 */

public class MineSetActivity extends MessageBaseActivity implements
		View.OnClickListener {
	/**
	 * The views below are all looked up in initialData, and every listener assumes they are
	 * non-null.
	 */
	private ImageButton backBtn;
	private View mSystemQuitBtn = null;
	private CheckBox mMessageCheck = null;
	private CheckBox mLightModeCheck = null;
	private View mCleanView = null;
	private View mChcekVersion = null;
	private View mAdviecView = null;
	private View mAboutView = null;
	private View mLuntanView = null;
	private View mNewMessageTipView = null;
	private Context mContext = null;
	/**
	 * Created in initialData; onResume, onDestroy and the update row all check it for null before
	 * use.
	 */
	private UpdateSoftVersion updateSoftVersion = null;
	
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mine_set_main);
		// mContext must be set before initialData, because the switch listeners and the
		// UpdateSoftVersion constructor use it.
		mContext = this;
		initialData();
		setAllListener();

	}

	/**
	 * 功能简述：初始化控件<br>
	 * 调用方法（包括传入参数与返回参数说明）：无<br>
	 * 特殊引用说明：无<br>
	 */
	public void initialData() {
		backBtn = (ImageButton) findViewById(R.id.bt_back);
		mSystemQuitBtn=findViewById(R.id.system_safe_quit);
		mMessageCheck = (CheckBox) findViewById(R.id.cb_switch);
		// Checkbox states are read from storage only here and are not refreshed on resume.
		mMessageCheck.setChecked(SystemSetting.isColseMessage(this));
		mLightModeCheck = (CheckBox) findViewById(R.id.night_switch);
		// Any nonzero stored value shows as checked, e.g. 1 or 2.
		mLightModeCheck.setChecked(SystemSetting
				.isColseAutoProcessLightMode(this) != 0);
		mCleanView = findViewById(R.id.clean_cache);
		mCleanView.setOnClickListener(this);
		mChcekVersion = findViewById(R.id.update_new);
		mChcekVersion.setOnClickListener(this);
		mAdviecView = findViewById(R.id.tv_txfeedback);
		mAdviecView.setOnClickListener(this);
		mAboutView = findViewById(R.id.tv_about_us);
		mAboutView.setOnClickListener(this);
		mLuntanView = findViewById(R.id.tv_goto_luntan);
		mLuntanView.setOnClickListener(this);
		mMessageCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new state comes from the stored setting, not the checkbox: the box is forced
				// to the opposite of the stored value, and the change is written back.
				if (SystemSetting.isColseMessage(mContext)) {
					mMessageCheck.setChecked(false);
					SystemSetting.setPushMessage(false, mContext);

				} else {
					mMessageCheck.setChecked(true);
					SystemSetting.setPushMessage(true, mContext);
					// The tip is shown only when the box becomes checked.
					FriendUtils
							.showBlackDialog(
									mContext,
									0.7f,
									2000,
									com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
									mContext.getString(R.string.message_colse_push_message_tips));

				}
			}
		});
		mLightModeCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a stored 1 turns the box off; any other value takes the else branch and
				// stores 1, e.g. a stored 2 shows as checked and stays checked after the click.
				if (SystemSetting.isColseAutoProcessLightMode(mContext) == 1) {
					mLightModeCheck.setChecked(false);
					SystemSetting.setAutoProcessLightMode(0, mContext);

				} else {

					mLightModeCheck.setChecked(true);
					SystemSetting.setAutoProcessLightMode(1, mContext);
					FriendUtils
							.showBlackDialog(
									mContext,
									0.7f,
									2000,
									com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
									mContext.getString(R.string.message_close_auto_night_mode_tips));
				}
			}
		});
		updateSoftVersion=new UpdateSoftVersion(mContext);
		mNewMessageTipView=findViewById(R.id.Message_push);
		mNewMessageTipView.setOnClickListener(this);
	}

	/**
	 * 功能简述：单击响应监听器<br>
	 * 调用方法（包括传入参数与返回参数说明）：无<br>
	 * 特殊引用说明：无<br>
	 */
	public void setAllListener() {
		// 返回上一级页面
		backBtn.setOnClickListener(new View.OnClickListener() {
			// Back simply closes this screen; the settings were already written by each switch
			// click.
			public void onClick(View v) {
				MineSetActivity.this.finish();
			}
		});
		//安全退出
		mSystemQuitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The quit action is passed this activity and true; its effect is defined in
				// SystemControl.
				SystemControl.systemQuit(MineSetActivity.this,true);
			}
		});
	}

	/**
	 * 清除缓存功能实现
	 */
	public void clearCache() {
		// Clears the image loader's disk and memory caches, then deletes the app cache directory,
		// all on the main thread inside the click, before showing the done tip.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		FileUtil.deleteFile(mContext.getCacheDir().getAbsolutePath());
		FriendUtils
				.showBlackDialog(
						mContext,
						0.7f,
						2000,
						R.drawable.messager_ico120_happy,
						mContext.getString(R.string.message_clear_finish_tips));
	}

	/**
	 * 功能简述：监听回调<br>
	 * 调用方法（包括传入参数与返回参数说明）：无<br>
	 * 特殊引用说明：无<br>
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.Message_push:
			Intent newInt = new Intent(this, MessageSettingAct.class);
			startActivity(newInt);
			break;
		case R.id.clean_cache:// 清理缓存
			clearCache();
			break;
		case R.id.update_new:// 检测更新
			if(updateSoftVersion!=null){
				// A progress dialog is shown before cheeckYouMengUpdate(1) is called; the
				// broadcast registered in onResume belongs to the same helper.
				SystemUtil.showdialog(mContext, mContext.getString(R.string.message_send_request));
				updateSoftVersion.cheeckYouMengUpdate(1);
			}
			break;
		case R.id.tv_txfeedback:// 意见反馈
			Intent intent = new Intent(this, MineSuggestionActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_goto_luntan:// 问题帖
			// Forum address built from a fixed board number plus UserBean.lxt, then opened through
			// SystemUtil.gotowebsit.
			String url = "http://forum.example/list.aspx?bid=" + "26991"
					+ "&lxt=" + UserBean.lxt;
			SystemUtil.gotowebsit(mContext, url);
			break;
		case R.id.tv_about_us:// 关于我们
			Intent i = new Intent(mContext, MessageAboutAct.class);
			startActivity(i);
			break;

		}
	}
	protected void onResume() {
		super.onResume();
		if(updateSoftVersion!=null){
			// Registered on every resume, while the matching cancel runs only in onDestroy.
			updateSoftVersion.registBrocast();
		}
		
	}
	protected void onDestroy() {
		super.onDestroy();
		if(updateSoftVersion!=null){
			updateSoftVersion.cancelBrocast();
		}
	}

}
