package com.miriria.lib.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class YoutubeHelper {

    public static String getThumbYoutube(String videoId) {
        return "https://img.youtube.com/vi/" + videoId + "/0.jpg";
    }

    /**
     * Plays the video in whichever app handles the watch link.
     */
    public static Intent launchYoutube2(Context ctx, String videoId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
    }
}
