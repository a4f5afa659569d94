/*
 * Compound header row that shows six vehicle-status counts as coloured circles. Each constructor
 * stores the context and calls init, which inflates vehicle_status_header into this layout, finds
 * the six TextViews and gives each a circular background. setHeaderData fills them from a
 * VehiclesStatusRawDao, and setOnCLickListener shares one listener across them; both depend on
 * init having found the views.
 */
package com.app.suvidhagps.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.app.suvidhagps.R;
import com.app.suvidhagps.dto.VehiclesStatusRawDao;
import com.app.suvidhagps.utility.Util;

public class HeaderVehicleStatus extends LinearLayout {

    private Context context;
    private TextView txtBlack, txtGreen, txtYellow, txtRed, txtBlue, txtGrey;

    public HeaderVehicleStatus(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public HeaderVehicleStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    public HeaderVehicleStatus(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public HeaderVehicleStatus(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init(context);
    }

    private void init(Context context) {

        try {

            // attachToRoot true makes the layout's views children of this LinearLayout, so the
            // findViewById calls below search this view.
            LayoutInflater.from(context).inflate(R.layout.vehicle_status_header, this, true);

            txtGreen = findViewById(R.id.txtGreen);
            txtYellow = findViewById(R.id.txtYellow);
            txtRed = findViewById(R.id.txtRed);
            txtBlue = findViewById(R.id.txtBlue);
            txtBlack = findViewById(R.id.txtBlack);
            txtGrey = findViewById(R.id.txtGrey);

            // Each circle combines white with the counter's colour; keep these colours in step
            // with the count that setHeaderData puts in each view.
            txtBlack.setBackground(Util.circleBackground(ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.black)));
            txtGreen.setBackground(Util.circleBackground(ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.green)));
            txtYellow.setBackground(Util.circleBackground(ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.yellow)));
            txtRed.setBackground(Util.circleBackground(ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.red)));
            txtBlue.setBackground(Util.circleBackground(ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.blue)));
            txtGrey.setBackground(Util.circleBackground(ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.grey)));

        } catch (Exception e) {
            // A failure here is only printed; later calls may then meet null views and swallow the
            // resulting exceptions in their own catch blocks.
            e.printStackTrace();
        }
    }

    /**
     * One listener serves all six counters, so it must tell them apart by the clicked view, for
     * example by its id.
     */
    public void setOnCLickListener(OnClickListener onCLickListener) {
        try {
            txtBlack.setOnClickListener(onCLickListener);
            txtGreen.setOnClickListener(onCLickListener);
            txtYellow.setOnClickListener(onCLickListener);
            txtBlue.setOnClickListener(onCLickListener);
            txtRed.setOnClickListener(onCLickListener);
            txtGrey.setOnClickListener(onCLickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Black shows total, green running, yellow idle, red stop, blue inActive and grey noData;
     * onLine and active are not displayed.
     */
    public void setHeaderData(VehiclesStatusRawDao headerData) {
        try {
            // String.valueOf turns 12 into "12"; passing the int straight to setText would make it
            // be read as a string resource id. A null headerData throws here, before any counter
            // changes.
            txtBlack.setText(String.valueOf(headerData.getTotal()));
            txtGreen.setText(String.valueOf(headerData.getRunning()));
            txtYellow.setText(String.valueOf(headerData.getIdle()));
            txtRed.setText(String.valueOf(headerData.getStop()));
            txtBlue.setText(String.valueOf(headerData.getInActive()));
            txtGrey.setText(String.valueOf(headerData.getNoData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
