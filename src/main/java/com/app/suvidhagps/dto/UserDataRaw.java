/*
 * Gson-mapped, Serializable account record holding id, user name, email, privilege,
 * otpVerification and accountActive, all as raw Strings. Gson reads the JSON key "userName" into
 * the field username, so the accessor names follow the field, not the key.
 */
package com.app.suvidhagps.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDataRaw implements Serializable {

    private static final long serialVersionUID = -8339996796684530982L;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("userName")
    @Expose
    private String username;
    @SerializedName("emailId")
    @Expose
    private String emailId;

    /**
     * privilege has a getter but no setter, so outside this class only reflection-based code such
     * as Gson can set it.
     */
    @SerializedName("privilege")
    @Expose
    private String privilege;

    @SerializedName("otpVerification")
    @Expose
    private String otpVerification;

    public String getPrivilege() {
        return privilege;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getOtpVerification() {
        return otpVerification;
    }

    public void setOtpVerification(String otpVerification) {
        this.otpVerification = otpVerification;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    /**
     * accountActive and otpVerification are Strings, so any check on them is a string comparison
     * against whatever value the server sends.
     */
    @SerializedName("accountActive")
    @Expose
    private String accountActive;

    public String getAccountActive() {
        return accountActive;
    }

    public void setAccountActive(String accountActive) {
        this.accountActive = accountActive;
    }
}
