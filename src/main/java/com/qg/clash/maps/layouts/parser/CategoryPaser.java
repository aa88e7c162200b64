/*
 * Fetches the category list from the photo API and returns its CatList. When the call or parsing
 * fails, it logs the error and returns an empty list instead.
 */
package com.qg.clash.maps.layouts.parser;

import android.util.Log;

import com.google.gson.Gson;
import com.miriria.lib.helper.HttpHelper;
import com.qg.clash.maps.layouts.models.APIResponse;
import com.qg.clash.maps.layouts.models.Category;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CategoryPaser {
    final static String tag = "AppLog";

    public static List<Category> getListCategories() {
        String url = "http://media.example/PhotoApi/getListCategories";
        List<Category> list = new ArrayList<Category>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The parent id is fixed at 6, so every call asks for the same set of categories.
            params.add(new BasicNameValuePair("parentId", "6"));
            Gson gson = new Gson();
            String json = HttpHelper.makeServiceCall(url, HttpHelper.GET, params);
            // A null body parses to null, so reading CatList throws and the catch yields the empty
            // list.
            APIResponse rs = gson.fromJson(json, APIResponse.class);
            if (rs.CatList != null)
                list = rs.CatList;
        } catch (Exception ex) {
            Log.v(tag, "CategoryPaser.getListCategories(): " + ex.toString());
        }
        return list;
    }

}
