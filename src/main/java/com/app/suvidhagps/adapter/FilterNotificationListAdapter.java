/*
 * Shows each DeviceTrackingRawData's name in a cardfilterlist row. Binding sets only the text: the
 * row's checkbox gets no listener and no state on bind.
 */
package com.app.suvidhagps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.Extra.MultiDataTransferInterface;
import com.app.suvidhagps.R;
import com.app.suvidhagps.dto.DeviceTrackingRawData;

import java.util.List;

public class FilterNotificationListAdapter extends RecyclerView.Adapter<FilterNotificationListAdapter.VehicleHolder>
        {
    String checkstring;
    private List<DeviceTrackingRawData> vehicleList;
    MultiDataTransferInterface dtInterface;
    private Context context;
    private Fragment fragment;

    /**
     * The list is kept by reference and read live, so later changes show only after the adapter is
     * notified.
     */
    public FilterNotificationListAdapter(Context context, List<DeviceTrackingRawData> vehicleList) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.dtInterface = dtInterface;
    }

    @Override
    public FilterNotificationListAdapter.VehicleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new FilterNotificationListAdapter.VehicleHolder(inflater.inflate(R.layout.cardfilterlist, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterNotificationListAdapter.VehicleHolder holder, int position) {
        // The position is used directly as the list index, and getItemCount keeps it within the
        // list size.
        final DeviceTrackingRawData vehicleData = vehicleList.get(position);
        holder.txtVehiclename.setText(vehicleData.getName());
        }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }

    /**
     * Both views are looked up once for each inflated row, and txtVehiclecheck is held but not
     * changed here.
     */
    static class VehicleHolder extends RecyclerView.ViewHolder {
        public TextView txtVehiclename;
        public CheckBox txtVehiclecheck;

        public VehicleHolder(View itemView) {
            super(itemView);
            txtVehiclename = itemView.findViewById(R.id.txtVehiclename);
            txtVehiclecheck = itemView.findViewById(R.id.txtVehiclecheck);
        }

    }
}
