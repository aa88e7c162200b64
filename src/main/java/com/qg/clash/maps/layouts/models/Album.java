/*
 * Album record that Gson fills from the API's AlbumList or Album fields.
 */
package com.qg.clash.maps.layouts.models;

public class Album {
    public int id;
    public int categoryId;
    public int photoCount;
    public int starId;
    public int viewCount;
    public int voteCount;
    public String name;
    public String des;
    public String thumb;
    public String picture;
}
