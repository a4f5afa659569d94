/*
 * Gson-mapped reply with a success flag and a message as raw strings; there are no setters, so
 * only deserialization fills them.
 */
package com.app.suvidhagps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleLock_DeleteModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
