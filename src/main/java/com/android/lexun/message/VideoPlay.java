/*
 * Plays the local video file named by the "videopath" extra on a SurfaceView, with a play/pause
 * overlay, elapsed and total time labels, the file size, and volume-key handling. Playback is set
 * up from surfaceChanged: initMediaPlayer calls setup, which pauses other music, builds a fresh
 * MediaPlayer in loadClip and starts asynchronous preparation that begins playing when ready, and
 * initMediaPlayer then attaches the display. updateVideoTime reposts itself through MainHandler
 * about once a second while the player is playing. The isPause, mPausing and mResumeOnReturn flags
 * coordinate surface taps, the play button and the activity lifecycle, and release frees the
 * player.
 */
package com.android.lexun.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.android.lexun.message.util.SystemUtil;
import com.solrano.message.mainframe.R;

import java.io.File;
import java.io.FileInputStream;

public class VideoPlay extends Activity
		 implements  SurfaceHolder.Callback,MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener{
	private SurfaceView surfaceView;
	private MediaPlayer mediaPlayer;
	/**
	 * Set between onPause and onResume; while it is true, surfaceChanged records the holder but
	 * does not build a player.
	 */
	boolean mPausing = false;
	private AudioManager mAudioManager = null;
	/**
	 * The music stream volume, read when the clip is prepared and then stepped up or down by the
	 * volume keys.
	 */
	private int currentMusicPosition;
	private String mVideoPath = null;
	private	TextView mVideoSize =  null;
	private	TextView mVideoTotalTime =  null;
	private TextView mVideoCurrentTime =  null;
	private View  mPlayView =  null;
	private View mBackView=  null;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Baseline for updateVideoTime, so that ticks land on whole seconds after playback started.
	 */
	private	long mRecordingStartTime;
	private final static int UPDATE_VIDEO_TIME = 5;//更新时间
	/**
	 * True only after a tap on the surface paused playback; it tells the play button to resume
	 * instead of starting fresh.
	 */
	private	boolean isPause = false;
	/**
	 * Set by onPause when it interrupted playback, so that onResume restarts playback once and
	 * then clears the flag.
	 */
	private boolean mResumeOnReturn = false;
	private Handler mHandler = new  MainHandler();
	
	 @Override   
	  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_play_main);
		 Intent data = getIntent();
		 if(data  != null)
		 {
			 mVideoPath = data.getStringExtra("videopath"); 
		 }
		 // Without a path there is nothing to play, so the activity closes before any UI is built.
		 if(mVideoPath  == null || TextUtils.isEmpty(mVideoPath))
		 {
			 finish();
			 return;
		 }
		 init_ui();
	}
	
	 
	 public void release()
	 {
		 try
		{
			 // The null check makes repeated calls harmless; the back view, the back key and
			 // onDestroy can all call this method.
			 if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
		 }catch(Exception e)
		 {
			 e.printStackTrace();
		 }
	 }
	 public void init_ui()
	 {

			surfaceView = (SurfaceView) findViewById(R.id.post_shoot_vidoe_shown);
			SurfaceHolder holder =surfaceView.getHolder();
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			mVideoSize = (TextView)findViewById(R.id.message_video_size);
			mVideoTotalTime = (TextView)findViewById(R.id.message_video_time);

			mBackView = findViewById(R.id.video_back);
			mBackView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					release();
					finish();
				}
			});
			
			surfaceView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A tap only pauses playback. Resuming goes through the play button, which is
					// shown here with the pause drawable.
					if(mediaPlayer != null && mediaPlayer.isPlaying())
					{
						isPause = true;
						mediaPlayer.pause();
						mPlayView.setVisibility(View.VISIBLE);
						mPlayView.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_video_pause_drawable));
					}
				}
			});

			mVideoCurrentTime = (TextView)findViewById(R.id.message_video_current_pos);
			mPlayView = findViewById(R.id.post_video_bt_play);
			mPlayView.setVisibility(View.GONE);
			mPlayView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try
					{
						if (mediaPlayer != null&&mSurfaceHolder != null) {
						
							// After a surface tap, this branch resumes from the paused position.
							// Otherwise, for example after onCompletion, the start-time baseline
							// is reset and start plays the clip again from the beginning.
							if(mediaPlayer != null && isPause)
							{
								isPause = false;
								mediaPlayer.start();   
								mPlayView.setVisibility(View.GONE);
								mPlayView.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_bt_video_play));
								updateVideoTime();
								
							}else
							{
								mRecordingStartTime = SystemClock.uptimeMillis();
								mediaPlayer.start();   
								mPlayView.setVisibility(View.GONE);
								updateVideoTime();
							}
						
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			
			File f =  new  File(mVideoPath);
			long size  = 0;
			// A missing file leaves size at 0, so the label shows a formatted zero size.
			if(f != null  && f.exists())
			{
				size  = f.length();
			}
			mVideoSize.setText(SystemUtil.formatFileSize(size));
			mVideoCurrentTime.setText("00:00");
	 }
		
	
		@Override
		protected void onDestroy() {
			super.onDestroy();
			try
			 {
				 if(surfaceView != null )
				 {
					 surfaceView = null;
				 }
				 if(mHandler != null)
				 {
					 mHandler = null;
				 }
				 release();
			 }catch(Exception e)
			 {
				 e.printStackTrace();
			 }
		}
		
		
		


		public void initMediaPlayer() {
				setup();
				if(mediaPlayer != null)
				{
					mediaPlayer.setDisplay(mSurfaceHolder);	
				}
				


}
		
		
		@Override
		protected void onPause() {
			super.onPause();
			 mPausing = true;
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mResumeOnReturn = true;
			}
		}
		
		
	/**
	 * Any previous player is reset and released first, so only one MediaPlayer exists at a time.
	 * The data source is set from the file descriptor of a stream that is closed right afterwards.
	 * If the file is missing, no source is set, and setup's prepareAsync call fails into its catch
	 * block.
	 */
	private void loadClip() {
		if (mediaPlayer != null) {

			mediaPlayer.reset();

			mediaPlayer.release();

			mediaPlayer = null;

		}

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnPreparedListener(this);
		try {
			File file = new  File(mVideoPath);
			if(file != null && file.exists())
			{
				FileInputStream inputStream = new FileInputStream(file);
				try {
					mediaPlayer.setDataSource(inputStream.getFD());
				} finally {
					inputStream.close();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j,
			int k) {
		// Without a surface there is nothing to draw on, so setup waits for a later call.
		if (surfaceholder.getSurface() == null){
			return;
			
		}else
		{
			mSurfaceHolder = surfaceholder;
			if (mPausing) {
				
				return;
			}
			// Only a surface that is still being created triggers setup, so later size changes on
			// the same surface do not restart the clip.
			if(surfaceholder.isCreating())
			{
				initMediaPlayer();
			}
		}
	}

	
	private void updateVideoTime()
	{
		long now = SystemClock.uptimeMillis();
		long delta = now - mRecordingStartTime;
		// The delay runs up to the next whole second since the start: for example, a delta of 2350
		// ms gives 1000 - 350 = 650 ms.
		long next_update_delay = 1000 - (delta % 1000);
		if(mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mVideoTotalTime.setText(toTime(mediaPlayer.getDuration()));
			mVideoCurrentTime.setText(toTime(mediaPlayer.getCurrentPosition()));
			// Removing pending ticks first keeps a single chain when several paths call this
			// method; the chain ends by itself once the player stops playing.
			mHandler.removeMessages(UPDATE_VIDEO_TIME);
			mHandler.sendEmptyMessageDelayed(UPDATE_VIDEO_TIME, next_update_delay);
		}
	}
	
	private void setup()
	{
		pauseAudioPlayback();
		loadClip();
		try
		{
			mediaPlayer.prepareAsync();
			// Replaces the activity's own onPrepared listener set in loadClip, so this listener is
			// the one that starts playback.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mediaPlayer) {
					mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					mAudioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					currentMusicPosition = mAudioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					mRecordingStartTime = SystemClock.uptimeMillis();
					play();
					updateVideoTime();
				}
			});
		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Volume keys change the music stream one step at a time, clamped to 0 and to the stream
	 * maximum; for example, at a maximum of 15, pressing up leaves 15. Before preparation, the
	 * counter moves but the volume is not changed. Every key, including keys passed to super, is
	 * reported as handled by returning true.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			currentMusicPosition++;
			// the audio manager is only set once the video is prepared
			if (mAudioManager != null) {
				currentMusicPosition = Math.min(currentMusicPosition,
						mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentMusicPosition, 0);
			}
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			currentMusicPosition--;
			if (mAudioManager != null) {
				currentMusicPosition = Math.max(currentMusicPosition, 0);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentMusicPosition, 0);
			}
			break;
		default:
			super.onKeyDown(keyCode, event);
			break;
		}
		return true;
	}


	/**
	 * Converts milliseconds to minutes and seconds. Minutes are not wrapped into hours: for
	 * example, 125000 gives "02:05" and 3725000 gives "62:05".
	 */
	public String toTime(int time) {

		time /= 1000;

		int minute = time / 60;

		int second = time % 60;
		return String.format("%02d:%02d", minute, second);
	}


	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		 // Shows the play button with the play drawable, so that a following click on it starts
		 // playback again.
		 mPlayView.setVisibility(View.VISIBLE);
		 mPlayView.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_bt_video_play));
		 mVideoCurrentTime.setText(toTime(mediaPlayer.getDuration()));
	}



	@Override
	public boolean onError(MediaPlayer mediaplayer, int i, int j) {
		// Returning false lets MediaPlayer go on to call onCompletion, so an error also brings
		// back the play button.
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mediaplayer, int i, int j) {
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mPausing  =  false;
		// Playback also needs a live surface: if the surface was destroyed while the activity was
		// in the background, the clip is not restarted here.
		if (mResumeOnReturn && mediaPlayer != null && mSurfaceHolder != null) {
			mediaPlayer.start();
			updateVideoTime();
		}
		mResumeOnReturn = false;
	
	}
	
	private  void  play()
	{
		if(mediaPlayer != null)
		{
			mediaPlayer.start();
		}
	}
	
	private  void  pauseAudioPlayback()
	{
		  // Broadcasts a pause command to any music playback services listening for this action,
		  // so their audio does not mix with the clip.
		  Intent i = new Intent("com.android.music.musicservicecommand");
          i.putExtra("command", "pause");
          this.sendBroadcast(i);
	}

	

	/**
	 * Left empty because setup installs its own prepared listener over this one.
	 */
	@Override
	public void onPrepared(MediaPlayer paramMediaPlayer) {
	}


	@Override
	public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
		
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
		// Clearing the holder stops the play button and onResume from starting playback without a
		// surface.
		mSurfaceHolder = null;
		 
		 
	}
	
	
	/**
	 * Created with the no-argument Handler constructor during activity construction, so messages
	 * run on that thread and updateVideoTime can update the views.
	 */
	private class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE_VIDEO_TIME:
					updateVideoTime();
					break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Frees the player before the default back handling finishes the activity.
		release();
		super.onBackPressed();
	}
}
