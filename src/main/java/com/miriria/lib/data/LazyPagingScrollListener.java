package com.miriria.lib.data;

import android.widget.AbsListView;

import java.util.List;

/**
 * Tells when the next page should load: the list has been scrolled to its last row and the last
 * page came back full. Subclasses read isLoadAvaiable after calling super.onScroll.
 */
public class LazyPagingScrollListener implements AbsListView.OnScrollListener {
    public boolean isLoadAvaiable = false;
    List list;
    int pageSize;
    /** The list's size when the last next page was asked for. */
    int sizeAtLastLoad = 0;

    public LazyPagingScrollListener(List list, int pageSize) {
        this.list = list;
        this.pageSize = pageSize;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int size = list.size();
        // A short last page leaves a size that is no whole number of pages, which ends the paging.
        isLoadAvaiable = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && size > sizeAtLastLoad && size % pageSize == 0;
        if (isLoadAvaiable) sizeAtLastLoad = size;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
