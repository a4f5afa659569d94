package com.app.suvidhagps.Extra;

/**
 * A summary-filter row passes its IMEI with "1" when ticked and "2" when unticked.
 */
public interface DataFilterTransferInterface {
    void setValues(String imei, String check);
}
