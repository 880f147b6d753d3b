/*
 * Calls the album web service through HttpUtil and turns its JSON replies into result beans. Each
 * call first copies HttpUtil's error flag, network flag and message into the shared result field,
 * then reads the body with StreamUtil and parses it with JsonUtil or Gson. getPhotoList reports
 * every failure by copying a ResultBean's code and message onto the list bean through
 * returnResult, so callers check errortype and result on the one object they get back. Codes 101,
 * 102 and 103 mark an empty or failed reply, a page past the last, and a reply without records.
 */
package com.solrano.photoalbum.ado;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.solrano.common.bean.CPage;
import com.solrano.common.bean.CResult;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.photoalbum.bean.PageBean;
import com.solrano.photoalbum.bean.ResultBean;
import com.solrano.photoalbum.bean.photoImgJsonBean;
import com.solrano.common.utils.JsonUtil;
import com.solrano.common.utils.StreamUtil;

/**
 * 访问数据服务层
 */
public class photoImgAdo {

	Application app;
	Context context;
	
	public CPage page;
	public CResult result;
	/**
	 * Replaced with a fresh empty bean on each getPhotoList call, so error returns carry no
	 * records from an earlier call.
	 */
	public photoImgJsonBean Jsonlist = null;

	public photoImgAdo(Application _app,Context _context) {
		app = _app;
		context = _context;
		result = new CResult();
	}

	public photoImgJsonBean getPhotoList(int page,int pagesize,int blogid,int width ,int lxid) {
		ResultBean resultBean = new ResultBean();
		String url = "http://api.album.example/interface/album?inner=1";
		StringBuilder sbPost = new StringBuilder();
		// Each parameter starts with &, e.g. page 1 and pagesize 20 give "&p=1&pagesize=20" before
		// the lxid, blogid and w pairs.
		sbPost.append("&p=" + page).append("&pagesize=" + pagesize);
		sbPost.append("&lxid="+lxid).append("&blogid="+blogid).append("&w=" +width);
		String parm = sbPost.toString();
		HttpUtil http = HttpUtil.get(context, url, parm);
		result.mIsError = http.mErrorFlag;
		result.mHaveNet = http.mHaveNet;
		result.mErrorMsg = http.mErrorMsg;
		Jsonlist = new photoImgJsonBean();
		if (!result.mIsError) {
			try {
				String sReturn = StreamUtil.getStreamString(http.mInStream);
				if (sReturn == null || sReturn.length() <= 0) {
					resultBean.msg = "数据请求异常";
					resultBean.result = 0;
					resultBean.errortype = 101;
					return returnResult(resultBean, Jsonlist);
				}
				// The same reply is parsed twice, once for the paging fields and once for the
				// result code.
				PageBean pageBean = JsonUtil.deserialiseFromGson(sReturn,
						PageBean.class);
				resultBean = JsonUtil.deserialiseFromGson(sReturn,
						ResultBean.class);
				// A successful reply with fewer pages than requested, e.g. page 3 with totalpage
				// 2, becomes error 102 on the empty list.
				if(resultBean!=null&&resultBean.result==1&&pageBean!=null&&page>pageBean.totalpage){
					resultBean.msg = "已经是最后一页";
					resultBean.result = 0;
					resultBean.errortype = 102;
					return returnResult(resultBean, Jsonlist);
				}
				// Only result 1 parses the records; any other code copies the server's own msg and
				// errortype onto the empty list.
				if(resultBean!=null&&resultBean.result==1){
					Gson gson = new Gson();
					Jsonlist = gson.fromJson(sReturn,photoImgJsonBean.class);	
					if (Jsonlist.record == null) {
						resultBean.msg = "JSON返回解析有误！";
						resultBean.result = 0;
						resultBean.errortype = 103;
						return returnResult(resultBean, Jsonlist);
					}
				} else if (resultBean != null) {
					return returnResult(resultBean, Jsonlist);
				}
				
			} catch (Exception e) {
				// Parse exceptions are printed and reported in whatever Jsonlist holds at that
				// point.
				e.printStackTrace();
				resultBean = new ResultBean();
				resultBean.msg = "数据请求异常";
				resultBean.result = 0;
				resultBean.errortype = 101;
				return returnResult(resultBean, Jsonlist);
			}
		} else {
			// HTTP or network failure: the message and error type come straight from HttpUtil.
			resultBean.msg = result.mErrorMsg;
			resultBean.result = 0;
			resultBean.errortype = http.mErrorType;
			return returnResult(resultBean, Jsonlist);
		}
		// Reached on success, and also when the reply parses to a null ResultBean, in which case
		// the empty list keeps result 0 and errortype 0.
		return Jsonlist;
	}

	/**
	 * 删除对应的图集
	 */
	public ResultBean deletePhoto(int userid, String infoid) {
		ResultBean resultBean = new ResultBean();
		String url = "http://api.album.example/interface/album/delete?inner=1";
		StringBuilder sbPost = new StringBuilder();
		sbPost.append("&lxid=" +userid ).append("&topicid=" + infoid);
		String parm = sbPost.toString();
		// Sent as a POST, with lxid taken from userid and topicid from infoid.
		HttpUtil http = HttpUtil.post(context,url,parm);
		result.mIsError = http.mErrorFlag;
		result.mHaveNet = http.mHaveNet;
		result.mErrorMsg = http.mErrorMsg;
		if (!result.mIsError) {
			try {
				String sReturn = StreamUtil.getStreamString(http.mInStream);
				if (sReturn == null || sReturn.length() <= 0) {
					resultBean.msg = "数据请求异常";
					resultBean.result = 0;
					resultBean.errortype = 101;
					return resultBean;
				}
				resultBean = JsonUtil.deserialiseFromGson(sReturn,
						ResultBean.class);
				// A null parse becomes error 103; result 1 gets a fixed success message, and any
				// other result keeps the server's msg and errortype.
				if(resultBean==null){
					resultBean = new ResultBean();
					resultBean.msg = "JSON解析有误！";
					resultBean.errortype = 103;
					resultBean.result = 0;
				}else if(resultBean.result==1){
					resultBean.msg = "删除成功";
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				resultBean = new ResultBean();
				resultBean.msg = "数据请求异常";
				resultBean.result = 0;
				resultBean.errortype = 101;
			}
		} else {
			resultBean.msg = result.mErrorMsg;
			resultBean.errortype = http.mErrorType;
			resultBean.result = 0;
			return resultBean;
		}
		return resultBean;
	}

	/**
	 * 把结果信息复制到jsonBean中
	 */
	public <T extends ResultBean> T returnResult(ResultBean result,
			T jsonBean) {
		// Only the three result fields are copied; the caller's bean is changed in place and
		// returned, so its records and paging fields stay as they were.
		jsonBean.msg = result.msg;
		jsonBean.result = result.result;
		jsonBean.errortype = result.errortype;
		return jsonBean;
	}
}
