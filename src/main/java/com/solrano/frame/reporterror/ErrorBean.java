/*
 * Plain record of one error report: public fields, no logic.
 */
package com.solrano.frame.reporterror;

public class ErrorBean {
	public int sid;
	public String imei;
	public String systemversion;
	public String softversion;
	public String phonename;
	public String error;
}
