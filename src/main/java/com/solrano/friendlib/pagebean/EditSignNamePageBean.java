/*
 * A reply type adding nothing to BasePageBean's inherited fields.
 */
package com.solrano.friendlib.pagebean;

public class EditSignNamePageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
}
