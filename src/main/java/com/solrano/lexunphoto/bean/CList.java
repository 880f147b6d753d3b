/*
 * Serializable wrapper that holds a list of Cinfo items.
 */
package com.solrano.lexunphoto.bean;

import java.io.Serializable;
import java.util.List;

public class CList implements Serializable{
	private static final long serialVersionUID = -2392920643506644718L;
	public List<Cinfo>  list;
}
