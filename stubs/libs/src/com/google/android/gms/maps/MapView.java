// Stand-in for the Google Maps Android API: the map renderer is a Google Play services component absent on this host.
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Only declared as a field type by the callers; a plain frame.
 */
public class MapView extends FrameLayout {

    public MapView(Context context) {
        super(context);
    }
}
