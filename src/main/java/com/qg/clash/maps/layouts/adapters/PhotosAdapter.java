/*
 * Binds a list of Photo models to cells, each showing a shortened title and a remote thumbnail.
 * getView inflates a row from the given layout on first use and caches its two child views in a
 * ViewHolder stored as the row's tag. When a row is reused, it reads that holder back instead of
 * searching the view tree again. Images load through the ImageLoader obtained once in the
 * constructor.
 */
package com.qg.clash.maps.layouts.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.lib.helper.Helper;
import com.miriria.lib.helper.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qg.clash.maps.R;
import com.qg.clash.maps.layouts.models.Photo;
import com.qg.clash.maps.layouts.utils.Keys;

import java.util.ArrayList;
import java.util.List;

public class PhotosAdapter extends ArrayAdapter<Photo> {
    private Context context;
    private int layoutResourceId;
    private List<Photo> data = new ArrayList<>();
    ImageLoader imgload;

    public PhotosAdapter(Context context, List<Photo> data, int layoutResourceId) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        imgload = ImageLoaderConfig.getInstane(context, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // The context must be an Activity, since it is cast to one to get the inflater; any
            // other Context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = (TextView) row.findViewById(R.id.text);
            holder.image = (ImageView) row.findViewById(R.id.image);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        Photo post = data.get(position);
        // A missing name becomes "# " plus the id. This fix and the shortening below are written
        // back into the Photo itself, so they last beyond this bind.
        if (Helper.isNullOrEmpty(post.name)) {
            post.name = "# " + post.id;
        }
        // A 20-character name becomes its first 12 characters plus "..." (15 characters). A later
        // bind cuts that to the same text again, and names of 13 or fewer characters stay whole.
        if (post.name.length() > 13) {
            post.name = post.name.substring(0, 12) + "...";
        }
        holder.imageTitle.setText(post.name);

        // Thumbnail URL in the album's photo folder, with width 100, height 100 and crop-mode
        // query parameters appended.
        String imgPath = Keys.getFolderPhoto(post.albumId) + post.picture + "?w=100&h=100&mode=crop";
        // With the debug flag set, every row shows one fixed thumbnail.
        if (Keys.isDebug) imgPath = "http://media.example/Resource/FileUploads/Photos/debug/lion_thumb_w200.jpg";
        DisplayImageOptions opt = ImageLoaderConfig.getOptions(R.drawable.stub_image);
        imgload.displayImage(imgPath, holder.image, opt);
        return row;
    }

    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
    }
}
