/*
 * Shows DeviceList vehicles with checkboxes and stores each choice on the DeviceList itself
 * through setChecked. Each choice is also sent to the DataTransferInterface as the IMEI plus "1"
 * or "2". A check, but not an uncheck, also passes the IMEI to VehiclesListFragment.setImei. On
 * bind the box follows the item's getChecked value. The Config select-all flag, when "1", disables
 * the box, but the checked state it sets is overwritten straight after by the item's own value.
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
import com.app.suvidhagps.Extra.DataTransferInterface;
import com.app.suvidhagps.R;
import com.app.suvidhagps.dto.vihicle_dao.DeviceList;
import com.app.suvidhagps.ui.fragments.VehiclesListFragment;

import java.util.ArrayList;

public class FilterVehicleListAdapter extends RecyclerView.Adapter<FilterVehicleListAdapter.VehicleHolder>
        implements CheckTransferInterface {

    private ArrayList<DeviceList> vehicleList;
    DataTransferInterface dtInterface;
    private Context context;
    private Fragment fragment;
    String checkstring;
    public FilterVehicleListAdapter(Context context, Fragment fragment, ArrayList<DeviceList> vehicleList, DataTransferInterface dtInterface, String checkstring) {
        this.vehicleList = vehicleList;
        this.dtInterface= dtInterface;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public VehicleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        return new VehicleHolder(inflater.inflate(R.layout.cardfilterlist,parent,false));
    }

    @Override
    public void onBindViewHolder(final VehicleHolder holder, int position) {
        // The flag is read on every bind, so a change shows on each row the next time it is bound.
        checkstring = Config.getVehicleListSelectAll();
        final DeviceList vehicleData = vehicleList.get(position);
        holder.txtVehiclename.setText(vehicleData.getName());

        if(checkstring.equals("1"))
        {
            holder.txtVehiclecheck.setChecked(true);
            holder.txtVehiclecheck.setFocusable(false);
            holder.txtVehiclecheck.setEnabled(false);
        }

        // The box is set from the item on every bind, so a holder never shows an earlier vehicle's
        // state. For example, an item whose getChecked is false shows unchecked even when
        // select-all is "1".
        if (vehicleData.getChecked()){
            holder.txtVehiclecheck.setChecked(true);
        }else {
            holder.txtVehiclecheck.setChecked(false);
        }

        Log.d("vishal",""+vehicleData.getChecked());



        holder.txtVehiclecheck.setOnClickListener(new View.OnClickListener() {
       @Override
        public void onClick(View view) {
            // The box has already toggled before this listener runs, so isChecked gives the new
            // state.
            if(holder.txtVehiclecheck.isChecked()){
                VehiclesListFragment.setImei(vehicleData.getImei());
                dtInterface.setValues(vehicleData.getImei(),"1");
                // The choice is stored on the item so it survives a rebind of this row.
                vehicleData.setChecked(true);
            }
            else{
                dtInterface.setValues(vehicleData.getImei(),"2");
                vehicleData.setChecked(false);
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
        Log.d("FilterVehicleListAdapter","working");
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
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
