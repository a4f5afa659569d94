// Stand-in for the Google Maps Android API: the map renderer is a Google Play services component absent on this host.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera change: a whole position, a target with zoom, or bounds to fit with padding.
 */
public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        if (position != null) {
            return position;
        }
        if (bounds == null) {
            return new CameraPosition(target, zoom, current.tilt, current.bearing);
        }
        double dx = Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude);
        double dy = Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude);
        double fitX = Math.log(Math.max(1, width - 2 * padding) / (256 * dx)) / Math.log(2);
        double fitY = Math.log(Math.max(1, height - 2 * padding) / (256 * dy)) / Math.log(2);
        float fit = (float) Math.max(0, Math.min(21, Math.min(fitX, fitY)));
        return new CameraPosition(bounds.getCenter(), fit, 0, 0);
    }
}
