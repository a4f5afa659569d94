/*
 * Vehicle list reply; the rows are declared as ArrayList, so callers get an ArrayList directly, or
 * null if the key is missing.
 */
package com.app.suvidhagps.dto.vihicle_dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VehiclesListDao {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("deviceList")
    @Expose
    private ArrayList<DeviceList> deviceList;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<DeviceList> getDeviceList() {
        return deviceList;
    }
}
