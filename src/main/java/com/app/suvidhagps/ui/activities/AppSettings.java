/*
 * Shows a fixed list of feature tiles, such as GPS, POWER and SPEED, that the user can reorder by
 * dragging. populateRecyclerView builds the rows into settingList and hands that list to
 * RecyclerViewAdapter, which binds each row from it. An ItemTouchHelper driven by ItemMoveCallback
 * reports drags back to the adapter through its contract methods. Those methods reorder the list,
 * animate the move and tint the dragged row.
 */
package com.app.suvidhagps.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.Extra.ItemMoveCallback;
import com.app.suvidhagps.R;

import java.util.ArrayList;
import java.util.Collections;

public class AppSettings extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Rows in display order; onRowMoved reorders this list in place.
     */
    ArrayList<settingModel> settingList = new ArrayList<>();

    RecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        populateRecyclerView();
    }

    /**
     * Appends nine rows without clearing the list, so it must run once per activity instance; a
     * second call would show each tile twice.
     */
    private void populateRecyclerView() {

        settingModel gpsItem=new settingModel();

        gpsItem.setId("1");
        gpsItem.setName("GPS");
        gpsItem.setImage(getResources().getDrawable(R.mipmap.ic_gps_signal_green));
        settingList.add(gpsItem);
        settingModel powerItem=new settingModel();
        // Every row gets id "1", so ids do not tell rows apart. A row is told apart only by its
        // position in settingList.
        powerItem.setId("1");
        powerItem.setName("POWER");
        powerItem.setImage(getResources().getDrawable(R.mipmap.ic_battery_on));
        settingList.add(powerItem);
        settingModel speedItem=new settingModel();
        speedItem.setId("1");
        speedItem.setName("SPEED");
        speedItem.setImage(getResources().getDrawable(R.mipmap.ic_speedometer));
        settingList.add(speedItem);
        settingModel shareItem=new settingModel();
        shareItem.setId("1");
        shareItem.setName("SHARE LOCATION");
        shareItem.setImage(getResources().getDrawable(R.drawable.location_share));
        settingList.add(shareItem);
        settingModel policeItem=new settingModel();
        policeItem.setId("1");
        policeItem.setName("NEARBY POLICE");
        policeItem.setImage(getResources().getDrawable(R.drawable.police_station));
        settingList.add(policeItem);
        settingModel gotoItem=new settingModel();
        gotoItem.setId("1");
        gotoItem.setName("GOTO LOCATION");
        gotoItem.setImage(getResources().getDrawable(R.mipmap.ic_lat_long));
        settingList.add(gotoItem);
        settingModel acItem=new settingModel();
        acItem.setId("1");
        acItem.setName("AC");
        acItem.setImage(getResources().getDrawable(R.mipmap.ic_ac_off));
        settingList.add(acItem);
        settingModel fuelItem=new settingModel();
        fuelItem.setId("1");
        fuelItem.setName("FUEL");
        // FUEL and DOOR use the same icon resource, so only their labels tell them apart on
        // screen.
        fuelItem.setImage(getResources().getDrawable(R.mipmap.ic_battery_off));
        settingList.add(fuelItem);
        settingModel doorItem=new settingModel();
        doorItem.setId("1");
        doorItem.setName("DOOR");
        doorItem.setImage(getResources().getDrawable(R.mipmap.ic_battery_off));
        settingList.add(doorItem);


        // The adapter keeps this same list, not a copy, so drags in onRowMoved reorder
        // settingList itself.
        mAdapter = new RecyclerViewAdapter(settingList);
        // The callback gets the adapter, which implements
        // ItemMoveCallback.ItemTouchHelperContract, so drag events reach onRowMoved, onRowSelected
        // and onRowClear.
        ItemMoveCallback callback = new ItemMoveCallback(mAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Plain holder for one tile: id, label and icon drawable.
     */
    public class settingModel {
        String id;
        String name;
        Drawable image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Drawable getImage() {
            return image;
        }

        public void setImage(Drawable image) {
            this.image = image;
        }
    }


    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder>
            implements ItemMoveCallback.ItemTouchHelperContract {

        private ArrayList<settingModel> data;

        public RecyclerViewAdapter(ArrayList<settingModel> myDataset) {
            this.data = myDataset;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The icon is set as the view background, so it is stretched to the ImageView's bounds
            // rather than scaled as image content.
            holder.mTitle.setText(data.get(position).getName());
            holder.ivicon.setBackground(data.get(position).getImage());
        }

        @Override
        public int getItemCount() {
            return  data.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView mTitle;
            private ImageView ivicon;
            /**
             * Kept so the drag callbacks can recolour the whole row, not just its title or icon.
             */
            public View rowView;

            public MyViewHolder(View itemView) {
                super(itemView);

                rowView = itemView;
                mTitle = itemView.findViewById(R.id.txtTitle);
                ivicon = itemView.findViewById(R.id.ivicon);
            }
        }

        /**
         * Adjacent swaps shift every row in between by one, matching what notifyItemMoved
         * announces. Moving position 0 to 2 in [GPS, POWER, SPEED] swaps 0 and 1, giving [POWER,
         * GPS, SPEED], then 1 and 2, giving [POWER, SPEED, GPS]. A single swap of 0 and 2 would
         * instead exchange GPS and SPEED.
         */
        @Override
        public void onRowMoved(int fromPosition, int toPosition) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(data, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(data, i, i - 1);
                }
            }
            // Called after the list is reordered, so the single move animation matches the data.
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onRowSelected(MyViewHolder myViewHolder) {

            // Tints the row orange while it is being dragged.
            myViewHolder.rowView.setBackgroundColor(getResources().getColor(R.color.orange));

        }

        @Override
        public void onRowClear(MyViewHolder myViewHolder) {

            // Resets the tint when the drag ends; otherwise the recycled view would keep the
            // orange background for whatever row it shows next.
            myViewHolder.rowView.setBackgroundColor(Color.WHITE);

        }

    }

}
