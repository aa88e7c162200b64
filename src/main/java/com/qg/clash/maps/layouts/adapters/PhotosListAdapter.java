/*
 * Binds Photo models to rows with a name, counters, a thumbnail and a button, and puts an
 * interstitial ad in front of the button's detail screen. A tap builds an Intent for the map,
 * guide or wiki detail screen and stores it in a field, then initAdInter creates and loads a fresh
 * ad. The ad's listener shows it once loaded and calls go() when it closes or fails, which starts
 * the stored Intent. The intent and current-ad fields are shared by every row, so only the most
 * recent tap is acted on.
 */
package com.qg.clash.maps.layouts.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.miriria.lib.helper.Helper;
import com.miriria.lib.helper.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qg.clash.maps.R;
import com.qg.clash.maps.layouts.MapDetailActivity;
import com.qg.clash.maps.layouts.WikiDetailActivity;
import com.qg.clash.maps.layouts.models.Photo;
import com.qg.clash.maps.layouts.utils.Keys;
import com.qg.clash.maps.tips.TipDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotosListAdapter extends ArrayAdapter<Photo> {
    private Context context;
    private int layoutResourceId;
    private List<Photo> data = new ArrayList<>();
    /**
     * Unboxed in getView and in the click handler, so it must not be null.
     */
    Boolean isMap;
    ImageLoader imgload;
    /**
     * Intent of the latest button tap, read by go(). Each tap overwrites it, and it stays null
     * until the first tap.
     */
    Intent intent;
    /**
     * Most recently created ad; the listener callbacks compare against it to ignore ads from
     * earlier taps.
     */
    private InterstitialAd mInterstitialAd;

    public PhotosListAdapter(Context context, List<Photo> data, int layoutResourceId, Boolean isMap) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.isMap = isMap;
        imgload = ImageLoaderConfig.getInstane(context, true);
    }

    // The detail screen opens once the interstitial is closed or fails to load.
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        // The ad unit id comes from a string resource.
        interstitialAd.setAdUnitId(context.getString(R.string.ad_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Checks the current ad rather than the one whose load just finished, and shows it
                // only if that ad is ready.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed ad still opens the detail screen, so the tap is not lost. Only the
                // latest tap's ad goes on, so a double tap opens one screen.
                if (interstitialAd == mInterstitialAd) go();
            }

            @Override
            public void onAdClosed() {
                if (interstitialAd == mInterstitialAd) go();
            }
        });
        return interstitialAd;
    }

    /**
     * Replaces mInterstitialAd before loading, so callbacks from any earlier ad stop matching it
     * and cannot open a screen.
     */
    void initAdInter() {
        mInterstitialAd = newInterstitialAd();

        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing until a tap has set intent.
     */
    void go() {
        if (intent!=null) this.context.startActivity(intent);
    }

    /**
     * Display options are built once when the adapter is created and reused for every row.
     */
    DisplayImageOptions opt = ImageLoaderConfig.getOptions(R.drawable.stub_image);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // The context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.txtName = (TextView) row.findViewById(R.id.txtName);
            holder.txtVoteCount = (TextView) row.findViewById(R.id.txtVoteCount);
            holder.txtViewCount = (TextView) row.findViewById(R.id.txtViewCount);
            holder.txtDownloadCount = (TextView) row.findViewById(R.id.txtDownloadCount);
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.btnDownload = (Button) row.findViewById(R.id.btnDownload);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final Photo post = data.get(position);
        if (Helper.isNullOrEmpty(post.name)) {
            post.name = "Map# " + post.id;
        }
        holder.txtName.setText(post.name);
        holder.txtVoteCount.setText("Vote: " + post.voteCount);
        holder.txtViewCount.setText("View: " + post.viewCount);
        holder.txtDownloadCount.setText("Download: " + post.downCount);
        // Thumbnail URL in the album's photo folder, with width 120, height 120 and crop-mode
        // query parameters appended.
        String imgPath = Keys.getFolderPhoto(post.albumId) + post.picture + "?w=120&h=120&mode=crop";

        if (!isMap) {
            // A recycled row may have hidden these for an earlier photo.
            holder.txtVoteCount.setVisibility(View.VISIBLE);
            holder.txtViewCount.setVisibility(View.VISIBLE);
            // category 79 holds guides
            if (post.categoryId==79) {
                // Guides keep the vote and view counts visible and only relabel the button.
                holder.btnDownload.setText("View Guide");
            }
            else{
                // Other non-map rows hide the vote count and show the description in the
                // view-count slot. When there is no description, that slot is hidden too.
                holder.txtVoteCount.setVisibility(View.GONE);
                if (post.des!=null)holder.txtViewCount.setText(post.des);
                else holder.txtViewCount.setVisibility(View.GONE);
                holder.btnDownload.setText("View: " + post.name);
            }
            // The download count is hidden for every non-map row.
            holder.txtDownloadCount.setVisibility(View.GONE);
        }
        if (Keys.isDebug)
            imgPath = "http://media.example/Resource/FileUploads/Photos/debug/lion_thumb_w200.jpg";
        imgload.displayImage(imgPath, holder.image, opt);

        // A new listener is set on each bind, so a recycled row's button captures the photo it now
        // shows, not the one it held before.
        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps go to MapDetailActivity, category 79 to TipDetailActivity and anything else
                // to WikiDetailActivity. Each one receives the same photoId and albumId extras.
                if (isMap) {
                    intent = new Intent(v.getContext(), MapDetailActivity.class);
                    intent.putExtra("photoId", post.id);
                    intent.putExtra("albumId", post.albumId);
                }
                else
                    if (post.categoryId==79){
                        intent = new Intent(v.getContext(), TipDetailActivity.class);
                        intent.putExtra("photoId", post.id);
                        intent.putExtra("albumId", post.albumId);
                    }
                    else{
                        intent = new Intent(v.getContext(), WikiDetailActivity.class);
                        intent.putExtra("photoId", post.id);
                        intent.putExtra("albumId", post.albumId);
                    }

                // The screen is not started here; go() starts it from the ad listener once the ad
                // closes or fails to load.
                initAdInter();

            }
        });
        return row;
    }

    static class ViewHolder {
        TextView txtName;
        TextView txtVoteCount;
        TextView txtViewCount;
        TextView txtDownloadCount;
        ImageView image;
        Button btnDownload;
    }
}
