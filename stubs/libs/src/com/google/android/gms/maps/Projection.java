// Stand-in for the Google Maps Android API: the map renderer is a Google Play services component absent on this host.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Web Mercator projection of a 256 px world tile scaled by 2^zoom, centred on the camera target
 * (tilt and bearing are not applied).
 */
public class Projection {

    private final double scale;
    private final double originX;
    private final double originY;

    Projection(CameraPosition camera, int width, int height) {
        scale = 256 * Math.pow(2, camera.zoom);
        originX = x(camera.target.longitude) * scale - width / 2.0;
        originY = y(camera.target.latitude) * scale - height / 2.0;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(x(location.longitude) * scale - originX),
                (int) Math.round(y(location.latitude) * scale - originY));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (point.x + originX) / scale;
        double y = (point.y + originY) / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    /**
     * World fraction 0..1 from west to east.
     */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /**
     * World fraction 0..1 from north to south.
     */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
