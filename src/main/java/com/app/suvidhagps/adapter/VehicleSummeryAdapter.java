/*
 * Shows one summary card per VehicleSummaryRawData item. Each card holds running, idle, stop and
 * offline times, alert count, total distance and average and maximum speed, each set as text
 * straight from its getter. Every card gets the same accent-colored outer background, and the
 * owner line appears only when an owner name is present. Rows have no click handling, and the list
 * is held by reference and only read.
 */
package com.app.suvidhagps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.R;
import com.app.suvidhagps.dto.VehicleSummaryRawData;
import com.app.suvidhagps.utility.Util;

import java.util.ArrayList;

public class VehicleSummeryAdapter extends RecyclerView.Adapter<VehicleSummeryAdapter.VehicleSummeryHolder> {

    private ArrayList<VehicleSummaryRawData> vehicleSummaryList;
    private Context context;

    /**
     * The list is used as given: when the caller changes it, the caller must notify the adapter
     * for the count and rows to follow.
     */
    public VehicleSummeryAdapter(Context context, ArrayList<VehicleSummaryRawData> vehicleSummaryList) {
        this.vehicleSummaryList = vehicleSummaryList;
        this.context = context;
    }

    @Override
    public VehicleSummeryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new VehicleSummeryHolder(inflater.inflate(R.layout.item_vehicle_summery_raw, parent, false));
    }

    @Override
    public void onBindViewHolder(VehicleSummeryHolder holder, int position) {
        // One try covers the bind. Because holders here are recycled, an exception midway leaves
        // later views showing values from the item last bound to this holder, and the error is
        // only printed.
        try {
            VehicleSummaryRawData vehicleSummaryRawData = vehicleSummaryList.get(position);
            holder.txtVehicleName.setText(vehicleSummaryRawData.getName());
            holder.txtAlert.setText(vehicleSummaryRawData.getTotalNotification());
            holder.txtAvgSpeed.setText(vehicleSummaryRawData.getAvgSpeed());
            holder.txtIdleTime.setText(vehicleSummaryRawData.getIdleTime());
            holder.txtMaxSpeed.setText(vehicleSummaryRawData.getMaxSpeed());
            holder.txtOfflineTime.setText(vehicleSummaryRawData.getOfflineTime());
            holder.txtRunningTime.setText(vehicleSummaryRawData.getRunningTime());
            holder.txtTotalKm.setText(vehicleSummaryRawData.getTotalKilomitter());
            holder.txtStopTime.setText(vehicleSummaryRawData.getStopTime());

            // The owner line is hidden before the check so a reused holder does not keep the
            // previous item's owner when this item has none.
            holder.txtOwnerName.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(vehicleSummaryRawData.getOwnerName())) {
                holder.txtOwnerName.setText(vehicleSummaryRawData.getOwnerName());
                holder.txtOwnerName.setVisibility(View.VISIBLE);
            }

            // The background is rebuilt on every bind from colorAccent, so each card looks the
            // same whatever the vehicle's state.
            holder.llItemVL.setBackground(Util.vehicleListOuter(ContextCompat.getColor(context, R.color.colorAccent)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call.
        return vehicleSummaryList.size();
    }

    /**
     * Each field type must match the view type in item_vehicle_summery_raw, or construction throws.
     */
    static class VehicleSummeryHolder extends RecyclerView.ViewHolder {
        /**
         * These views are resolved once per holder and then reused for whichever item the holder
         * is bound to.
         */
        public LinearLayout llItemVL;
        public TextView txtVehicleName, txtOwnerName,txtRunningTime,txtIdleTime,txtStopTime,txtOfflineTime,txtAlert,txtTotalKm
                ,txtAvgSpeed,txtMaxSpeed;


        public VehicleSummeryHolder(View itemView) {
            super(itemView);
            llItemVL = itemView.findViewById(R.id.llItemVL);
            txtVehicleName = itemView.findViewById(R.id.txtVehicleName);
            txtOwnerName = itemView.findViewById(R.id.txtOwnerName);
            txtRunningTime = itemView.findViewById(R.id.txtRunningTime);
            txtIdleTime = itemView.findViewById(R.id.txtIdleTime);
            txtStopTime = itemView.findViewById(R.id.txtStopTime);
            txtOfflineTime = itemView.findViewById(R.id.txtOfflineTime);
            txtAlert = itemView.findViewById(R.id.txtAlert);
            txtTotalKm = itemView.findViewById(R.id.txtTotalKm);
            txtAvgSpeed = itemView.findViewById(R.id.txtAvgSpeed);
            txtMaxSpeed = itemView.findViewById(R.id.txtMaxSpeed);

        }
    }
}
