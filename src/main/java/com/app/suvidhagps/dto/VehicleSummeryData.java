/*
 * Summary reply: success, a message and a list of VehicleSummaryRawData rows; an absent list stays
 * null rather than empty.
 */
package com.app.suvidhagps.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleSummeryData {

    /**
     * Parsed as a JSON boolean; absent means false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("summaryReportData")
    @Expose
    private List<VehicleSummaryRawData> summaryReportData;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<VehicleSummaryRawData> getSummaryReportData() {
        return summaryReportData;
    }
}
