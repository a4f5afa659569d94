/*
 * Gson-mapped, Serializable set of vehicle counts by status (total, onLine, running, noData,
 * active, inActive, idle, stop), which HeaderVehicleStatus turns into its coloured counters. The
 * fields are primitive ints, so a missing JSON key gives 0, while the accessors box and unbox
 * through Integer.
 */
package com.app.suvidhagps.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehiclesStatusRawDao implements Serializable {

    @SerializedName("total")
    @Expose
    private int total;
    /**
     * onLine and active are parsed, but HeaderVehicleStatus shows neither.
     */
    @SerializedName("onLine")
    @Expose
    private int onLine;
    @SerializedName("running")
    @Expose
    private int running;
    @SerializedName("noData")
    @Expose
    private int noData;
    @SerializedName("active")
    @Expose
    private int active;
    @SerializedName("inActive")
    @Expose
    private int inActive;
    @SerializedName("idle")
    @Expose
    private int idle;
    @SerializedName("stop")
    @Expose
    private int stop;
    private final static long serialVersionUID = 4469006899940577607L;

    /**
     * The Integer is autoboxed from an int, so it is never null; passing null to this or any
     * setter here throws NullPointerException on unboxing.
     */
    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getOnLine() {
        return onLine;
    }

    public void setOnLine(Integer onLine) {
        this.onLine = onLine;
    }

    public Integer getRunning() {
        return running;
    }

    public void setRunning(Integer running) {
        this.running = running;
    }

    public Integer getNoData() {
        return noData;
    }

    public void setNoData(Integer noData) {
        this.noData = noData;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getInActive() {
        return inActive;
    }

    public void setInActive(Integer inActive) {
        this.inActive = inActive;
    }

    public Integer getIdle() {
        return idle;
    }

    public void setIdle(Integer idle) {
        this.idle = idle;
    }

    public Integer getStop() {
        return stop;
    }

    public void setStop(Integer stop) {
        this.stop = stop;
    }

}
