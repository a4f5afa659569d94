/*
 * Handles SMS broadcasts: decodes each PDU in the intent, strips every non-digit from its body and
 * passes the digits to one statically bound listener.
 */
package com.app.suvidhagps.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {
    /**
     * Static, so bindListener works before any receiver instance exists; one listener serves all
     * instances and each bind replaces it.
     */
    private static SmsListener mListener;
    Boolean listening;
    String lastSmsText;
    String digits;

    @Override
    public void onReceive(Context context, Intent intent) {

            Bundle data = intent.getExtras();
            Object[] pdus = (Object[]) data.get("pdus");

            for(int i=0;i<pdus.length;i++) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);

                String sender = smsMessage.getDisplayOriginatingAddress();
                String messageBody = smsMessage.getMessageBody();
                // For example, "Your code is 4821, valid 10 min" becomes "482110".
                this.digits = messageBody.replaceAll("[^0-9]", "");

                // With no listener bound, the message is decoded and dropped.
                if (mListener != null) {
                    mListener.messageReceived(digits);
                }
            }

    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }

}
