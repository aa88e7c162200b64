/*
 * Photo record parsed from API replies. It can carry its own nested PhotoList and prev/next ids,
 * and the adapters overwrite its name for display.
 */
package com.qg.clash.maps.layouts.models;

import java.util.List;

public class Photo {
    public int id;
    public int albumId;
    public int categoryId;
    public int downCount;
    public int parentId;
    public int viewCount;
    public int voteCount;
    public String name;
    public String des;
    public String desLong;
    public String picDes;
    public String picture;
    public List<Photo> PhotoList;
    public int prevId;
    public int nextId;
}
