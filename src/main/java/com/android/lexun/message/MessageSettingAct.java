/*
 * Shows the message settings screen: a switch whose checked state mirrors
 * SystemSetting.isColseMessage, voice and shake switches backed by integer modes, and a row that
 * opens MessageRemindTimeSetAct. onCreate inflates the layout and hands off to initialData, which
 * reads each stored value into its view and installs the click listeners. Each switch listener
 * decides from the stored setting, not from the view, then writes the new value back and sets the
 * view to match, so SystemSetting stays the shared source of truth. When messages are marked
 * closed, the voice and shake rows, their divider lines and the remind-time row are hidden.
 */
package com.android.lexun.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.android.lexun.message.system.SystemSetting;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.message.mainframe.R;

public class MessageSettingAct extends MessageBaseActivity  implements
OnClickListener{
	/*消息设置**/
	private  View mBackView = null;
	private CheckBox mMessageCheck = null;
	/**
	 * A plain View, not a CheckBox: it only opens the remind time screen and is shown or hidden
	 * together with the voice and shake rows.
	 */
	private View mLightModeCheck = null;
	private CheckBox mVoiceCheck = null;
	private CheckBox mShakeCheck = null;
	/**
	 * Container rows and divider lines that are hidden together whenever messages are closed; they
	 * are assigned near the end of initialData.
	 */
	private View mMessageVoiceMain = null;
	private View mMessageShakeMain = null;
	private View mMessageLine1 = null;
	private View mMessageLine2 = null;
	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_set_main);
		// The listeners installed by initialData use mContext, so it must be set before
		// initialData runs.
		mContext = this;
		initialData();
	}
	
	public   void initialData()
	{
		mBackView = findViewById(R.id.bt_back);
		mBackView.setOnClickListener(this);
		mMessageCheck = (CheckBox)findViewById(R.id.cb_switch);
		mMessageCheck.setChecked(SystemSetting.isColseMessage(this));
		
		mLightModeCheck = findViewById(R.id.night_switch);
		
		mVoiceCheck = (CheckBox)findViewById(R.id.message_voice_id);
		// A stored mode of 0 shows unchecked, and any other stored value shows checked.
		mVoiceCheck.setChecked(SystemSetting.isColseVoiceMode(this) == 0?false:true);
		
		mShakeCheck = (CheckBox)findViewById(R.id.message_shake_id);
		mShakeCheck.setChecked(SystemSetting.isColseShakeMode(this) == 0?false:true);
		
		mMessageCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Reads the stored flag rather than the box's own toggled state, then forces the
				// box with setChecked, so the view cannot drift away from SystemSetting.
				if(SystemSetting.isColseMessage(mContext))
				{
					mMessageCheck.setChecked(false);
					SystemSetting.setPushMessage(false, mContext);
					// These views are looked up after the listeners are installed, but a click can
					// only arrive after onCreate has returned, so they are set by then.
					mMessageVoiceMain.setVisibility(View.VISIBLE);
					mMessageShakeMain.setVisibility(View.VISIBLE);
					mMessageLine1.setVisibility(View.VISIBLE);
					mMessageLine2.setVisibility(View.VISIBLE);
					mLightModeCheck.setVisibility(View.VISIBLE);
					
				}
				else
				{
					mMessageCheck.setChecked(true);
					mMessageVoiceMain.setVisibility(View.GONE);
					mMessageShakeMain.setVisibility(View.GONE);
					mMessageLine1.setVisibility(View.GONE);
					mMessageLine2.setVisibility(View.GONE);
					mLightModeCheck.setVisibility(View.GONE);
					SystemSetting.setPushMessage(true, mContext);
					FriendUtils.showBlackDialog(mContext, 
							0.7f, 2000L, 
							 com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
						    mContext.getString(R.string.message_colse_push_message_tips));
				}
			}
		});
		
		mVoiceCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Only a stored 1 is switched off; 0 or any other value becomes 1 and checks the
				// box. For example, a stored 2 shows checked, and a click stores 1 and the box
				// stays checked.
				if(SystemSetting.isColseVoiceMode(mContext) == 1)
				{
					mVoiceCheck.setChecked(false);
					SystemSetting.setVoiceMode(0, mContext);
					
				}
				else
				{
					mVoiceCheck.setChecked(true);
					SystemSetting.setVoiceMode(1, mContext);
				}
			}
		});
		
		mShakeCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if(SystemSetting.isColseShakeMode(mContext) == 1)
				{
					mShakeCheck.setChecked(false);
					SystemSetting.setShakeMode(0, mContext);
					
				}
				else
				{
					mShakeCheck.setChecked(true);
					SystemSetting.setShakeMode(1, mContext);
				}
			}
		});
		
		mLightModeCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				Intent newInt = new Intent(mContext, MessageRemindTimeSetAct.class);
				 startActivity(newInt);
			}
		});
		
		
		mMessageVoiceMain = findViewById(R.id.message_voice_main);
		mMessageShakeMain = findViewById(R.id.message_shake_main);
		mMessageLine1 = findViewById(R.id.message_line_1);
		mMessageLine2 = findViewById(R.id.message_line_2);
		// Applies the initial visibility so the screen opens matching the stored flag, using the
		// same grouping of views as the click listener.
		if(SystemSetting.isColseMessage(mContext))
		{
			mMessageVoiceMain.setVisibility(View.GONE);
			mMessageShakeMain.setVisibility(View.GONE);
			mMessageLine1.setVisibility(View.GONE);
			mMessageLine2.setVisibility(View.GONE);
			mLightModeCheck.setVisibility(View.GONE);
		}
		else
		{
			mMessageVoiceMain.setVisibility(View.VISIBLE);
			mMessageShakeMain.setVisibility(View.VISIBLE);
			mMessageLine1.setVisibility(View.VISIBLE);
			mMessageLine2.setVisibility(View.VISIBLE);
			mLightModeCheck.setVisibility(View.VISIBLE);
		}
		
		
	}

	@Override
	public void onClick(View paramView) {
		 // Only the back button is routed here; the other views have their own listeners.
		 switch (paramView.getId()) {
		case  R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
}
