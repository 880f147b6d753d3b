/*
 * Serializable record that pairs remote http paths with local paths for one item, plus a title and
 * key.
 */
package com.solrano.lexunphoto.bean;

import java.io.Serializable;

public class Cinfo implements Serializable {
	private static final long serialVersionUID = 6695579774140677164L;
	public String http_path;
	public String http_actpath;
	public String local_path;
	public String local_prevpath;
	public String title;
	public String key;

}
