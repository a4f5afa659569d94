/*
 * Gson-mapped reply listing timed entries: a success flag, a message and a data array of nested
 * Data records. Every value, including ids, times and flags, arrives as a string and is exposed
 * read-only. Gson leaves any field missing from the JSON as null, so data can be null rather than
 * empty.
 */
package com.app.suvidhagps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleLoctListModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Data> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One entry per record, keyed by id and tied to a device IMEI, with a start time, an end time,
     * day flags and an active flag, each exactly as the server sent it.
     */
    public static class Data {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("imei")
        @Expose
        private String imei;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Start and end stay unparsed text; any formatting or comparison is left to the caller.
         */
        @SerializedName("start_time")
        @Expose
        private String start_time;
        @SerializedName("end_time")
        @Expose
        private String end_time;
        /**
         * Holds JSON text of the seven weekday flags (see AlldateTimeModel).
         */
        @SerializedName("day_time")
        @Expose
        private String day_time;
        /**
         * Active is text too, so callers compare string values and not a boolean.
         */
        @SerializedName("active")
        @Expose
        private String active;

        public String getId() {
            return id;
        }

        public String getImei() {
            return imei;
        }

        public String getName() {
            return name;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getDay_time() {
            return day_time;
        }

        public String getActive() {
            return active;
        }
    }
}
