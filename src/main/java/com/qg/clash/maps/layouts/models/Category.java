/*
 * Category record that Gson fills from the API's CatList.
 */
package com.qg.clash.maps.layouts.models;

public class Category {
    public int id;
    public int albumCount;
    public int parentId;
    public int sortId;
    public String name;
    public String picture;
    public String thumb;
}
