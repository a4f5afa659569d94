/*
 * Live-tracking reply for several vehicles; it has no success field, so only a null or empty list
 * shows that nothing came back.
 */
package com.app.suvidhagps.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MultiTrackingData {

    @SerializedName("liveTrackingData")
    @Expose
    private List<DeviceTrackingRawData> liveTrackingData;

    public List<DeviceTrackingRawData> getLiveTrackingData() {
        return liveTrackingData;
    }
}
