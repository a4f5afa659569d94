/*
 * One notification entry; Gson fills all four fields as plain strings.
 */
package com.app.suvidhagps.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationRawDao {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as the server's text; no date parsing happens here, so any formatting is left to the
     * code that shows it.
     */
    @SerializedName("dateServer")
    @Expose
    private String dateServer;
    @SerializedName("alertName")
    @Expose
    private String alertName;
    @SerializedName("address")
    @Expose
    private String address;

    public String getName() {
        return name;
    }

    public String getDateServer() {
        return dateServer;
    }

    public String getAlertName() {
        return alertName;
    }

    public String getAddress() {
        return address;
    }
}
