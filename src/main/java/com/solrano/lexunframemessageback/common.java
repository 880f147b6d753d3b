/*
 * Thin HTTP helpers that build a request URL from URLPREFIX, append a Screenwidth parameter, run
 * it through HttpUtil, and map the JSON body onto a caller-chosen BaseJsonBean subclass. httpGet
 * and httpPost go through httpReqCResult, which reads the body into a CResult; httpPostFile does
 * the same reading inline for multipart uploads. All three finish in getJsonBean. The caller
 * passes an instance of the target bean, which serves both as the type to deserialize into and as
 * the object that carries error text when no body is available.
 */
package com.solrano.lexunframemessageback;

import com.solrano.common.bean.CResult;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.JsonUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;

import java.io.IOException;

public class common {
	public static String URLPREFIX = "http://c.example/clogin/";
	public static String URLPREFIX2 = "http://comservice.example/";
	public static int getScreenwidth(){
		// A fixed 50, sent as Screenwidth with every request.
		return 50;
	}
	
	/**
	 * 发起http请求，返回包含返回结果的CResult.
	 * */
	private static CResult httpReqCResult(String pageName,String param,String reqType){
		String url = URLPREFIX + pageName;
		if(pageName.startsWith("http://")){
			url = pageName;
		}
		String postParam = param;
		int screenwidth = common.getScreenwidth();
		// Example: "a=1" becomes "a=1&Screenwidth=50"; an empty string becomes "Screenwidth=50".
		if(param.length() >= 1){
			postParam = param + "&Screenwidth=" + screenwidth;
		}else{
			postParam = "Screenwidth=" + screenwidth;
		}
		HttpUtil http = null;
		if(reqType == "get"){
			http = HttpUtil.get(null, url, postParam);
		}else{
			http = HttpUtil.post(null, url, postParam);
		}
		 
		CResult rs = new CResult();
		rs.mIsError = http.mErrorFlag;
		rs.mHaveNet = http.mHaveNet;
		rs.mErrorMsg = http.mErrorMsg;
		// The body is read only when HttpUtil reports no error; a missing or empty body is stored
		// as "".
		if(!rs.mIsError){
			String result = StreamUtil.getStreamString(http.mInStream);
			try {
				http.mInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.writeLog("httpReqCResult error:"+e.toString());
			}
			if(result == null || result.length() <= 0){
				result = "";
			}
			rs.mResultJson = result;
		}
		return rs;
	}
	
	/**
	 * 将请求结果中的json转成对象返回，出错时在传入的对象中填写错误信息.
	 * @param resultobj
	 * @param resultobjclass
	 * @return
	 */
	private static<T extends BaseJsonBean> T getJsonBean(CResult resultobj,T resultobjclass){
		// With a null template nothing can carry an error, so null is returned.
		if(resultobjclass == null){
			return null;
		}
		if(resultobj == null){
			resultobjclass.msg = "抱歉,暂未获取任何数据.";
			resultobjclass.result = 0;
			return resultobjclass;
		}
		if(resultobj.mIsError){
			resultobjclass.msg = resultobj.mErrorMsg;
			resultobjclass.result = 0;
		}else{
			String sjson = resultobj.mResultJson;
			if(sjson != null && sjson.length() > 0){
				// The template's runtime class picks the type; a successful parse returns a new
				// object, so values set on the template are not carried over.
				Class<T> clst = (Class<T>) resultobjclass.getClass();
				T jsonbean = JsonUtil.deserialiseFromGson(sjson, clst);
				if(jsonbean == null){
					// A body that cannot be mapped returns null rather than the template.
					return jsonbean;
				}
				// A server reply with result 0 and an empty msg is treated as success.
				if(jsonbean.result == 0 && jsonbean.msg.length() <= 0){
					jsonbean.result = 1;
				}
				return jsonbean;
			}else{
				resultobjclass.msg = "抱歉,暂未获取任何数据.";
				resultobjclass.result = 0;
			}
		}
		return resultobjclass;
	}
	
	/**
	 * 发起http请求，返回结果数据并转成对象返回.
	 * @param pagename
	 * @param param
	 * @param resultobjclass
	 * @return
	 */
	public static <T extends BaseJsonBean> T httpGet(String pagename,String param,T resultobjclass){
		CResult resultobj = httpReqCResult(pagename,param,"get");
		T jsontobj = getJsonBean(resultobj,resultobjclass);
		// Error text from the request overwrites whatever getJsonBean left in msg.
		if(resultobj.mIsError){
			jsontobj.result = 0;
			jsontobj.msg = resultobj.mErrorMsg;
		}
		return jsontobj;
	}
	/**
	 * 发起http请求，返回结果数据并转成对象返回.
	 * @param pagename
	 * @param param
	 * @param resultobjclass
	 */
	public static <T extends BaseJsonBean> T  httpPost(String pagename,String param,T resultobjclass){
		CResult resultobj = httpReqCResult(pagename,param,"post");
		// Error handling is left entirely to getJsonBean.
		return getJsonBean(resultobj,resultobjclass);
	}
	
	/**
	 * 上传文件，并返回结果数据并转成对象返回.
	 * @param pagename
	 * @param param
	 * @param filePathArray
	 * @param resultobjclass
	 * @return
	 */
	public static <T extends BaseJsonBean> T httpPostFile(String pagename,String param,String filePathArray[],HttpUtil.OnPostedListener pl,T resultobjclass){
		String url = URLPREFIX + pagename;
		int screenwidth = common.getScreenwidth();
		String postParam = param;
		if(param.length() >= 1){
			postParam = param + "&Screenwidth=" + screenwidth;
		}else{
			postParam = "Screenwidth=" + screenwidth;
		}
		// The listener pl is handed straight to HttpUtil.postFiles along with the file paths.
		HttpUtil http = HttpUtil.postFiles(null, url, postParam, filePathArray,pl);
		
		CResult rs = new CResult();
		rs.mIsError = http.mErrorFlag;
		rs.mHaveNet = http.mHaveNet;
		rs.mErrorMsg = http.mErrorMsg;
		if(!rs.mIsError){
			String result = StreamUtil.getStreamString(http.mInStream);
			try {
				http.mInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.writeLog("httpPostFile error:"+e.toString());
			}
			if(result == null || result.length() <= 0){
				result = "";
			}
			rs.mResultJson = result;
		}
		return getJsonBean(rs,resultobjclass);
	}
	
	
}
