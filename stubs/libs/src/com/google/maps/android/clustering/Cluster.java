// Stand-in for the Google Maps Android marker-clustering utility: it draws on the Google Maps API, which is itself a stand-in here.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
