/*
 * Single-method callback for signalling that no internet connection is available.
 */
package com.app.suvidhagps.custom;

public interface InternetConnectionListener {

    public void onInternetUnavailable();
}
