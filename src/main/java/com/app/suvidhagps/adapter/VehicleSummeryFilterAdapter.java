/*
 * Shows a list of DeviceList entries as filter rows, each with the device name and a checkbox.
 * Every time a row is bound, the adapter reads Config.getSummarySelectAll(). When that value is
 * "1", the checkbox is forced to checked and disabled. Otherwise, a tap on the checkbox sends the
 * device's IMEI to the DataFilterTransferInterface with "1" for checked or "2" for unchecked.
 */
package com.app.suvidhagps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.Extra.DataFilterTransferInterface;
import com.app.suvidhagps.R;
import com.app.suvidhagps.dto.vihicle_dao.DeviceList;

import java.util.List;

public class VehicleSummeryFilterAdapter extends RecyclerView.Adapter<VehicleSummeryFilterAdapter.VehicleSummeryHolder> {
    private List<DeviceList> vehicleSummaryList;
    private Context context;
    /**
     * Receives IMEI/flag pairs from checkbox taps.
     */
    DataFilterTransferInterface dataFilterTransferInterface;
    String checkstring;

    static class VehicleSummeryHolder extends RecyclerView.ViewHolder {
        public TextView txtVehiclename;
        public CheckBox txtVehiclecheck;


        public VehicleSummeryHolder(View view) {
            super(view);
            txtVehiclename = view.findViewById(R.id.txtVehiclename);
            txtVehiclecheck = view.findViewById(R.id.txtVehiclecheck);

        }
    }

    public VehicleSummeryFilterAdapter(Context context, List<DeviceList> vehicleSummaryList, DataFilterTransferInterface dataFilterTransferInterface) {
        this.vehicleSummaryList = vehicleSummaryList;
        this.context = context;
        this.dataFilterTransferInterface = dataFilterTransferInterface;
    }

    @Override
    public VehicleSummeryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new VehicleSummeryHolder(inflater.inflate(R.layout.cardfilterlist, parent, false));
    }

    @Override
    public void onBindViewHolder(final VehicleSummeryHolder holder, final int position) {
        try {
            // The flag is read again on each bind, so a change in Config takes effect as rows are
            // rebound.
            checkstring= Config.getSummarySelectAll();

            final DeviceList vehicleData = vehicleSummaryList.get(position);
            holder.txtVehiclename.setText(vehicleData.getName());
            holder.txtVehiclecheck.setVisibility(View.VISIBLE);


            // Any value other than "1" leaves the checkbox's checked and enabled state as it
            // already was.
            if (checkstring.equals("1")){

                holder.txtVehiclecheck.setChecked(true);
                holder.txtVehiclecheck.setEnabled(false);
            }
            holder.txtVehiclecheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A CheckBox toggles itself before its click listener runs, so isChecked here
                    // is the state after the tap.
                    if (holder.txtVehiclecheck.isChecked()) {
                        dataFilterTransferInterface.setValues(vehicleData.getImei(), "1");
                    }
                    else {
                        dataFilterTransferInterface.setValues(vehicleData.getImei(), "2");
                    }


                }
            });
            // The row gets an empty handler, so only the checkbox reports changes.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return vehicleSummaryList.size();
    }

    @Override
    public long getItemId(int position) {

        // Ids equal positions, so an id only names a row while the list order stays the same.
        return position;
    }

    /**
     * Each position gets its own view type. RecyclerView reuses a holder only for its own view
     * type, so a holder, and any checkbox state it holds, stays with a single position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }



}
