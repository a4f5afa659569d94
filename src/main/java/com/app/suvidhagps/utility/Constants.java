/*
 * Holds app-wide constants: the backend URL, map type codes that Util.setMapTypeSettings maps to
 * GoogleMap types, vehicle status strings that Util.getVehicleColor matches, and engine and color
 * names.
 */
package com.app.suvidhagps.utility;

public class Constants {
    public static String subUrl = "/mobile_api/mobile/";

    /**
     * Built once when the class loads, from the "backend.url" system property or the default, then
     * subUrl; reassigning subUrl later does not change baseUrl.
     */
    public static String baseUrl =System.getProperty("backend.url", "https://fleet-portal.example") +subUrl;

    public static final int Map_Normal_Type =1001;
    public static final int Map_Hybrid_Type =1002;
    public static final int Map_Terrain_Type =1003;
    public static final int Map_Satellite_Type =1004;

    public static final String RUNNING="running";
    public static final String ACTIVE="active";
    public static final String INACTIVE="inActive";
    public static final String IDLE="idle";
    public static final String STOP="stop";
    public static final String NO_DATA="noData";
    /**
     * Differs from INACTIVE only by letter case, and a string switch is case-sensitive, so
     * getVehicleColor lists both spellings.
     */
    public static final String IN_ACTIVE="inactive";

    public static final String ENGINE_OFF="OFF";
    public static final String ENGINE_ON="ON";
    public static final String COLOR_GREEN="green";
    public static final String COLOR_YELLOW="yellow";
    public static final String COLOR_RED="red";
    public static final String COLOR_BLACK="black";
    public static final String COLOR_BLUE="blue";
    public static final String COLOR_GREY="grey";



}
