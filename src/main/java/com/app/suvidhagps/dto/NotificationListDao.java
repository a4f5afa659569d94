/*
 * Notification list reply: success defaults to false and the list to null when their keys are
 * missing.
 */
package com.app.suvidhagps.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationListDao {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("errorMsg")
    @Expose
    private String errorMsg;
    /**
     * Each entry is a NotificationRawDao with name, server date, alert name and address.
     */
    @SerializedName("notificationList")
    @Expose
    private List<NotificationRawDao> notificationList;

    public boolean getSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<NotificationRawDao> getNotificationList() {
        return notificationList;
    }
}
