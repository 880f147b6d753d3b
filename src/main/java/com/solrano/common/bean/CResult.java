package com.solrano.common.bean;

/**
 * Outcome of one HTTP request: error flag and message, or the reply text.
 */
public class CResult {
	public boolean mIsError = false;
	public boolean mHaveNet = true;
	public String mErrorMsg = "";
	public String mResultJson = "";
}
