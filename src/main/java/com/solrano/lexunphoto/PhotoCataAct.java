/*
 * Shows the user's local picture folders as a list, each with a preview bitmap, and keeps the list
 * current while a background scan runs. onCreate loads the folders already stored in CPicdirDB,
 * then starts photoScanLocalfiletask if the storage card is usable; the task reports back through
 * MainHandler. A progress dialog opens on a first run with no stored folders, or when the card
 * cannot be used. The isfirst flag lets progress messages reopen that dialog until the first
 * pictures arrive.
 */
package com.solrano.lexunphoto;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.solrano.common.utils.CFileUtil;
import com.solrano.lexunphoto.adapter.photoCataAdapter;
import com.solrano.lexunphoto.bean.CPicdir;
import com.solrano.lexunphoto.config.CAPP;
import com.solrano.lexunphoto.config.CPhone;
import com.solrano.lexunphoto.config.CUser;
import com.solrano.lexunphoto.db.CPicdirDB;
import com.solrano.lexunphoto.task.photoScanLocalfiletask;

import java.util.ArrayList;
import java.util.List;

public class PhotoCataAct extends SolranoBaseActivity {
	public int userid = 0;

	public ImageButton mImageButtoncancel;
	public ProgressDialog dialog;
	/**
	 * True only while a first scan has found nothing yet; set in onCreate when the stored list is
	 * empty and cleared once a type 1 message reports pictures.
	 */
	public boolean isfirst;

	public List<CPicdir> list = null;

	private photoCataAdapter cadapter;

	private final Handler handler = new MainHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userid = CUser.myuserid;
		setContentView(R.layout.chose_photos);
		mImageButtoncancel = (ImageButton) findViewById(R.id.cencel); // 返回键请求

		list = getDirInfo();

		cadapter = new photoCataAdapter(this, list, userid);
		ListView mlistview = (ListView) findViewById(R.id.chose_list);
		mlistview.setAdapter(cadapter);

		mImageButtoncancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PhotoCataAct.this.finish();

			}
		});

		isfirst = false;

		boolean IsCanUseSdCard = CAPP.IsCanUseSdCard();

		if (IsCanUseSdCard) {
			if (list.size() == 0) {
				showdialog("本地图片扫描中,由于是第一次使用,可能要稍等一会,下次使用就非常快...");
				isfirst = true;
			}
			// The task is given this handler, so its messages run handleMessage on the thread that
			// created the handler.
			photoScanLocalfiletask scantask = new photoScanLocalfiletask(this,
					1, handler, getApplication(), this, CAPP.pool);
			scantask.exec();
		} else {
			showdialog("不允许对本地存储卡使用，请返回");
		}

	}

	public void CancelDialog() {
		if (dialog != null)
			dialog.cancel();

	}

	/**
	 * Reuses an existing dialog by swapping its message and showing it again, so repeated calls
	 * never stack dialogs.
	 */
	public ProgressDialog showdialog(String msg) {
		if (dialog != null) {
			dialog.cancel();
			dialog.setMessage(msg);
			dialog.show();

			return dialog;

		}

		dialog = new ProgressDialog(this);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);

		dialog.show();
		return dialog;
	}

	/**
	 * Updates only a dialog that is still showing. A dismissed dialog is recreated only while
	 * isfirst is true, and nothing happens once the activity is finishing; any exception is caught
	 * and printed.
	 */
	public void updateDiloagmessgae(String msg) {

		try {
			if (!isFinishing()) {
				if (dialog != null && dialog.isShowing()) {
					dialog.setMessage(msg);
				} else if (isfirst) {
					dialog = new ProgressDialog(this);
					dialog.setMessage(msg);
					dialog.setIndeterminate(true);
					dialog.setCancelable(true);

					dialog.show();

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public List<CPicdir> getDirInfo() {

		List<CPicdir> alist = new ArrayList<CPicdir>();

		CPicdirDB ado = new CPicdirDB(this.getApplication());
		List<CPicdir> listtmp = ado.listallpic();

		Log.d("lx", "d  " + listtmp.size());

		for (int i = 0; i < listtmp.size(); i++) {
			CPicdir c = listtmp.get(i);
			Log.d("lx", c.prevpath);
			// Every stored folder gets its preview decoded here from prevpath, on the calling
			// thread, with the screen width and height passed in, so the cost grows with the
			// number of folders.
			c.mbitmap = CFileUtil.getBitmapnew(c.prevpath, CPhone.ScreenWith,
					CPhone.ScreenHeight);
			alist.add(c);

		}
		return alist;
	}

	class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The fields come from the message's data bundle, where a missing int key reads as 0,
			// so a message without a type matches neither branch.
			int type = msg.getData().getInt("type");
			msg.getData().getInt("totalfile");
			int totalpic = msg.getData().getInt("totalpic");

			if (type == 1) { // 表示刚进入第一次扫描,可能要多抽些时间来扫描
				// A type 1 message with no pictures changes nothing and leaves the dialog open; type
				// 2 (the scan is over) always cancels it.
				if (totalpic > 0) {
					updateDiloagmessgae("已经找到" + totalpic + "个图片");
					List<CPicdir> alist = getDirInfo();
					cadapter.resetlist(alist);
					isfirst = false;
				}
			} else if (type == 2) // 增量更新
			{
				if (totalpic > 0) { // 有新图片就更新目录
					List<CPicdir> alist = getDirInfo();
					cadapter.resetlist(alist);
				}
				CancelDialog();
			}
		}

	}

}
