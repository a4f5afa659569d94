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

/**
 * Lists setting rows that the user can reorder by dragging.
 */
public class AppSettings extends AppCompatActivity {

    private RecyclerView recyclerView;
    ArrayList<settingModel> stringArrayList = new ArrayList<>();

    RecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        populateRecyclerView();
    }

    private void populateRecyclerView() {

        // Each row needs its own instance. Adding one object several times would make every row
        // show the last values set.
        settingModel settingModel=new settingModel();

        settingModel.setId("1");
        settingModel.setName("GPS");
        settingModel.setImage(getResources().getDrawable(R.mipmap.ic_gps_signal_green));
        stringArrayList.add(settingModel);
        settingModel settingModel1=new settingModel();
        // Every row gets id "1", so ids do not tell rows apart. A row is told apart only by its
        // position in stringArrayList.
        settingModel1.setId("1");
        settingModel1.setName("POWER");
        settingModel1.setImage(getResources().getDrawable(R.mipmap.ic_battery_on));
        stringArrayList.add(settingModel1);
        settingModel settingModel2=new settingModel();
        settingModel2.setId("1");
        settingModel2.setName("SPEED");
        settingModel2.setImage(getResources().getDrawable(R.mipmap.ic_speedometer));
        stringArrayList.add(settingModel2);
        settingModel settingModel3=new settingModel();
        settingModel3.setId("1");
        settingModel3.setName("SHARE LOCATION");
        settingModel3.setImage(getResources().getDrawable(R.drawable.location_share));
        stringArrayList.add(settingModel3);
        settingModel settingModel4=new settingModel();
        settingModel4.setId("1");
        settingModel4.setName("NEARBY POLICE");
        settingModel4.setImage(getResources().getDrawable(R.drawable.police_station));
        stringArrayList.add(settingModel4);
        settingModel settingModel5=new settingModel();
        settingModel5.setId("1");
        settingModel5.setName("GOTO LOCATION");
        settingModel5.setImage(getResources().getDrawable(R.mipmap.ic_lat_long));
        stringArrayList.add(settingModel5);
        settingModel settingModel6=new settingModel();
        settingModel6.setId("1");
        settingModel6.setName("AC");
        settingModel6.setImage(getResources().getDrawable(R.mipmap.ic_ac_off));
        stringArrayList.add(settingModel6);
        settingModel settingModel7=new settingModel();
        settingModel7.setId("1");
        settingModel7.setName("FUEL");
        settingModel7.setImage(getResources().getDrawable(R.mipmap.ic_battery_off));
        stringArrayList.add(settingModel7);
        settingModel settingModel8=new settingModel();
        settingModel8.setId("1");
        settingModel8.setName("DOOR");
        settingModel8.setImage(getResources().getDrawable(R.mipmap.ic_battery_off));
        stringArrayList.add(settingModel8);


        // The adapter keeps this same list, not a copy, so drags in onRowMoved reorder
        // stringArrayList itself.
        mAdapter = new RecyclerViewAdapter(stringArrayList);
        // The callback routes drag events to the adapter through ItemTouchHelperContract.
        ItemMoveCallback callback = new ItemMoveCallback(mAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * This is an inner class, so instances need an enclosing AppSettings and are built only inside
     * it.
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


    /**
     * Binds rows from the shared list and applies drag moves and highlight colours.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder>
            implements ItemMoveCallback.ItemTouchHelperContract {

        private ArrayList<settingModel> data;

        public RecyclerViewAdapter(ArrayList<settingModel> mStringList) {
            this.data = mStringList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            holder.mTitle.setText(data.get(position).getName());
            // The drawable is set as the background, so it stretches to the icon view's bounds.
            holder.ivicon.setBackground(data.get(position).getImage());
        }

        @Override
        public int getItemCount() {
            return  data.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView mTitle;
            private ImageView ivicon;
            public View rowView;

            public MyViewHolder(View itemView) {
                super(itemView);

                rowView = itemView;
                mTitle = (TextView) itemView.findViewById(R.id.txtTitle);
                ivicon = (ImageView) itemView.findViewById(R.id.ivicon);
            }
        }

        /**
         * Adjacent swaps shift every item in between by one. Moving 0 to 3 swaps (0,1), (1,2),
         * (2,3), so item 0 lands at 3 and items 1 to 3 move up one. The list must change before
         * notifyItemMoved so the animation matches the data.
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
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onRowSelected(MyViewHolder myViewHolder) {

            myViewHolder.rowView.setBackgroundColor(getResources().getColor(R.color.orange));

        }

        @Override
        public void onRowClear(MyViewHolder myViewHolder) {

            // Resets to plain white whatever background the row had before the drag.
            myViewHolder.rowView.setBackgroundColor(Color.WHITE);

        }

    }

}
