/*
 * Package-private callback pair for asking a host to show or hide its tabs.
 */
package com.android.lexun.message.inter;

interface TabCallback {
	
	public void showTab();
	
	public void hideTab();
}
