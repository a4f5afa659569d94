/*
 * Same Gson and Serializable mapping as DeviceTrackingRawData, key for key and type for type, for
 * a tracked device's report: identity, coordinates, motion, timestamps, battery, ignition, map
 * icon, status and the on and off command values. The two classes share no supertype, so code
 * holding one cannot take the other without copying fields across, and a new JSON key must be
 * added to each class that should read it. Gson writes the private fields by reflection.
 */
package com.app.suvidhagps.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceTrackingRawData2 implements Serializable {

    @SerializedName("imei")
    @Expose
    private String imei;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("simNumber")
    @Expose
    private String simNumber;
    @SerializedName("activeTillDate")
    @Expose
    private String activeTillDate;
    /**
     * Timestamps are kept verbatim as server strings; no date parsing or time zone handling
     * happens in this class.
     */
    @SerializedName("dateTime")
    @Expose
    private String dateTime;
    @SerializedName("currentLocationAddress")
    @Expose
    private String currentLocationAddress;
    /**
     * A JSON null or missing "lat" leaves this Double null, so check it before unboxing to double.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("long")
    @Expose
    private Double _long;
    /**
     * Numeric-looking altitude, angle and speed values are Strings; a value such as "87" needs
     * Integer.parseInt or similar before any comparison.
     */
    @SerializedName("altitude")
    @Expose
    private String altitude;
    @SerializedName("angle")
    @Expose
    private String angle;
    @SerializedName("speed")
    @Expose
    private String speed;
    @SerializedName("statusTime")
    @Expose
    private String statusTime;
    /**
     * Boxed, so a report without a battery value can be told apart from a real 0.0 reading.
     */
    @SerializedName("batteryStatus")
    @Expose
    private Float batteryStatus;
    @SerializedName("ownerName")
    @Expose
    private String ownerName;
    @SerializedName("ignition")
    @Expose
    private String ignition;
    @SerializedName("mapIcon")
    @Expose
    private String mapIcon;
    @SerializedName("vehicleStatus")
    @Expose
    private String vehicleStatus;

    /**
     * The command fields sit among the accessors; Gson binds by key, so moving them changes
     * nothing.
     */
    @SerializedName("onCommand")
    @Expose
    private String onCommand;

    public String getOnCommand() {
        return onCommand;
    }

    public void setOnCommand(String onCommand) {
        this.onCommand = onCommand;
    }

    @SerializedName("offCommand")
    @Expose
    private String offCommand;

    public String getOffCommand() {
        return offCommand;
    }

    public void setOffCommand(String offCommand) {
        this.offCommand = offCommand;
    }

    /**
     * Same literal as in DeviceTrackingRawData; Java serialization also checks the class name, so
     * the two are never confused. Changing it here breaks reading copies serialized earlier.
     */
    private static final long serialVersionUID = 2591682113574546458L;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSimNumber() {
        return simNumber;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    public String getActiveTillDate() {
        return activeTillDate;
    }

    public void setActiveTillDate(String activeTillDate) {
        this.activeTillDate = activeTillDate;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getCurrentLocationAddress() {
        return currentLocationAddress;
    }

    public void setCurrentLocationAddress(String currentLocationAddress) {
        this.currentLocationAddress = currentLocationAddress;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    /**
     * getLong and setLong expose _long without the underscore.
     */
    public Double getLong() {
        return _long;
    }

    public void setLong(Double _long) {
        this._long = _long;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }

    public Float getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(Float batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getIgnition() {
        return ignition;
    }

    public void setIgnition(String ignition) {
        this.ignition = ignition;
    }

    public String getMapIcon() {
        return mapIcon;
    }

    public void setMapIcon(String mapIcon) {
        this.mapIcon = mapIcon;
    }

    public String getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(String vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

}
