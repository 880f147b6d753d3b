/*
 * Shows the photos queued in the shared CAPP.listuploadfile in a ListView through
 * photoUploadActAdapter and, on the OK button, hands each one to the CSolranoUpLoad uploader. When
 * the SD card can be used, each image is first compressed into CPath.uploadrootpath. If the
 * resulting file is missing, the preview path is used instead. The uploader reports back through
 * dCallback, which removes finished entries from the shared list and passes key, state and byte
 * count in a Message to MainHandler. MainHandler updates the adapter rows and header text, and on
 * state 7 returns to PhotoMainAct. The canupload flag blocks a second queueing pass until a
 * keyless state 5 report sets it back to true.
 */
package com.solrano.lexunphoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.common.utils.ImageUtil;
import com.solrano.lexunphoto.adapter.photoUploadActAdapter;
import com.solrano.lexunphoto.bean.CFileM;
import com.solrano.lexunphoto.config.CAPP;
import com.solrano.lexunphoto.config.CPath;
import com.solrano.lexunphoto.config.CPhone;
import com.solrano.lexunphoto.config.CUser;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoUploadAct extends SolranoBaseActivity{
	private List<CFileM> list ;
	private ImageButton btncancel;
	private ImageButton btnok;
	/**
	 * Grows by the byte length of every file uploadFile considers, including one that is then
	 * skipped because it does not exist (File.length gives 0 for it).
	 */
	public long allTotalsize;
	public long allUploadsize;
	/**
	 * The same three-thread pool goes to every CSolranoUpLoad.getInstance call in this activity.
	 */
	private ExecutorService pool;
	
	public photoUploadActAdapter uploadadapter;
	public TextView mTextView;//显示头部的控件
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent();
		list = new ArrayList<CFileM>();
		mContext=this;
		allUploadsize=0;
		allTotalsize=0;
		pool = Executors.newFixedThreadPool(3);
		for(int i=0;i<CAPP.listuploadfile.size();i++){
			CFileM tFileM = CAPP.listuploadfile.get(i);
			if(tFileM.bitmap == null){
				// The preview is decoded at screen size only when the entry has no bitmap yet, so
				// bitmaps already on shared entries are reused.
				tFileM.bitmap = photomemoryout_BitMapUtil.getBitmap(tFileM.prevpath,CPhone.ScreenWith,CPhone.ScreenHeight);
			}
			File upfile = new File(tFileM.filepathandName);
			tFileM.size = upfile.length();
			tFileM.position=0;
			// The list holds the same CFileM objects as CAPP.listuploadfile, so the size and
			// position set here are also seen through the shared list.
			list.add(tFileM);
		}
		setContentView(R.layout.pice_and_word);
		mTextView = (TextView)findViewById(R.id.head_text);
		mTextView.setText("");
		btncancel = (ImageButton)findViewById(R.id.cencel);
		btnok = (ImageButton)findViewById(R.id.ok);
		btncancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The shared queue is cleared before going back, and then the uploader, obtained
				// with the same callback and pool as in uploadFile, is stopped.
				CAPP.listuploadfile.clear();
				Intent intent = new Intent(mContext, PhotoMainAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("from", 1);
				mContext.startActivity(intent);
				CSolranoUpLoad um = CSolranoUpLoad.getInstance(mContext,dCallback,pool);
				um.stopUpLoad();
				finish();
			}
		});
		btnok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				uploadFile();
			}
		});
		uploadadapter = new photoUploadActAdapter(this,list,CPhone.ScreenWith);
		ListView listview = (ListView)findViewById(R.id.photo_bian);
		listview.setAdapter(uploadadapter);
	}
	
	
	private final Handler handler = new MainHandler();
	/**
	 * After one queueing pass canupload stays false, so later OK taps only show the busy toast,
	 * and isshow makes that toast appear once until MainHandler resets both flags.
	 */
	private boolean canupload = true;
	private boolean isshow = false;
	public void uploadFile(){
		// The network check comes before the header text changes, so with no connection the header
		// keeps its previous text.
		if(!CAPP.checkNetwork(mContext)){
			Toast.makeText(mContext, "当前没有网络链接，无法上传", Toast.LENGTH_SHORT).show();
			return;
		}
		mTextView.setText("图片正在上传中...");
		if(canupload){
			
		}else{
			if(!isshow){
				Toast.makeText(mContext, "图片正在上传...", Toast.LENGTH_SHORT).show();
				isshow=true;
			}
			return;
		}
		CSolranoUpLoad um = CSolranoUpLoad.getInstance(mContext,dCallback,pool);
		    for(int i=0;i<list.size();i++){
		    	String filenameorg = list.get(i).filepathandName;
	        	File tempFile = new File(filenameorg.trim());
	        	// The compressed copy keeps the original file name in the upload root; for
	        	// example, …/DCIM/a.jpg becomes uploadrootpath + "/a.jpg".
	        	String filename = CPath.uploadrootpath+"/"+tempFile.getName();
	        	if(CAPP.CanUseSdCard){
		        	try{
		        		ImageUtil.compressImageFromFile(filenameorg,filename);
		        	}catch (Exception e) {
		        		// If compression throws, the uncompressed original is uploaded.
		        		filename = filenameorg;
					}
	        	}else{
	        		filename = filenameorg;
	        	}
	        	File uploadFile = new File(filename);
	        	if(uploadFile.exists()==false){
	        		Log.d("lx",filename+" 不存在");
	        		filename = list.get(i).prevpath;
	        		uploadFile = new File(filename);
	        	}
	        	allTotalsize += uploadFile.length();
	        	
	        	// The title is looked up by the original path, not by the compressed or preview
	        	// path actually sent.
	        	String title = uploadadapter.gettitlebyfilename(filenameorg);
	        	Log.d("lx", "title:"+i+" "+title);
	        	if(uploadFile.exists()){
	        		// The fileid string becomes the result key that dCallback parses back to an
	        		// int and MainHandler passes to the adapter.
	        		um.AddUploadFile(uploadFile, title, 1, CUser.myuserid,list.get(i).fileid+"");
	        		uploadadapter.updateSize(list.get(i).fileid, uploadFile.length());
	        	}else{
	        		Log.d("lx",filename+" 不存在");
	        	}
		    }
		    // Set even when no file was added, so the OK button stays blocked until a keyless
		    // state 5 report arrives.
		    canupload = false;
	}
	
    private final UploadCallback dCallback = new UploadCallback() {
	
		@Override
		public void callback(UploadResult result) {
			if(result!=null){
				long filesize = result.filesize;
				long upLoadsize = result.uploadsize;
				long speed = result.speed;
				int uploadstate = result.uploadstate;
				int time = result.time;
				int isok = result.isok;
				String key = result.key;
				String prevpath = result.prevpath;
				String actpath = result.actpath;
				Log.d("speed", "key:"+result.key+"  speed:"+result.speed+"b/s  uploadsize:"+result.uploadsize+" totalspeed:"+result.totalspeed+"b/s  totaluplaodsize:"+result.totaluplaodsize+" " +
						"msg:"+result.msg+" prevpath:"+result.prevpath+" actpath:"+result.actpath);
				// For state 2, the shared entry whose fileid equals the parsed key is removed, and
				// its file at filepathandName is deleted. A non-numeric key throws
				// NumberFormatException, which the empty catch swallows.
				if(2 == uploadstate){
					Log.d("prevpath", "result.prevpath"+result.prevpath);
					Log.d("actpath", "result.prevpath"+result.prevpath);
					if(key!=null){
						try{
							for(int i=0;i<CAPP.listuploadfile.size();i++){
								if(CAPP.listuploadfile.get(i).fileid == Integer.parseInt(key)){
									CFileM removed = CAPP.listuploadfile.remove(i);
									Log.d("lx","remove ok");
									File tfile = new File(removed.filepathandName);
									if(tfile.exists()){
										tfile.delete();
									}
									break;
								}
							}
						}catch (Exception e) {
						}
					}
					Log.d("lx", "CAPP.listuploadfile.size():"+CAPP.listuploadfile.size());
				}
				if(7 == uploadstate){
					// For state 7 the reported size is forced to the full file size and the shared
					// queue is emptied.
					upLoadsize = filesize;
					CAPP.listuploadfile.clear();
				}
				Log.d("speed", "传输速度:"+result.speed);
					// Only key, state and size cross to the handler, which was created with the
					// activity, so the view updates run on that handler's thread rather than the
					// callback's.
					Message msg = new Message();
					msg.getData().putString("key", key);
					msg.getData().putInt("uploadstate", uploadstate);
					msg.getData().putLong("upLoadsize", upLoadsize);
					handler.sendMessage(msg);
			}
		}
		
	};
	
	 class MainHandler extends Handler {
			@Override
		    public void handleMessage(Message msg){
				super.handleMessage(msg);
				String key=msg.getData().getString("key");
				long upLoadsize = msg.getData().getLong("upLoadsize");
				int uploadstate = msg.getData().getInt("uploadstate");
				if(key!=null){
					// State 3 resets the row's progress to 0; every other state sets it to
					// upLoadsize cast to int.
					if(3 == uploadstate){
						uploadadapter.updateProgress(key, 0);
					}else{
						uploadadapter.updateProgress(key, (int)upLoadsize);
					}
					if(2 == uploadstate){
						uploadadapter.updateProgress(key, (int)upLoadsize);
					}
				}
				// Only a state 5 report without a key counts as overall failure and lets the user
				// queue the photos again.
				if(5 == uploadstate && key ==null){
					mTextView.setText("图片上传失败，请重新上传");
					Toast.makeText(mContext, "图片上传失败，网络错误", Toast.LENGTH_SHORT).show();
					canupload = true;
					isshow = false;
				}
				// State 7 leaves the same way the cancel button does: CLEAR_TOP to PhotoMainAct
				// with from=1.
				if(7 == uploadstate){
					mTextView.setText("图片已经上传到相册");
					Toast.makeText(mContext, "图片已经上传到相册", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(mContext, PhotoMainAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("from", 1);
					mContext.startActivity(intent);
					finish();
				}
			}	
	}
	
	
}
