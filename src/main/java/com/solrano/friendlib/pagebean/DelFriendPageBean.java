/*
 * A reply that carries only the fields it inherits from BasePageBean.
 */
package com.solrano.friendlib.pagebean;

public class DelFriendPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
}
