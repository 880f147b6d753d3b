/*
 * Holds one lazily created, shared MediaPlayer on the music stream that plays audio from a path.
 * It also reads a file's duration with a separate player. A completion listener set before play is
 * attached on start. stop and reset call it themselves and then drop it, so callers hear of an end
 * even when playback is cut short and must set it again. Errors are printed and swallowed.
 */
package com.android.lexun.message.mediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

public class SolranoMediaPlayerManager {

	private static SolranoMediaPlayerManager _instance = null;
	private MediaPlayer mMediaPlayer = null;
	private MediaPlayer.OnCompletionListener mFinishListen = null;
	
	private SolranoMediaPlayerManager(){
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}
	
	public static SolranoMediaPlayerManager getInstance(){
		if(_instance==null){
			_instance = new SolranoMediaPlayerManager();
		}
		return _instance;
	}
	
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listen){
		mFinishListen = listen;
	}
	
	public boolean isPlaying(){
		boolean ret = false;
		if(mMediaPlayer!=null){
			ret = mMediaPlayer.isPlaying();
		}
		return ret;
	}
	
	public void play(String path) {
		try {
			if(path!=null&&!TextUtils.isEmpty(path)){
				// Resetting first lets the shared player take a new source whatever state the
				// previous clip left it in.
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(path);
				// prepare blocks the calling thread until the source is ready.
				mMediaPlayer.prepare();				
				if(mFinishListen!=null){
					mMediaPlayer.setOnCompletionListener(mFinishListen);
				}
				mMediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A throwaway player reports the length in milliseconds; any failure gives 0, and the player
	 * is released in every case.
	 */
	public int getDuration(String path){
		int dur = 0;
		MediaPlayer player = new MediaPlayer();
		try{
			player.setDataSource(path);
			player.prepare();
			dur = player.getDuration();
		}catch(Exception er){
			dur = 0;
		}finally{
			player.release();
		}
		return dur;
	}
	
	public void stop(){
		try {
			if(mFinishListen!=null){
				mFinishListen.onCompletion(mMediaPlayer);
				mFinishListen = null;
			}
			mMediaPlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void reset(){
		try {
			if(mFinishListen!=null){
				mFinishListen.onCompletion(mMediaPlayer);
				mFinishListen = null;
			}
			mMediaPlayer.stop();
			mMediaPlayer.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

}
