/*
 * Loads one page of the current user's photo list in the background and delivers it to a listener.
 * The caller sets app, context, the page and a listener before executing. doInBackground queries
 * photoImgAdo for page p with CUser.userid and keeps the records in list, and onPostExecute passes
 * that list to the listener, or null when the query threw.
 */
package com.solrano.lexunphoto.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.solrano.common.task.Task;
import com.solrano.lexunphoto.config.CUser;
import com.solrano.photoalbum.ado.photoImgAdo;
import com.solrano.photoalbum.bean.photoImgBean;
import com.solrano.photoalbum.bean.photoImgJsonBean;

import java.util.List;

public class photoMainActtask extends Task {

	private OnLoadingOverListener listener = null;

	private String params = null;
	public Application app;
	public Context context;
	public List<photoImgBean> list = null;
	/**
	 * Page number passed to getPhotoList, starting at 1 unless setPage changes it.
	 */
	public int p = 1;
	public int pagesize = 30;
	public int total = 0;

	// 构造函数
	public photoMainActtask(Activity act, boolean isShowDialog) {
		super(act, isShowDialog);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (listener != null) {
			// Runs after doInBackground, so list holds whatever the query returned, or null after
			// an exception.
			listener.onLoadingOver(list);
		}
	}

	// 说明：(1) 在本函数中不能操作UI控件。
	// (2)在后台运行的一段程序。
	@Override
	protected String doInBackground(String... params) {
		try {
			photoImgAdo ado = new photoImgAdo(this.app, this.context);
			photoImgJsonBean pimge = ado.getPhotoList(p, 30, 0, 300,
					CUser.userid);
			// On any exception list is set to null.
			list = pimge.record;

		} catch (Exception ex) {
			list = null;
			ex.printStackTrace();
			Log.d("lx", ex.toString());
		}
		return super.doInBackground(params);
	}

	public photoMainActtask setApp(Application app) {
		this.app = app;
		return this;
	}

	public photoMainActtask setContext(Context context) {
		this.context = context;
		return this;
	}

	public photoMainActtask setPage(int page) {
		this.p = page;
		return this;
	}

	public photoMainActtask setParams(String params) {
		this.params = params;
		return this;
	}

	public photoMainActtask setOnLoadingOverListener(
			OnLoadingOverListener alistener) {
		listener = alistener;
		return this;
	}

	public interface OnLoadingOverListener {

		void onLoadingOver(List<photoImgBean> list);
	}
}
