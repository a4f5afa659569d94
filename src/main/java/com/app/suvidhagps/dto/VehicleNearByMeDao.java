/*
 * Nearby-vehicle reply whose rows are vihicle_dao.DeviceList rather than
 * AllVehicle_Dao.DeviceList, so each row carries distanceFromMe and the address fields.
 */
package com.app.suvidhagps.dto;

import com.app.suvidhagps.dto.vihicle_dao.DeviceList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleNearByMeDao {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the key is missing.
     */
    @SerializedName("deviceList")
    @Expose
    private List<DeviceList> deviceList;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DeviceList> getDeviceList() {
        return deviceList;
    }
}
