/*
 * Star record that Gson fills from the API's StarList or Star field.
 */
package com.qg.clash.maps.layouts.models;

public class Star {
	public int id;
	public int albumCount;
	public int viewCount;
	public int voteCount;
	public String name;
	public String des;
	public String thumb;
	public String picture;
}
