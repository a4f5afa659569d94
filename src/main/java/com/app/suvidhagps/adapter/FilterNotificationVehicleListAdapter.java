/*
 * Displays each DeviceTrackingRawData's name in a cardfilterlist row, binding only the text. The
 * class implements CheckTransferInterface, but its setValues only writes a debug log. The row
 * checkbox has no listener, so checking it reports nothing. Both the item id and the view type are
 * the row position.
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

import com.app.suvidhagps.Extra.CheckTransferInterface;
import com.app.suvidhagps.Extra.MultiDataTransferInterface;
import com.app.suvidhagps.R;
import com.app.suvidhagps.dto.DeviceTrackingRawData;

import java.util.List;

public class FilterNotificationVehicleListAdapter extends RecyclerView.Adapter<FilterNotificationVehicleListAdapter.VehicleHolder>
        implements CheckTransferInterface {

    String checkstring = "";

    private List<DeviceTrackingRawData> vehicleList;
    MultiDataTransferInterface dtInterface;
    private Context context;
    private Fragment fragment;

    /**
     * The list is kept by reference, so getItemCount and onBindViewHolder see any later edits to
     * it.
     */
    public FilterNotificationVehicleListAdapter(Context context, List<DeviceTrackingRawData> vehicleList) {
        this.vehicleList = vehicleList;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public FilterNotificationVehicleListAdapter.VehicleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        return new FilterNotificationVehicleListAdapter.VehicleHolder(inflater.inflate(R.layout.cardfilterlist, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterNotificationVehicleListAdapter.VehicleHolder holder, int position) {

        final DeviceTrackingRawData vehicleData = vehicleList.get(position);

        // Only the name is set, and the checkbox keeps whatever state its holder already had.
        holder.txtVehiclename.setText(vehicleData.getName());

    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }

    @Override
    public void setValues(String text) {
        // The log tag is the class name, and the text argument is ignored.
        Log.d("FilterNotificationVehicleListAdapter", "working");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the position is the view type, every row has its own type and a holder is reused
        // only at the position it was created for.
        return position;
    }

    /**
     * Looks up the name text and the checkbox once, when the row is inflated.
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
