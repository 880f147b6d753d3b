/*
 * Edits the message reminder settings: an all-day switch and a begin and end time, all read from
 * and written to SystemSetting. The stored switch state decides whether the two time rows and
 * their divider are shown, or the tips view instead. Times are stored as zero-padded "HH:mm"
 * strings, parsed by getSaveTime into SaveTime and shown by formatString in 12-hour form. The
 * voice row edits the begin time and the shake row the end time, through TimePickerDialogs built
 * in onCreateDialog.
 */
package com.android.lexun.message;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.lexun.message.system.SystemSetting;
import com.solrano.message.mainframe.R;

public class MessageRemindTimeSetAct extends MessageBaseActivity implements
		View.OnClickListener {

	/**
	 * 时间类
	 */
	public class SaveTime {
		/**
		 * Hour as parsed from the stored string; formatString treats 0 as 12 AM and 12 as 12 PM.
		 */
		int hour;

		int min;
	}

	private final int DATE_DIALOG = 1;

	private final int TIME_DIALOG = 2;
	/**
	 * Dialog ids that onClick passes to showDialog and onCreateDialog resolves.
	 */
	private final int TIME_DIALOG_START = 3;
	private final int TIME_DIALOG_END = 4;

	private View mBackView = null;
	private CheckBox mMessageCheck = null;

	private View mColseAllDayTipsView = null;

	private View mMessageVoiceMain = null;

	private View mMessageShakeMain = null;

	// 间接线1
	private View mMessageLine1 = null;

	private TextView mBeginTime = null;

	private TextView mEndTime = null;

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
		setContentView(R.layout.message_remind_timeset_main);

		initialData();
	}

	public void initialData() {

		mBackView = findViewById(R.id.bt_back);
		mBackView.setOnClickListener(this);

		// 是否勾选全天免打扰
		mMessageCheck = (CheckBox) findViewById(R.id.cb_switch);

		mMessageCheck.setChecked(SystemSetting
				.isColseAllDayRemindMessage(MessageRemindTimeSetAct.this));

		// The new state comes from the stored setting, not the box's own checked state: the box is
		// set to the opposite of what is stored, and the setting is written to match.
		mMessageCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (SystemSetting
						.isColseAllDayRemindMessage(mContext)) {

					mMessageCheck.setChecked(false);

					// 全天免打扰
					SystemSetting.setAllDayRemindMessage(false,
							mContext);

					// 显示
					mColseAllDayTipsView.setVisibility(View.VISIBLE);

					// These fields are assigned further down in initialData, which finishes before
					// any click can be handled.
					mMessageVoiceMain.setVisibility(View.GONE);

					mMessageShakeMain.setVisibility(View.GONE);

					mMessageLine1.setVisibility(View.GONE);

				} else {

					mMessageCheck.setChecked(true);

					// 全天免打扰
					SystemSetting.setAllDayRemindMessage(true,
							mContext);

					// 隐藏
					mColseAllDayTipsView.setVisibility(View.GONE);

					mMessageVoiceMain.setVisibility(View.VISIBLE);

					mMessageShakeMain.setVisibility(View.VISIBLE);

					mMessageLine1.setVisibility(View.VISIBLE);
				}
			}
		});

		mMessageVoiceMain = findViewById(R.id.message_voice_main);
		mMessageVoiceMain.setOnClickListener(this);

		mMessageShakeMain = findViewById(R.id.message_shake_main);
		mMessageShakeMain.setOnClickListener(this);

		mMessageLine1 = findViewById(R.id.message_line_1);

		mColseAllDayTipsView = findViewById(R.id.message_close_all_day_id);

		// 全天不打扰
		if (SystemSetting.isColseAllDayRemindMessage(mContext)) {

			// Same mapping as the click handler: a stored true shows the time rows and divider and
			// hides the tips view.
			mColseAllDayTipsView.setVisibility(View.GONE);

			mMessageVoiceMain.setVisibility(View.VISIBLE);

			mMessageShakeMain.setVisibility(View.VISIBLE);

			mMessageLine1.setVisibility(View.VISIBLE);
		} else {
			// 隐藏
			mColseAllDayTipsView.setVisibility(View.VISIBLE);

			mMessageVoiceMain.setVisibility(View.GONE);

			mMessageShakeMain.setVisibility(View.GONE);

			mMessageLine1.setVisibility(View.GONE);
		}

		mBeginTime = (TextView) findViewById(R.id.message_voice_id);
		mEndTime = (TextView) findViewById(R.id.message_shake_id);

		// A stored value that fails to parse is shown as "00:00 AM" through formatString's null
		// case.
		try {
			mBeginTime
					.setText(formatString(getSaveTime(SystemSetting
							.getMessageRemindBeginTime(mContext))));

			mEndTime.setText(formatString(getSaveTime(SystemSetting
					.getMessageRemindEndTime(mContext))));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取时间
	 * 
	 * @param value
	 * @return
	 */
	public SaveTime getSaveTime(String value) {

		SaveTime time = null;

		// Accepts exactly two colon-separated parts: "7:05" gives hour 7 and minute 5, "07:30:00"
		// gives null, and "ab:10" fails to parse and also gives null. Null or empty input returns
		// null.
		if (value != null && value.length() >= 1) {

			String[] arr = value.split(":");

			if (arr != null && arr.length == 2) {
				time = new SaveTime();

				try {
					time.hour = Integer.parseInt(arr[0]);

					time.min = Integer.parseInt(arr[1]);

				} catch (Exception ex) {
					ex.printStackTrace();
					time = null;
				}
			}
		}

		return time;
	}

	@Override
	public void onClick(View v) {
		// The back row finishes the screen; the voice and shake rows open the begin and end time
		// pickers.
		int id_int = v.getId();

		switch (id_int) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.message_voice_main:
			showDialog(TIME_DIALOG_START);
			break;

		case R.id.message_shake_main:
			showDialog(TIME_DIALOG_END);
			break;
		}
	}

	/**
	 * showDialog calls this only the first time an id is shown and reuses that dialog afterwards,
	 * so each picker starts at the value stored when it was first opened.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			DatePickerDialog.OnDateSetListener mDateListener = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
				}
			};
			break;
		case TIME_DIALOG:
			break;
		case TIME_DIALOG_START:
			// 时间发生改变
			TimePickerDialog.OnTimeSetListener mTimeListener = new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay,
						int minute) {

					// Stored zero-padded, e.g. 9:05 becomes "09:05", which getSaveTime reads back.
					SystemSetting.setMessageRemindBeginTime(
							mContext,
							String.format("%02d:%02d", hourOfDay, minute));

					try {
						// 设置显示开始时间
						mBeginTime
								.setText(formatString(getSaveTime(SystemSetting
										.getMessageRemindBeginTime(mContext))));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};

			// 获取开始时间
			SaveTime time = getSaveTime(SystemSetting
					.getMessageRemindBeginTime(mContext));

			// When the stored begin time can't be parsed, no dialog is created and null is
			// returned for this id.
			if (time != null) {
				// The last argument false selects the 12-hour picker, matching formatString's
				// AM/PM text.
				dialog = new TimePickerDialog(this, mTimeListener, time.hour,
						time.min, false);
			}
			break;

		case TIME_DIALOG_END:
			// 时间发生改变
			TimePickerDialog.OnTimeSetListener mTimeListenerEnd = new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay,
						int minute) {

					// Works like the begin-time listener, but for the end-time setting and its
					// text view.
					SystemSetting.setMessageRemindEndTime(
							mContext,
							String.format("%02d:%02d", hourOfDay, minute));

					try {
						// 设置显示结束时间
						mEndTime.setText(formatString(getSaveTime(SystemSetting
								.getMessageRemindEndTime(mContext))));
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
			};

			// 获取结束时间
			SaveTime timeEnd = getSaveTime(SystemSetting
					.getMessageRemindEndTime(mContext));

			if (timeEnd != null) {
				dialog = new TimePickerDialog(this, mTimeListenerEnd,
						timeEnd.hour, timeEnd.min, false);
			}
			break;
		}

		return dialog;

	}

	/**
	 * 格式化时间
	 * 
	 * @param value
	 * @return
	 */
	public String formatString(SaveTime value) {
		// A null value also prints this. 13:05 gives "01:05 PM", 12:00 gives "12:00 PM", and 0:30
		// gives "12:30 AM".
		String result = "00:00 AM";

		if (value == null) {
			return result;
		}

		// Hours 13 to 23 lose 12, e.g. 23:59 gives "11:59 PM".
		if (value.hour > 12) {
			result = String
					.format("%02d:%02d PM", value.hour - 12, value.min);
		} else if (value.hour == 12) {
			result = String.format("%02d:%02d PM", value.hour, value.min);
		} else {
			result = String.format("%02d:%02d AM",
					value.hour == 0 ? 12 : value.hour, value.min);
		}

		return result;
	}
}
