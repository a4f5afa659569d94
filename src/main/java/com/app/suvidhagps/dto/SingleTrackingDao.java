/*
 * Live-tracking reply for one vehicle: a single DeviceTrackingRawData object, not a list, and no
 * success flag.
 */
package com.app.suvidhagps.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleTrackingDao {

    @SerializedName("liveTrackingData")
    @Expose
    private DeviceTrackingRawData liveTrackingData;

    public DeviceTrackingRawData getLiveTrackingData() {
        return liveTrackingData;
    }
}
