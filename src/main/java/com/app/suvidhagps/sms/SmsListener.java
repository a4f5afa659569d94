/*
 * Callback that receives the digits taken from an incoming SMS.
 */
package com.app.suvidhagps.sms;

public interface SmsListener {
    public void messageReceived(String messageText);
}
