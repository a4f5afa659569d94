/*
 * A plain Gson data holder with fourteen String fields: a plain field and a _time field for each
 * of the keys sun, sat, fri, thu, wed, tue and mon. Each field is bound by @SerializedName to the
 * JSON key of the same name and read or written through its own getter and setter. Nothing is
 * validated or converted, so a key missing from the JSON leaves its field null, and every value
 * keeps the exact string the server sent.
 */
package com.app.suvidhagps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlldateTimeModel {


    public String getSun_time() {
        return sun_time;
    }

    public void setSun_time(String sun_time) {
        this.sun_time = sun_time;
    }

    @SerializedName("sun_time")
    @Expose
    private String sun_time;
    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    @SerializedName("sun")
    @Expose
    private String sun;

    public String getSat_time() {
        return sat_time;
    }

    public void setSat_time(String sat_time) {
        this.sat_time = sat_time;
    }

    public String getSat() {
        return sat;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }

    /**
     * Fields here are declared after their accessors. Declaration order has no effect on Gson,
     * which binds each field through its own annotation and not by position.
     */
    @SerializedName("sat_time")
    @Expose
    private String sat_time;
    @SerializedName("sat")
    @Expose
    private String sat;
    public String getFri_time() {
        return fri_time;
    }

    public void setFri_time(String fri_time) {
        this.fri_time = fri_time;
    }

    public String getFri() {
        return fri;
    }

    public void setFri(String fri) {
        this.fri = fri;
    }

    @SerializedName("fri_time")
    @Expose
    private String fri_time;
    @SerializedName("fri")
    @Expose
    private String fri;

    public String getThu_time() {
        return thu_time;
    }

    public void setThu_time(String thu_time) {
        this.thu_time = thu_time;
    }

    public String getThu() {
        return thu;
    }

    public void setThu(String thu) {
        this.thu = thu;
    }

    @SerializedName("thu_time")
    @Expose
    private String thu_time;
    @SerializedName("thu")
    @Expose
    private String thu;

    public String getWed_time() {
        return wed_time;
    }

    public void setWed_time(String wed_time) {
        this.wed_time = wed_time;
    }

    public String getWed() {
        return wed;
    }

    public void setWed(String wed) {
        this.wed = wed;
    }

    @SerializedName("wed_time")
    @Expose
    private String wed_time;
    @SerializedName("wed")
    @Expose
    private String wed;

    public String getTue_time() {
        return tue_time;
    }

    public void setTue_time(String tue_time) {
        this.tue_time = tue_time;
    }

    public String getTue() {
        return tue;
    }

    public void setTue(String tue) {
        this.tue = tue;
    }

    @SerializedName("tue_time")
    @Expose
    private String tue_time;
    @SerializedName("tue")
    @Expose
    private String tue;

    public String getMon_time() {
        return mon_time;
    }

    public void setMon_time(String mon_time) {
        this.mon_time = mon_time;
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    @SerializedName("mon_time")
    @Expose
    private String mon_time;
    @SerializedName("mon")
    @Expose
    private String mon;


}
