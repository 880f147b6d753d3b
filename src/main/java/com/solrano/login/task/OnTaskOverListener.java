/*
 * Callbacks for LoginTask: onTaskStart before the request, onTaskOver with its result.
 */
package com.solrano.login.task;

public interface OnTaskOverListener {
	public void onTaskStart();

	public void onTaskOver(Object val);
}
