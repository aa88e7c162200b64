/*
 * Envelope that Gson fills from an API reply. Fields absent from the JSON keep these defaults:
 * false, empty text, null or 0.
 */
package com.qg.clash.maps.layouts.models;

import java.util.List;

public class APIResponse {
	public Boolean Success = false;
	public Boolean isFavorite = false;
	public Boolean isVote = false;
	public String errors = "";
	public List<Category> CatList = null;
	public List<Album> AlbumList = null;
	public List<Photo> PhotoList = null;
	public List<Star> StarList = null;
	public Star Star = null;
	public Album Album = null;
	public Photo Photo = null;
	public int prevId = 0;
	public int nextId = 0;
}
