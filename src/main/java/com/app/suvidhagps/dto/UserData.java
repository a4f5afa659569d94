/*
 * Reply with a success flag, a message and one UserDataRaw; userData stays null when the key is
 * missing, so check it before use.
 */
package com.app.suvidhagps.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserData {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("userData")
    @Expose
    private UserDataRaw userData;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public UserDataRaw getUserData() {
        return userData;
    }
}
