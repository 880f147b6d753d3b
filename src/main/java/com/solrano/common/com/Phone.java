/*
 * Holds the device IMEI as a static string, empty until assigned.
 */
package com.solrano.common.com;

public class Phone {
	public static String IMEI = "";
}
