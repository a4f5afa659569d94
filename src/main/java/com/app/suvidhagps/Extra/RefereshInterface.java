package com.app.suvidhagps.Extra;

/**
 * Asks the vehicle list to reload after a lock command was answered.
 */
public interface RefereshInterface {
    void refresh(String value);
}
