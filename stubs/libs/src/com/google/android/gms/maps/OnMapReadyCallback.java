// Stand-in for the Google Maps Android API: the map renderer is a Google Play services component absent on this host.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
