/*
 * Records microphone audio into .3gp files named by start time, using one shared instance. The
 * file goes in a directory built from the SystemUtil base path plus a fixed subpath. startRecord
 * recreates that directory if needed, names the file and starts a fresh MediaRecorder. stopRecord
 * stamps the end time and releases the recorder. getRecorderTime, getRecorderSize, getLocalPath
 * and delete then act on the most recent file name.
 */
package com.android.lexun.message.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import com.android.lexun.message.constants.Constants;
import com.android.lexun.message.util.SystemUtil;

import java.io.File;

public class SolranoMessageRecorder {

	/**
	 * Created on the first getInstance call with that caller's Context; Context arguments on later
	 * calls are ignored.
	 */
	private static SolranoMessageRecorder _instance = null;
	MediaRecorder mRecorder;
	String filename = null;

	private long lBeginTime = 0;// 开始录音时间
	private long lEndTime = 0;// 结束录音时间

	public final int RECORDING = 1;
	public final int RECORDINGSTOP = 2;

	private Context mContext = null;
	public String mRecordPath = "";

	/**
	 * Set to 1, the value of RECORDING, only after start() returns. Set to 2, the value of
	 * RECORDINGSTOP, when stopRecord finds a live recorder.
	 */
	private int state = 0;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public static SolranoMessageRecorder getInstance(Context context) {
		if (_instance == null) {
			_instance = new SolranoMessageRecorder(context);
		}
		return _instance;
	}

	private SolranoMessageRecorder(Context context) {
		mContext = context;
		mRecordPath = SystemUtil.getSolranoBasePath(mContext) + File.separator
				+ Constants.Path.SolranoBaseMessageSendRecordPath;
		init();

	}

	public void init() {

		// Creates the directory and any missing parents. startRecord calls this again so a
		// directory removed since construction is recreated.
		File newFile = new File(mRecordPath);
		if (newFile != null && !newFile.exists()) {
			newFile.mkdirs();
		}
	}

	public void startRecord() {
		try {
			init();
			lBeginTime = System.currentTimeMillis();
			// A start at 1234 ms yields <mRecordPath>/1234.3gp, so files from separate recordings
			// don't overwrite each other.
			filename = mRecordPath + File.separator + lBeginTime + ".3gp";
			// Releases a recorder left over from a start that was never stopped before a new one
			// replaces it.
			if (mRecorder != null) {
				mRecorder.release();
				mRecorder = null;
			}
			mRecorder = new MediaRecorder(); // 创建录音器实例

			// MediaRecorder requires this order: source, format, encoder, output file, prepare,
			// start. A different order makes it throw IllegalStateException.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);// 对应.3gp格式输出
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			mRecorder.setOutputFile(filename);
			mRecorder.prepare();
			// Cleared so getRecorderTime reports 0 while a recording is running.
			lEndTime = 0;
			mRecorder.start();
			state = 1;

		} catch (Exception e) {

			// On failure state keeps its old value and filename still names a file that may not
			// exist, so getRecorderSize then returns 0.
			Log.e("reording", "prepare() failed");
			if (mRecorder != null) {
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	public void reset() {
		stopRecord();
		lBeginTime = 0;
		filename = "";
	}

	public void delete() {
		if (filename != null) {
			File f = new File(filename);
			if (f != null && f.exists()) {
				f.delete();
			}
		}
	}

	public void stopRecord() {
		try {
			// Acts only on a live recorder, so a repeated call leaves lEndTime unchanged;
			// exceptions from reset or release are swallowed.
			if (mRecorder != null) {
				state = 2;
				lEndTime = System.currentTimeMillis();
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Size in bytes, 0 when no file name is set or the file is missing.
	 */
	public long getRecorderSize() {
		long l = 0;
		if (filename != null) {
			File rf = new File(filename);
			if (rf != null && rf.exists()) {
				l = rf.length();
			}
		}
		return l;
	}

	public String getLocalPath() {
		return filename;
	}

	/**
	 * 获取录音时间
	 * 
	 * @return 录音时长（毫秒）
	 */
	public long getRecorderTime() {
		long l = 0;
		// With begin 1000 and end 4500 this gives 3500 ms; end is 0 while recording, which gives
		// 0.
		if (lEndTime > lBeginTime && lEndTime > 0) {
			l = lEndTime - lBeginTime;
		}
		return l;
	}
}
