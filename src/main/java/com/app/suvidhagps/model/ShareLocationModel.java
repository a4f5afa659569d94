/*
 * Gson-mapped reply with a success flag and a url string; either is null when the JSON omits it.
 */
package com.app.suvidhagps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareLocationModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("url")
    @Expose
    private String url;

    public String getSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }
}
