/*
 * Single-method callback that hands one text value to its host.
 */
package com.app.suvidhagps.Extra;

public interface CheckTransferInterface {
    void setValues(String text);
}
