/*
 * Result code, message and error type, inherited by every reply bean in the album package.
 */
package com.solrano.photoalbum.bean;

import java.io.Serializable;

/**
 * 描述：返回结果信息
 */
public class ResultBean implements Serializable {
	//result结果，msg结果描述
	public int result = 0;
	public String msg="";
	//分析错误类型，是因为网络原因还是因为返回错误造成的
	public int errortype=0;
}
