/*
 * Listener taking one object together with its class.
 */
package com.solrano.lexunframemessageback;

public interface IRoomCallBack {

	public void callbackother(Object obj, Class<?> cals);
}
