package com.app.suvidhagps.Extra;

/**
 * A tracking-filter row passes its IMEI with "1" when ticked and "2" when unticked.
 */
public interface MultiDataTransferInterface {
    void setValues(String imei, String flag);
}
