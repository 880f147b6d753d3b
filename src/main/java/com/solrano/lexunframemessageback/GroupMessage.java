/*
 * Lazily created singleton with no state beyond its single instance.
 */
package com.solrano.lexunframemessageback;

public class GroupMessage {

	private GroupMessage(){
		
	}
	
	private static GroupMessage instance;
	
	public static GroupMessage getInstance(){
		if(instance==null)
			instance = new GroupMessage();
		return instance;
	}
	
}
