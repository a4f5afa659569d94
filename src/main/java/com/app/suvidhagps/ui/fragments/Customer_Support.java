/*
 * Displays a fixed customer-support layout. onCreateView inflates it directly, while update does
 * nothing and getModel and onCreateViewPost return null, so the screen loads no data.
 */
package com.app.suvidhagps.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.suvidhagps.R;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractFragment;

import java.util.Observable;

public class Customer_Support extends AbstractFragment {
    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to container to the fragment framework.
        return  inflater.inflate(R.layout.fragment_customer__support, container, false);
    }
}
