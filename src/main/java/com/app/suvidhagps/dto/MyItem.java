/*
 * Copies position, title and icon out of the MarkerOptions once, in the constructor, so later
 * edits to those options don't reach the item the cluster manager holds.
 */
package com.app.suvidhagps.dto;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One vehicle marker on the clustered map, taken from the marker options built for it.
 */
public class MyItem implements ClusterItem {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public MyItem(MarkerOptions markerOptions) {
        this.position = markerOptions.getPosition();
        this.title = markerOptions.getTitle();
        this.icon = markerOptions.getIcon();
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        // No snippet is kept, so markers built from this item carry none.
        return null;
    }

    /**
     * Not part of ClusterItem; a renderer must know MyItem to reach the icon.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
