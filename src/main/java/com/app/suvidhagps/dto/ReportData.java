/*
 * Report reply: success, a message, and two separate link strings, url and viewUrl, each null when
 * the server leaves it out.
 */
package com.app.suvidhagps.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportData {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * A second link kept apart from url; neither falls back to the other.
     */
    @SerializedName("viewUrl")
    @Expose
    private String viewUrl;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getViewUrl() {
        return viewUrl;
    }
}
