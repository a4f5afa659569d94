// Stand-in for the Google Maps Android marker-clustering utility: it draws on the Google Maps API, which is itself a stand-in here.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
