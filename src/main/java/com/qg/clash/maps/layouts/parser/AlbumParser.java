/*
 * Wraps the photo API's album endpoints. Each method builds name-value parameters, calls
 * HttpHelper, and maps the JSON body onto APIResponse with Gson. The list methods return the
 * response's AlbumList or an empty list, never null, because every exception, including one caused
 * by a missing body, is logged and swallowed. The detail, vote and favorite methods return the
 * whole APIResponse, or null on failure, so callers must check it before reading fields such as
 * Success or errors.
 */
package com.qg.clash.maps.layouts.parser;

import android.util.Log;

import com.google.gson.Gson;
import com.miriria.lib.helper.HttpHelper;
import com.qg.clash.maps.layouts.models.APIResponse;
import com.qg.clash.maps.layouts.models.Album;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AlbumParser {
    /**
     * Tag under which every failure in this class is logged at verbose level.
     */
    final static String tag = "AppLog";

    /**
     * Fetches the albums of one category in a single request without paging parameters.
     */
    public static List<Album> getListAlbumByCatId(int catId) {
        String url = "http://media.example/PhotoApi/getListAlbumsByCatId";
        List<Album> list = new ArrayList<Album>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Numbers are sent as their decimal text; for example, catId 12 becomes "12".
            params.add(new BasicNameValuePair("catId", "" + catId));
            Gson gson = new Gson();
            String json = HttpHelper.makeServiceCall(url, HttpHelper.GET, params);
            // If the call returns null, Gson yields null and reading AlbumList throws, which the
            // catch turns into an empty result.
            APIResponse rs = gson.fromJson(json, APIResponse.class);
            if (rs.AlbumList != null)
                list = rs.AlbumList;
        } catch (Exception ex) {
            Log.v(tag, "AlbumParser.getListAlbumByCatId(): " + ex.toString());
        }
        return list;
    }

    /**
     * sortType, pageIndex and pageSize are passed through unchanged; this code does not check
     * their ranges.
     */
    public static List<Album> getListAlbumAll(int sortType, int pageIndex, int pageSize) {
        List<Album> list = new ArrayList<Album>();
        try {
            String url = "http://media.example/PhotoApi/getListAlbumByAll";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("sortType", "" + sortType));
            params.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
            params.add(new BasicNameValuePair("pageSize", "" + pageSize));
            String json = HttpHelper.makeServiceCall(url, HttpHelper.GET, params);
            Gson gson = new Gson();
            APIResponse rs = gson.fromJson(json, APIResponse.class);
            if (rs.AlbumList != null)
                list = rs.AlbumList;
        } catch (Exception ex) {
            Log.v(tag, "AlbumParser.getListAlbumAll(): " + ex.toString());
        }
        return list;
    }

    /**
     * Favorites are looked up by device number. Because of the string concatenation, a null
     * deviseNumber is sent as the text "null".
     */
    public static List<Album> getListAlbumFavorites(String deviseNumber, int pageIndex, int pageSize) {
        List<Album> list = new ArrayList<Album>();
        try {
            String url = "http://media.example/PhotoApi/getListAlbumFavorites";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("deviseNumber", "" + deviseNumber));
            params.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
            params.add(new BasicNameValuePair("pageSize", "" + pageSize));
            String json = HttpHelper.makeServiceCall(url, HttpHelper.GET, params);
            Gson gson = new Gson();
            APIResponse rs = gson.fromJson(json, APIResponse.class);
            if (rs.AlbumList != null)
                list = rs.AlbumList;
        } catch (Exception ex) {
            Log.v(tag, "AlbumParser.getListAlbumFavorites(): " + ex.toString());
        }
        return list;
    }

    /**
     * Paged form of getListAlbumByCatId, sent to its own endpoint.
     */
    public static List<Album> getListAlbumByCatIdPaging(int catId, int pageIndex, int pageSize) {
        List<Album> list = new ArrayList<Album>();
        try {
            String url = "http://media.example/PhotoApi/getListAlbumsByCatIdPaging";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("catId", "" + catId));
            params.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
            params.add(new BasicNameValuePair("pageSize", "" + pageSize));
            String json = HttpHelper.makeServiceCall(url, HttpHelper.GET, params);
            Gson gson = new Gson();
            APIResponse rs = gson.fromJson(json, APIResponse.class);
            if (rs.AlbumList != null)
                list = rs.AlbumList;
        } catch (Exception ex) {
            Log.v(tag, "AlbumParser.getListAlbumByCatIdPaging(): " + ex.toString());
        }
        return list;
    }

    public static List<Album> getListAlbumSearch(String text, int pageIndex, int pageSize) {
        List<Album> list = new ArrayList<Album>();
        try {
            String url = "http://media.example/PhotoApi/getListsAlbumSearch";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The search text is added as is, without the "" prefix the other parameters use, so a
            // null text stays null.
            params.add(new BasicNameValuePair("text", text));
            params.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
            params.add(new BasicNameValuePair("pageSize", "" + pageSize));
            String json = HttpHelper.makeServiceCall(url, HttpHelper.GET, params);
            Gson gson = new Gson();
            APIResponse rs = gson.fromJson(json, APIResponse.class);
            if (rs.AlbumList != null)
                list = rs.AlbumList;
        } catch (Exception ex) {
            Log.v(tag, "AlbumParser.getListAlbumSearch(): " + ex.toString());
        }
        return list;
    }

    /**
     * Returns the parsed response for one album and this device, or null when the request or
     * parsing throws. A null body also gives null, without reaching the catch.
     */
    public static APIResponse getAlbumDetailsById(int albumId, String deviseNumber) {
        String url = "http://media.example/PhotoApi/getAlbumById";
        APIResponse rs = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("albumId", "" + albumId));
            params.add(new BasicNameValuePair("deviseNumber", "" + deviseNumber));
            String json = HttpHelper.makeServiceCall(url, HttpHelper.GET, params);
            Gson gson = new Gson();
            rs = gson.fromJson(json, APIResponse.class);
        } catch (Exception ex) {
            Log.v(tag, "AlbumParser.getAlbumDetailsById(): " + ex.toString());
        }
        return rs;
    }

    /**
     * Same contract as getAlbumDetailsById, sent as a POST.
     */
    public static APIResponse voteAlbum(int albumId, String deviseNumber) {
        String url = "http://media.example/PhotoApi/voteAlbum";
        APIResponse rs = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("albumId", "" + albumId));
            params.add(new BasicNameValuePair("deviseNumber", "" + deviseNumber));
            // Sent as POST; the whole response is returned so the caller can read Success and
            // errors.
            String json = HttpHelper.makeServiceCall(url, HttpHelper.POST, params);
            Gson gson = new Gson();
            rs = gson.fromJson(json, APIResponse.class);
        } catch (Exception ex) {
            Log.v(tag, "AlbumParser.voteAlbum(): " + ex.toString());
        }
        return rs;
    }

    /**
     * Same shape as voteAlbum, posted to the favorite endpoint; returns null on failure.
     */
    public static APIResponse favoriteAlbum(int albumId, String deviseNumber) {
        String url = "http://media.example/PhotoApi/favoriteAlbum";
        APIResponse rs = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("albumId", "" + albumId));
            params.add(new BasicNameValuePair("deviseNumber", "" + deviseNumber));
            String json = HttpHelper.makeServiceCall(url, HttpHelper.POST, params);
            Gson gson = new Gson();
            rs = gson.fromJson(json, APIResponse.class);
        } catch (Exception ex) {
            Log.v(tag, "AlbumParser.favoriteAlbum(): " + ex.toString());
        }
        return rs;
    }

}
