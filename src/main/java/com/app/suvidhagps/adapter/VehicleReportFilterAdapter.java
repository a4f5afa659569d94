/*
 * Lists vehicles by name so one can be picked for a report filter. The row's checkbox is hidden on
 * every bind. A tap passes the vehicle's IMEI to VehiclesListFragment's static setter and its name
 * and IMEI to the DatareportTransferInterface given at construction. The adapter only reads the
 * list it is given.
 */
package com.app.suvidhagps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.Extra.DatareportTransferInterface;
import com.app.suvidhagps.R;
import com.app.suvidhagps.dto.vihicle_dao.DeviceList;
import com.app.suvidhagps.ui.fragments.VehiclesListFragment;

import java.util.ArrayList;

public class VehicleReportFilterAdapter extends RecyclerView.Adapter<VehicleReportFilterAdapter.VehicleSummeryHolder> {

    private ArrayList<DeviceList> vehicleList;
    private Context context;

    /**
     * The list is kept by reference, so getItemCount follows the caller's list, and the caller
     * must notify the adapter after changing it.
     */
    public VehicleReportFilterAdapter(Context context, ArrayList<DeviceList> vehicleList, DatareportTransferInterface datareportTransferInterface) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.datareportTransferInterface=datareportTransferInterface;
    }
    /**
     * Receives the chosen vehicle's name and IMEI on each row tap; it is set once in the
     * constructor.
     */
    DatareportTransferInterface datareportTransferInterface;

    @Override
    public VehicleSummeryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new VehicleSummeryHolder(inflater.inflate(R.layout.cardfilterlist2, parent, false));
    }

    @Override
    public void onBindViewHolder(VehicleSummeryHolder holder, int position) {
        try {
            // Final so the listener captures this row's item. The listener is replaced on every
            // bind, so a recycled holder always reports the vehicle it currently shows.
            final DeviceList vehicleData = vehicleList.get(position);

            holder.txtVehiclename.setText(vehicleData.getName());
            // Hidden on every bind, so no row, recycled or new, shows the checkbox.
            holder.txtVehiclecheck.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The static setter receives the IMEI, and the callback below gets both name
                    // and IMEI. This runs on tap, outside the bind's try, so a null callback throws
                    // there.
                    VehiclesListFragment.setImei(vehicleData.getImei());
                    datareportTransferInterface.setValues(vehicleData.getName(),vehicleData.getImei());

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }

    static class VehicleSummeryHolder extends RecyclerView.ViewHolder {
        public CheckBox txtVehiclecheck;
        public TextView txtVehiclename;

        public VehicleSummeryHolder(View itemView) {
            super(itemView);
            txtVehiclename = itemView.findViewById(R.id.txtVehiclename);

            txtVehiclecheck = itemView.findViewById(R.id.txtVehiclecheck);


        }
    }
}
