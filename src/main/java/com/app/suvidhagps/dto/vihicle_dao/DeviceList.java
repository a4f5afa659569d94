/*
 * Gson maps the JSON keys onto these fields: most arrive as strings, distanceFromMe as a double
 * and isEngineOn as an int. isEngineOn is the only server field with a setter, so a screen can
 * flip a row's lock state after a command without reloading the list.
 */
package com.app.suvidhagps.dto.vihicle_dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One vehicle row of the vehicle lists.
 */
public class DeviceList {

    @SerializedName("imei")
    @Expose
    private String imei;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("dateTime")
    @Expose
    private String dateTime;
    @SerializedName("statusTime")
    @Expose
    private String statusTime;
    /**
     * Speed arrives as text, so any arithmetic on it needs parsing first.
     */
    @SerializedName("speed")
    @Expose
    private String speed;
    @SerializedName("ignition")
    @Expose
    private String ignition;
    @SerializedName("ownerName")
    @Expose
    private String ownerName;
    @SerializedName("lastKnowAddress")
    @Expose
    private String lastKnowAddress;
    @SerializedName("currentKnowAddress")
    @Expose
    private String currentKnowAddress;
    /**
     * 0.0 when the server leaves it out, which can't be told apart from a real distance of zero.
     */
    @SerializedName("distanceFromMe")
    @Expose
    private double distanceFromMe;
    /**
     * 1 = unlocked, 0 = locked.
     */
    @SerializedName("isEngineOn")
    @Expose
    private int isEngineOn;
    @SerializedName("onOffButton")
    @Expose
    private String onOffButton;
    /**
     * The filter list's tick; kept on the client only, never read from the server.
     */
    private transient boolean checked;

    public String getImei() {
        return imei;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public String getSpeed() {
        return speed;
    }

    public String getIgnition() {
        return ignition;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getLastKnowAddress() {
        return lastKnowAddress;
    }

    public String getCurrentKnowAddress() {
        return currentKnowAddress;
    }

    public double getDistanceFromMe() {
        return distanceFromMe;
    }

    public int getIsEngineOn() {
        return isEngineOn;
    }

    /**
     * Changes only this in-memory row; nothing is sent to the server.
     */
    public void setIsEngineOn(int isEngineOn) {
        this.isEngineOn = isEngineOn;
    }

    public String getOnOffButton() {
        return onOffButton;
    }

    /**
     * The field is transient, so Gson skips it both when reading and when writing JSON, and every
     * freshly parsed row starts unticked.
     */
    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
