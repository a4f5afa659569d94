/*
 * Dashboard reply carrying one VehiclesStatusRawDao object under the key dashboardData, plus
 * success and a message.
 */
package com.app.suvidhagps.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehiclesStatusDao {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A single object, not a list; null when the key is absent.
     */
    @SerializedName("dashboardData")
    @Expose
    private VehiclesStatusRawDao dashboardData;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public VehiclesStatusRawDao getDashboardData() {
        return dashboardData;
    }
}
