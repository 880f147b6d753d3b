/*
 * Holds one user's position as strings: coordinates, radius and an address split into province,
 * city, district and street, all empty except userid "0".
 */
package com.solrano.frame.service.bean;

public class MessageLocation {
	public String userid = "0";
	public String longitude = "";
	public String latitude = "";
	public String radius = "";
	public String province = "";
	public String city = "";
	public String district = "";
	public String addr = "";

}
