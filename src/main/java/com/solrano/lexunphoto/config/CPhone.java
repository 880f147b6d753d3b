/*
 * Static screen width and height, starting at 720 by 1280 until reassigned.
 */
package com.solrano.lexunphoto.config;

/**
 * 手机信息
 */
public class CPhone {
	public static int ScreenWith = 720;
	public static int ScreenHeight = 1280;
}
