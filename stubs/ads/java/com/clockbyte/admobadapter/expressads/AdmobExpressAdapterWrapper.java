/*
 * Stand-in for the list-ads library's adapter wrapper (the library is not served here). With no
 * ad server there are no ads to place, so it passes the wrapped adapter through unchanged: same
 * rows, ids, view types and data-set changes, and no ad rows (wrapAdView is never reached).
 */
package com.clockbyte.admobadapter.expressads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

public class AdmobExpressAdapterWrapper extends BaseAdapter {
    private BaseAdapter adapter;

    public AdmobExpressAdapterWrapper(Context context, String admobReleaseUnitId, AdSize adSize) {
    }

    protected ViewGroup wrapAdView(NativeExpressAdViewHolder adViewHolder, ViewGroup parent, int position) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.addView(adViewHolder.getAdView());
        return container;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
        notifyDataSetChanged();
    }

    public void setLimitOfAds(int limitOfAds) {
    }

    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
    }

    public void setFirstAdIndex(int firstAdIndex) {
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter == null ? 1 : adapter.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }
}
