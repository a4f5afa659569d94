package com.app.suvidhagps.Extra;

/**
 * A vehicle-filter row passes its IMEI with "1" when ticked and "2" when unticked.
 */
public interface DataTransferInterface {
    void setValues(String imei, String checkFlag);
}
