package com.solrano.frame.service;

import com.solrano.common.bean.CResult;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.JsonUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;

import java.io.IOException;

/**
 * Sends HTTP requests to pages under URLPREFIX and turns the JSON replies into BaseJsonBean
 * subclasses. httpReqCResult and httpPostFile append a Screenwidth parameter, make the HttpUtil
 * call and collect the error flags and body into a CResult. getJsonBean then either parses the
 * body into a new bean of the caller's class or fills the passed bean with an error message and
 * result 0.
 */
public class common {
    public static String URLPREFIX = "http://comservice.example/";

    /**
     * Screenwidth is always appended: "a=1" becomes "a=1&Screenwidth=50", and an empty string
     * becomes "Screenwidth=50".
     */
    private static CResult httpReqCResult(String pageName, String params, String method) {
        String url = String.valueOf(URLPREFIX) + pageName;
        int screenwidth = getScreenwidth();
        if (params.length() >= 1) {
            params = String.valueOf(params) + "&Screenwidth=" + screenwidth;
        } else {
            params = "Screenwidth=" + screenwidth;
        }
        // The choice compares references: the "get" literal passed by httpGet selects GET, and
        // every other value, including "post", sends a POST.
        HttpUtil http = method == "get" ? HttpUtil.get(null, url, params) : HttpUtil.post(null, url, params);
        CResult res = new CResult();
        res.mIsError = http.mErrorFlag;
        res.mHaveNet = http.mHaveNet;
        res.mErrorMsg = http.mErrorMsg;
        if (!res.mIsError) {
            String json = StreamUtil.getStreamString(http.mInStream);
            try {
                http.mInStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.writeLog("httpReqCResult error:" + e.toString());
            }
            // An empty or unreadable body is stored as "", which getJsonBean reports as no data.
            if (json == null || json.length() <= 0) {
                json = "";
            }
            res.mResultJson = json;
        }
        return res;
    }

    /**
     * Returns null when jsonBean is null or the body does not parse. On success the result is a
     * fresh instance, not the bean passed in. A reply with result 0 and an empty msg counts as
     * success: {"result":0,"msg":""} comes back with result 1.
     */
    private static <T extends BaseJsonBean> T getJsonBean(CResult cResult, T jsonBean) {
        BaseJsonBean baseJsonBean = null;
        if (jsonBean != null) {
            if (cResult == null) {
                jsonBean.msg = "抱歉,暂未获取任何数据.";
                jsonBean.result = 0;
                baseJsonBean = jsonBean;
            } else if (cResult.mIsError) {
                jsonBean.msg = cResult.mErrorMsg;
                jsonBean.result = 0;
                baseJsonBean = jsonBean;
            } else {
                String json = cResult.mResultJson;
                if (json != null && json.length() > 0) {
                    Class<T> clazz = (Class<T>) jsonBean.getClass();
                    T bj = JsonUtil.deserialiseFromGson(json, clazz);
                    if (bj != null) {
                        if (bj.result == 0 && bj.msg.length() <= 0) {
                            bj.result = 1;
                        }
                        baseJsonBean = bj;
                    }
                } else {
                    jsonBean.msg = "抱歉,暂未获取任何数据.";
                    jsonBean.result = 0;
                    baseJsonBean = jsonBean;
                }
            }
        }
        return (T) baseJsonBean;
    }

    public static <T extends BaseJsonBean> T httpGet(String pagename, String param, T jsonBean) {
        CResult cResult = httpReqCResult(pagename, param, "get");
        BaseJsonBean bj = getJsonBean(cResult, jsonBean);
        // For error results this repeats what getJsonBean already set: result 0 and the
        // transport's error message.
        if (cResult.mIsError) {
            bj.result = 0;
            bj.msg = cResult.mErrorMsg;
        }
        return (T) bj;
    }

    public static <T extends BaseJsonBean> T httpPost(String pagename, String param, T jsonBean) {
        return getJsonBean(httpReqCResult(pagename, param, "post"), jsonBean);
    }

    /**
     * Follows the same flow as httpPost, but uploads the given file paths through
     * HttpUtil.postFiles and passes the listener to it. The body handling mirrors httpReqCResult.
     */
    public static <T extends BaseJsonBean> T httpPostFile(String pagename, String param, String[] filePathArray, HttpUtil.OnPostedListener listener, T jsonBean) {
        String url = String.valueOf(URLPREFIX) + pagename;
        int screenwidth = getScreenwidth();
        HttpUtil httpUtil = HttpUtil.postFiles(null, url, param.length() >= 1 ? String.valueOf(param) + "&Screenwidth=" + screenwidth : "Screenwidth=" + screenwidth, filePathArray, listener);
        CResult res = new CResult();
        res.mIsError = httpUtil.mErrorFlag;
        res.mHaveNet = httpUtil.mHaveNet;
        res.mErrorMsg = httpUtil.mErrorMsg;
        if (!res.mIsError) {
            String json = StreamUtil.getStreamString(httpUtil.mInStream);
            try {
                httpUtil.mInStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.writeLog("httpPostFile error:" + e.toString());
            }
            if (json == null || json.length() <= 0) {
                json = "";
            }
            res.mResultJson = json;
        }
        return getJsonBean(res, jsonBean);
    }

    /**
     * Returns the fixed value 50, so every request built here carries Screenwidth=50.
     */
    public static int getScreenwidth() {
        return 50;
    }
}
