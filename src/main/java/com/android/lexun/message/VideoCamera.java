/*
 * Records one video with the device camera and hands its file back to the caller as the activity
 * result. The surface callbacks open the camera and start the preview. The shoot button alternates
 * between startRecording and stopRecording(true), while cancel, pause and a failed stop lead to
 * stopRecording with nothing kept. isRecording, mCamera and mMediaRecorder are the shared state:
 * releaseRecorder relocks the camera, and releaseCamera frees it. Every path through stopRecording
 * finishes the activity with either RESULT_OK and the file URI or RESULT_CANCELED.
 */
package com.android.lexun.message;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.android.lexun.message.constants.Constants;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.message.mainframe.R;

import java.io.File;

/**
 * Records one video with the camera. It honours MediaStore.EXTRA_SIZE_LIMIT (bytes) and
 * EXTRA_DURATION_LIMIT (seconds, 0 = none), and returns the file as setData(Uri.fromFile(video)).
 */
public class VideoCamera extends Activity implements SurfaceHolder.Callback,
		MediaRecorder.OnInfoListener {
	private SurfaceView mSurfaceView = null;
	private SurfaceHolder mSurfaceHolder = null;
	private Button mShootView = null;
	private Camera mCamera = null;
	private MediaRecorder mMediaRecorder = null;
	private File mVideoFile = null;
	/**
	 * Byte limit from EXTRA_SIZE_LIMIT. A value of 0 or less leaves the recorder without a size
	 * limit.
	 */
	private long mSizeLimit = 0;
	/**
	 * Limit in seconds from EXTRA_DURATION_LIMIT; it is converted to milliseconds when applied.
	 */
	private int mDurationLimit = 0;
	/**
	 * True only between a successful start and stopRecording. It decides what the shoot button
	 * does.
	 */
	private boolean isRecording = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_camera_main);
		Intent data = getIntent();
		mSizeLimit = data.getLongExtra(MediaStore.EXTRA_SIZE_LIMIT, 0);
		mDurationLimit = data.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0);

		mSurfaceView = (SurfaceView) findViewById(R.id.video_camera_preview);
		mSurfaceView.getHolder().addCallback(this);
		mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mShootView = (Button) findViewById(R.id.video_camera_shoot);
		mShootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isRecording) {
					stopRecording(true);
				} else {
					startRecording();
				}
			}
		});
		findViewById(R.id.video_camera_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stopRecording(false);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen mid-recording discards the video and cancels the result. The camera
		// is then released so it is not held while the activity is in the background.
		if (isRecording) {
			stopRecording(false);
		}
		releaseCamera();
	}

	/**
	 * The camera may already be open if startRecording opened it; either way the preview is bound
	 * to the new surface. On failure the camera is released and a toast is shown, and
	 * startRecording will try to open it again.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		try {
			if (mCamera == null) {
				mCamera = Camera.open();
			}
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			releaseCamera();
			Toast.makeText(this, R.string.cannot_connect_camera, Toast.LENGTH_SHORT).show();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mSurfaceHolder = holder;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceHolder = null;
	}

	private void startRecording() {
		// Each recording gets a new file under the message video directory, named by the current
		// time in milliseconds.
		String path = SystemUtil.getSolranoBasePath(this) + File.separator
				+ Constants.Path.SolranoBaseMessageSendVideoPath;
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		mVideoFile = new File(dir, System.currentTimeMillis() + ".3gp");
		mMediaRecorder = new MediaRecorder();
		try {
			if (mCamera == null) {
				mCamera = Camera.open();
			}
			// The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks
			// it again afterwards.
			mCamera.unlock();
			mMediaRecorder.setCamera(mCamera);
			// MediaRecorder requires this order: sources, then the profile, then the output file
			// and limits, then prepare and start.
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
			mMediaRecorder.setOutputFile(mVideoFile.getAbsolutePath());
			if (mSizeLimit > 0) {
				mMediaRecorder.setMaxFileSize(mSizeLimit);
			}
			if (mDurationLimit > 0) {
				// Converts seconds to milliseconds; for example, a 30-second limit becomes 30000.
				mMediaRecorder.setMaxDuration(mDurationLimit * 1000);
			}
			if (mSurfaceHolder != null) {
				mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
			}
			mMediaRecorder.setOnInfoListener(this);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			isRecording = true;
			mShootView.setText(R.string.take_video_stop);
		} catch (Exception e) {
			// Any failure frees the recorder and deletes the empty file, leaving the screen open
			// so another attempt can be made.
			e.printStackTrace();
			releaseRecorder();
			mVideoFile.delete();
			Toast.makeText(this, R.string.cannot_connect_camera, Toast.LENGTH_SHORT).show();
		}
	}

	/** Ends the recording; keep returns the video, otherwise it is deleted and the screen cancelled. */
	private void stopRecording(boolean keep) {
		// stop can throw when the recording holds no usable data, such as right after starting. In
		// that case the file is dropped instead of returned.
		if (isRecording) {
			isRecording = false;
			try {
				mMediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
				keep = false;
			}
			releaseRecorder();
		}
		// A missing or zero-length file is treated like a cancel.
		if (keep && mVideoFile != null && mVideoFile.length() > 0) {
			setResult(RESULT_OK, new Intent().setData(Uri.fromFile(mVideoFile)));
		} else {
			if (mVideoFile != null) {
				mVideoFile.delete();
			}
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// Reaching either limit ends the recording and keeps what was captured.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED
				|| what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			Toast.makeText(this, R.string.video_reach_size_limit, Toast.LENGTH_SHORT).show();
			stopRecording(true);
		}
	}

	/**
	 * reset and release free the recorder, and lock hands the camera back to this process. A
	 * failed lock is ignored.
	 */
	private void releaseRecorder() {
		if (mMediaRecorder != null) {
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		if (mCamera != null) {
			try {
				mCamera.lock();
			} catch (Exception e) {
			}
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
