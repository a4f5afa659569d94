/*
 * Lists DeviceTrackingRawData rows, each with a name and a checkbox, for choosing several
 * vehicles. Each click is reported to the MultiDataTransferInterface as the IMEI plus "1" for
 * checked or "2" for unchecked. On every bind a select-all flag from Config is read, and when it
 * is "1" the box is locked on. setValues from CheckTransferInterface only writes a log entry.
 */
package com.app.suvidhagps.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.Extra.CheckTransferInterface;
import com.app.suvidhagps.Extra.MultiDataTransferInterface;
import com.app.suvidhagps.R;
import com.app.suvidhagps.dto.DeviceTrackingRawData;

import java.util.List;

public class FilterMultiVehicleListAdapter extends RecyclerView.Adapter<FilterMultiVehicleListAdapter.VehicleHolder>
        implements CheckTransferInterface {

    /**
     * Holds the select-all value read at the latest bind and is shared by all rows.
     */
    String checkstring = "";

    private List<DeviceTrackingRawData> vehicleList;
    MultiDataTransferInterface dtInterface;
    private Context context;
    private Fragment fragment;

    public FilterMultiVehicleListAdapter(Context context, List<DeviceTrackingRawData> vehicleList, MultiDataTransferInterface dtInterface)
    {
        this.vehicleList = vehicleList;
        this.fragment = fragment;
        this.context = context;
        this.dtInterface= dtInterface;
    }

    @Override
    public FilterMultiVehicleListAdapter.VehicleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        return new FilterMultiVehicleListAdapter.VehicleHolder(inflater.inflate(R.layout.cardfilterlist,parent,false));
    }

    @Override
    public void onBindViewHolder(final FilterMultiVehicleListAdapter.VehicleHolder holder, int position) {
        final DeviceTrackingRawData vehicleData = vehicleList.get(position);

        holder.txtVehiclename.setText(vehicleData.getName());

        // Config.getMultiTrackingSelectAll() is read on every bind. When it is "1", every row shows
        // checked and disabled, and setValues("", "1") is sent again, with an empty IMEI, each time
        // a row binds.
        checkstring = Config.getMultiTrackingSelectAll();
        if(checkstring.equals("1"))
        {
            holder.txtVehiclecheck.setChecked(true);
            holder.txtVehiclecheck.setFocusable(false);
            holder.txtVehiclecheck.setEnabled(false);
            dtInterface.setValues("","1");
        }

        // The listener is attached again on every bind, so the holder reports the IMEI of the row
        // it shows now. isChecked already gives the new state, because a CheckBox toggles before
        // it calls its click listener.
        holder.txtVehiclecheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.txtVehiclecheck.isChecked()) {
                    dtInterface.setValues(vehicleData.getImei(),"1");
                } else {
                    dtInterface.setValues(vehicleData.getImei(),"2");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }
    @Override
    public void setValues(String text) {
        Log.d("FilterMultiVehicleListAdapter","working");
    }
    /**
     * Ids equal positions, so a row's id changes when rows are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only at the position it
     * was made for, and its checkbox state stays there. The cost is one inflation per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    /**
     * Keeps the name text and checkbox looked up once in cardfilterlist.
     */
    static class VehicleHolder extends RecyclerView.ViewHolder{
        public TextView txtVehiclename;
        public CheckBox txtVehiclecheck;
        public VehicleHolder(View itemView) {
            super(itemView);
            txtVehiclename = itemView.findViewById(R.id.txtVehiclename);
            txtVehiclecheck = itemView.findViewById(R.id.txtVehiclecheck);
        }

    }
}
