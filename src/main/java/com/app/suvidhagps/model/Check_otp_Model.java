/*
 * Gson-mapped reply of the OTP check; InfoActivity counts it as verified only when success is the
 * string "true", and otherwise shows its message.
 */
package com.app.suvidhagps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Check_otp_Model {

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
