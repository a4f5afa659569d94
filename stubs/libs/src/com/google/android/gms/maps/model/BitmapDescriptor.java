// Stand-in for the Google Maps Android API: the map renderer is a Google Play services component absent on this host.
package com.google.android.gms.maps.model;

/**
 * Keeps the drawable resource the icon was made from.
 */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Test hook: the resource id given to fromResource.
     */
    public int getResourceId() {
        return resourceId;
    }
}
