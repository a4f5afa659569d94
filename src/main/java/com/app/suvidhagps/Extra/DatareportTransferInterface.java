/*
 * Callback carrying a chosen vehicle's name together with its IMEI.
 */
package com.app.suvidhagps.Extra;

public interface DatareportTransferInterface {
    void setValues(String vehicleName, String vehicleImei);
}
