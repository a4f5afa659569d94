/*
 * Playback reply read by Gson: a success flag, an error text and the recorded points as
 * DeviceTrackingRawData.
 */
package com.app.suvidhagps.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryPlayBackDao {

    /**
     * A missing key leaves the primitive at false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("errorMsg")
    @Expose
    private String errorMsg;
    /**
     * Null, not an empty list, when the key is absent.
     */
    @SerializedName("historyPlayBackData")
    @Expose
    private List<DeviceTrackingRawData> historyPlayBackData;

    public boolean getSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<DeviceTrackingRawData> getHistoryPlayBackData() {
        return historyPlayBackData;
    }
}
