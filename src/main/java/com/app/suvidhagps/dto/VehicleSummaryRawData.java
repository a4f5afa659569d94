/*
 * Gson-mapped summary of one vehicle: name, imei, owner, time spent running, idle, stopped and
 * offline, notification count, distance, and average and maximum speed. Every value, counts and
 * speeds included, is a String taken verbatim from the JSON, so display code can show it directly
 * but arithmetic needs parsing first. Unlike the device and status classes, it does not implement
 * Serializable, so it cannot be put in an Intent or Bundle as a Serializable extra.
 */
package com.app.suvidhagps.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleSummaryRawData {


    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("imei")
    @Expose
    private String imei;
    @SerializedName("ownerName")
    @Expose
    private String ownerName;
    /**
     * The four *Time fields hold strings in whatever duration format the server uses; nothing here
     * converts or sums them.
     */
    @SerializedName("runningTime")
    @Expose
    private String runningTime;
    @SerializedName("idleTime")
    @Expose
    private String idleTime;
    @SerializedName("stopTime")
    @Expose
    private String stopTime;
    @SerializedName("offlineTime")
    @Expose
    private String offlineTime;
    @SerializedName("totalNotification")
    @Expose
    private String totalNotification;
    @SerializedName("totalKilomitter")
    @Expose
    private String totalKilomitter;
    @SerializedName("avgSpeed")
    @Expose
    private String avgSpeed;
    @SerializedName("maxSpeed")
    @Expose
    private String maxSpeed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public String getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(String idleTime) {
        this.idleTime = idleTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getOfflineTime() {
        return offlineTime;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    public String getTotalNotification() {
        return totalNotification;
    }

    public void setTotalNotification(String totalNotification) {
        this.totalNotification = totalNotification;
    }

    public String getTotalKilomitter() {
        return totalKilomitter;
    }

    public void setTotalKilomitter(String totalKilomitter) {
        this.totalKilomitter = totalKilomitter;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }


}
