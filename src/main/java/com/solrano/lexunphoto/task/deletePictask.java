/*
 * Deletes a user's photos in the background through photoImgAdo and reports the outcome message to
 * a listener. Callers set app, context, userid and infoidstr through the chained setters before
 * execution, because doInBackground reads them. onPostExecute then shows a toast when no result
 * was received and passes backmsg to the listener.
 */
package com.solrano.lexunphoto.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.solrano.common.task.Task;
import com.solrano.photoalbum.ado.photoImgAdo;
import com.solrano.photoalbum.bean.ResultBean;
import com.solrano.photoalbum.bean.photoImgBean;

import java.util.List;

public class deletePictask extends Task {

	private OnLoadingOverListenertaskdelete listener = null;
	private String params = null;
	public List<photoImgBean> list = null;

	public Context context;
	public Application app;
	public int userid;

	public String backmsg = "成功删除图片";
	public ResultBean re;
	public String infoidstr;

	public deletePictask(Activity act, boolean isShowDialog) {
		super(act, isShowDialog);
	}

	/**
	 * doInBackground获取并处理的数据都会放到这里进行绑定。显示给用户
	 * 
	 * @param result
	 *            用来显示的数据
	 */

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// re stays null when the id string is too short or the request throws, so those cases also
		// show the toast.
		if (re == null)
			Toast.makeText(mContext, "获取数据失败，可能是网络原因或是数据已经到最后一页", Toast.LENGTH_SHORT)
					.show();

		if (listener != null) {
			listener.onLoadingOver(backmsg);
		}
	}

	/**
	 * doInBackground方法内部执行后台任务,不可在此方法内修改UI
	 */
	@Override
	protected String doInBackground(String... params) {
		try {

			// Only an id string longer than five characters is sent; a null infoidstr throws here,
			// and the catch reports a failed delete.
			if (infoidstr.length() > 5) {
				photoImgAdo ado = new photoImgAdo(app, context);
				re = ado.deletePhoto(userid, infoidstr);
				// On success backmsg takes the server's message in place of the default text.
				backmsg = re.msg;
			} else
				backmsg = "没有要删除的内容";
		} catch (Exception e) {
			backmsg = "删除图片失败";
			Log.d("lx", e.toString());
		}

		return super.doInBackground(params);
	}

	public deletePictask setApp(Application app) {
		this.app = app;
		return this;
	}

	public deletePictask setContext(Context context) {
		this.context = context;
		return this;
	}

	public deletePictask setPage(int page) {

		return this;

	}

	public deletePictask setUserid(int auserid) {
		this.userid = auserid;
		return this;
	}

	public deletePictask setinfoidstr(String infoidstrs) {
		this.infoidstr = infoidstrs;
		return this;
	}

	public deletePictask setParams(String params) {
		this.params = params;
		return this;
	}

	public deletePictask setOnLoadingOverListener(
			OnLoadingOverListenertaskdelete alistener) {
		this.listener = alistener;
		return this;
	}

	public interface OnLoadingOverListenertaskdelete {
		public void onLoadingOver(String msg);
	}

}
