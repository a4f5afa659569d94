/*
 * Binds each NotificationRawDao to an item_notificaion_row, showing the vehicle name, the server
 * date reformatted by Util.changeFormat, the alert name and the address. Each row's background is
 * built by Util.vehicleListOuter from the accent color. Errors while binding are caught for each
 * row and printed, so a bad entry leaves only that row partly filled and the rest of the list
 * still shows.
 */
package com.app.suvidhagps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.R;
import com.app.suvidhagps.dto.NotificationRawDao;
import com.app.suvidhagps.utility.Util;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {
    private ArrayList<NotificationRawDao> notificationRawList;
    private Context context;

    /**
     * The list is kept by reference, so any change to it shows only after the caller notifies the
     * adapter.
     */
    public NotificationAdapter(Context context,ArrayList<NotificationRawDao> notificationRawList) {
        this.notificationRawList = notificationRawList;
        this.context = context;
    }

    @Override
    public NotificationAdapter.NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        return new NotificationAdapter.NotificationHolder(inflater.inflate(R.layout.item_notificaion_row,parent,false));
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.NotificationHolder holder, int position) {
        final NotificationRawDao notificationRawDao = notificationRawList.get(position);
        // Fields are set in order, so an exception stops at the failing field. Earlier fields keep
        // their new text, and later ones keep what the recycled holder showed before.
        try {
            holder.txtVehicleName.setText(notificationRawDao.getName());
            holder.txtVehicleDatetime.setText(Util.changeFormat(notificationRawDao.getDateServer()));
            holder.txtAlertName.setText(notificationRawDao.getAlertName());
            holder.txtCurrentAddress.setText(notificationRawDao.getAddress());
            // A new background drawable is built on every bind, from the accent color resolved
            // through the context.
            holder.llItemNotification.setBackground(Util.vehicleListOuter(ContextCompat.getColor(context, R.color.colorAccent)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return notificationRawList.size();
    }
    /**
     * Holds the four text views and the outer layout, looked up once when the row is inflated.
     */
    static class NotificationHolder extends RecyclerView.ViewHolder{
        TextView txtVehicleName,txtVehicleDatetime,txtAlertName,txtCurrentAddress;
        LinearLayout llItemNotification;
        public NotificationHolder(View itemView) {
            super(itemView);
            llItemNotification = itemView.findViewById(R.id.llItemNotification);
            txtVehicleName = itemView.findViewById(R.id.txtVehicleName);
            txtVehicleDatetime = itemView.findViewById(R.id.txtVehicleDatetime);
            txtAlertName = itemView.findViewById(R.id.txtAlertName);
            txtCurrentAddress = itemView.findViewById(R.id.txtCurrentAddress);
        }
    }
}
