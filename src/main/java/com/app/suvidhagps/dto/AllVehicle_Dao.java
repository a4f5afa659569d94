/*
 * Gson fills the private fields by their JSON keys; there are no setters, and any key the server
 * omits stays null.
 */
package com.app.suvidhagps.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of mobile_api/mobile/get_vehicle_list. success is read as the string "true".
 */
public class AllVehicle_Dao {

    /**
     * A missing key leaves this null, so comparing it as "true".equals(success) avoids a
     * NullPointerException and treats null as failure.
     */
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("deviceList")
    @Expose
    private List<DeviceList> deviceList;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DeviceList> getDeviceList() {
        return deviceList;
    }

    /**
     * A lighter row than vihicle_dao.DeviceList: only imei, name, dateTime and status, all as
     * strings.
     */
    public static class DeviceList {

        @SerializedName("imei")
        @Expose
        private String imei;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("dateTime")
        @Expose
        private String dateTime;
        @SerializedName("status")
        @Expose
        private String status;

        public String getImei() {
            return imei;
        }

        public String getName() {
            return name;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getStatus() {
            return status;
        }
    }
}
