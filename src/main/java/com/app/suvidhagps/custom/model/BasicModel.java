/*
 * Observable that calls setChanged before each notify, so every notifyObservers call reaches the
 * registered observers.
 */
package com.app.suvidhagps.custom.model;

import java.util.Observable;

public class BasicModel extends Observable {

    @Override
    public void notifyObservers(final Object arg) {

        super.setChanged();
        super.notifyObservers(arg);
    }
}
