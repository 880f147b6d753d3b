/*
 * Bundles an error code and text with a list of UserPos entries that starts empty rather than
 * null.
 */
package com.solrano.frame.service.bean;

import java.util.ArrayList;
import java.util.List;

public class NearUserList {
	public int errcode = 0;
	public String err = "";
	public List<UserPos> list = new ArrayList<UserPos>();

}
