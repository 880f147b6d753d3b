/*
 * A reply carrying a single SimpleUserBean in simpleuser besides the inherited fields.
 */
package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.SimpleUserBean;

public class UserInfoPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public SimpleUserBean simpleuser;
}
