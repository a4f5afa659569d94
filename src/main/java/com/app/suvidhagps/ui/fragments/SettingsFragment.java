/*
 * Shows the notification and map-type preferences and writes each switch or radio change straight
 * into Config. onCreateViewPost runs init first, which finds the views and registers this fragment
 * as the listener for the two header rows, the three switches and the map radio group.
 * setCurrentSettings then copies the stored values into those widgets. Because the listeners are
 * already attached, a restored value that changes a widget's state fires the matching callback,
 * which stores the same value back. The header rows only show or hide their child panels. A
 * drag-reorderable tile list, built from the inner settingModel and RecyclerViewAdapter, can back
 * the recycler view.
 */
package com.app.suvidhagps.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.Extra.ItemMoveCallback;
import com.app.suvidhagps.R;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractFragment;
import com.app.suvidhagps.model.NotificationModel;
import com.app.suvidhagps.ui.activities.AppSettings;
import com.app.suvidhagps.utility.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;

public class SettingsFragment extends AbstractFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    private RelativeLayout rlHeaderMapSettings, rvNotificationSetting,rlSmsSettings;
    private LinearLayout llMapSettings, llNotificationChild;
    /**
     * Taken from getActivity() when the view is created, so it is null before onCreateViewPost has
     * run.
     */
    private Context context;
    private Switch switchEnableNotification;
    private Switch switchNotificationSound;
    private Switch switchNotificationVibrate;

    /**
     * Tiles for the recycler view. populateRecyclerView appends to it without clearing it first
     * and hands this same list to the adapter.
     */
    ArrayList<settingModel> settingList = new ArrayList<>();
    RecyclerViewAdapter mAdapter;
    private RecyclerView recyclerView;

    private RadioGroup radioGroupMap;

    NotificationModel notificationModel = new NotificationModel();

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container,

                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Setup is wrapped so that a missing view or a Config failure is only logged, and the
        // inflated layout is still returned.
        try {
            context = getActivity();
            // init must run before setCurrentSettings, because setCurrentSettings uses the
            // switches and radio group that init looks up.
            init(view);
            setCurrentSettings();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setCurrentSettings() {

        try {
            // setChecked fires onCheckedChanged only when it changes the switch's state, and that
            // callback writes the value back to Config unchanged.
            switchEnableNotification.setChecked(Config.isNotificationEnable());
            switchNotificationSound.setChecked(Config.isNotificationSoundOn());
            switchNotificationVibrate.setChecked(Config.isNotificationVibrateOn());
            setMapTypeSettings();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void init(View view) {
        try {
            rlHeaderMapSettings = view.findViewById(R.id.rlHeaderMapSettings);
            rvNotificationSetting = view.findViewById(R.id.rvNotificationSetting);

            llMapSettings = view.findViewById(R.id.llMapSettings);
            llNotificationChild = view.findViewById(R.id.llNotificationChild);

            rlSmsSettings = view.findViewById(R.id.rlSmsSettings);

            switchEnableNotification = view.findViewById(R.id.switchEnableNotification);
            switchNotificationSound = view.findViewById(R.id.switchNotificationSound);
            switchNotificationVibrate = view.findViewById(R.id.switchNotificationVibrate);


            radioGroupMap = view.findViewById(R.id.radioGroupMap);

            // The listener is registered before setCurrentSettings runs, so the initial check()
            // made by setMapTypeSettings is also routed through onCheckedChanged.
            radioGroupMap.setOnCheckedChangeListener(this);
            rlHeaderMapSettings.setOnClickListener(this);
            rvNotificationSetting.setOnClickListener(this);

            switchEnableNotification.setOnCheckedChangeListener(this);
            switchNotificationSound.setOnCheckedChangeListener(this);
            switchNotificationVibrate.setOnCheckedChangeListener(this);

            // Only looked up here. Its adapter and drag helper are attached in
            // populateRecyclerView.
            recyclerView = view.findViewById(R.id.recyclerView);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Each header toggles its own panel between VISIBLE and GONE. GONE, unlike INVISIBLE,
            // also frees the panel's space in the layout.
            switch (v.getId()) {
                case R.id.rlHeaderMapSettings:
                    if (llMapSettings.getVisibility() == View.VISIBLE) {
                        llMapSettings.setVisibility(View.GONE);
                    } else {
                        llMapSettings.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.rvNotificationSetting:
                    if (llNotificationChild.getVisibility() == View.VISIBLE) {
                        llNotificationChild.setVisibility(View.GONE);
                    } else {
                        llNotificationChild.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        try {
            switch (compoundButton.getId()) {
                case R.id.switchEnableNotification:
                    Config.setNotificationEnable(b);
                    break;
                case R.id.switchNotificationSound:
                    Config.setNotificationSoundOn(b);
                    break;
                case R.id.switchNotificationVibrate:
                    Config.setNotificationVibrateOn(b);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        try {
            // map type codes: 1001 normal, 1002 hybrid, 1003 terrain, 1004 satellite
            int mId = radioGroup.getCheckedRadioButtonId();
            // The checked id is read back from the group. A cleared group reports -1, which
            // matches no case, so Config keeps its current map type.
            switch (mId) {
                case R.id.rdbMapTerrain:
                    Config.setMapType(Constants.Map_Terrain_Type);
                    break;
                case R.id.rdbMapSatellite:
                    Config.setMapType(Constants.Map_Satellite_Type);
                    break;
                case R.id.rdbMapNormal:
                    Config.setMapType(Constants.Map_Normal_Type);
                    break;
                case R.id.rdbMapHybrid:
                    Config.setMapType(Constants.Map_Hybrid_Type);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does the reverse of the radio callback, mapping the stored map-type constant to its button.
     * A stored value outside the four constants selects the normal button. When that changes the
     * selection, the group listener fires and saves Map_Normal_Type, so an unknown value becomes
     * the normal type the first time the screen opens.
     */
    public void setMapTypeSettings() {
        try {
            switch (Config.getMapType()) {
                case Constants.Map_Terrain_Type:
                    radioGroupMap.check(R.id.rdbMapTerrain);
                    break;
                case Constants.Map_Satellite_Type:
                    radioGroupMap.check(R.id.rdbMapSatellite);
                    break;
                case Constants.Map_Normal_Type:
                    radioGroupMap.check(R.id.rdbMapNormal);
                    break;
                case Constants.Map_Hybrid_Type:
                    radioGroupMap.check(R.id.rdbMapHybrid);
                    break;
                default:
                    radioGroupMap.check(R.id.rdbMapNormal);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populateRecyclerView() {
        // Tiles are built in display order: GPS, power, speed, share location, nearby police,
        // go-to location, AC, fuel and door, each with a drawable from resources.
        settingModel gpsItem = new settingModel();
        gpsItem.setId("1");
        gpsItem.setName("GPS");
        gpsItem.setImage(getResources().getDrawable(R.mipmap.ic_gps_signal_green));
        settingList.add(gpsItem);

        settingModel powerItem = new settingModel();
        powerItem.setId("1");
        powerItem.setName("POWER");
        powerItem.setImage(getResources().getDrawable(R.mipmap.ic_battery_on));
        settingList.add(powerItem);

        settingModel speedItem = new settingModel();
        speedItem.setId("1");
        speedItem.setName("SPEED");
        speedItem.setImage(getResources().getDrawable(R.mipmap.ic_speedometer));
        settingList.add(speedItem);

        settingModel shareItem = new settingModel();
        shareItem.setId("1");
        shareItem.setName("SHARE LOCATION");
        shareItem.setImage(getResources().getDrawable(R.drawable.location_share));
        settingList.add(shareItem);

        settingModel policeItem = new settingModel();
        policeItem.setId("1");
        policeItem.setName("NEARBY POLICE");
        policeItem.setImage(getResources().getDrawable(R.drawable.police_station));
        settingList.add(policeItem);

        settingModel gotoItem = new settingModel();
        gotoItem.setId("1");
        gotoItem.setName("GOTO LOCATION");
        gotoItem.setImage(getResources().getDrawable(R.mipmap.ic_lat_long));
        settingList.add(gotoItem);

        settingModel acItem = new settingModel();
        acItem.setId("1");
        acItem.setName("AC");
        acItem.setImage(getResources().getDrawable(R.mipmap.ic_ac_off));
        settingList.add(acItem);

        settingModel fuelItem = new settingModel();
        fuelItem.setId("1");
        fuelItem.setName("FUEL");
        fuelItem.setImage(getResources().getDrawable(R.mipmap.ic_battery_off));
        settingList.add(fuelItem);

        settingModel doorItem = new settingModel();
        doorItem.setId("1");
        doorItem.setName("DOOR");
        doorItem.setImage(getResources().getDrawable(R.mipmap.ic_battery_off));
        settingList.add(doorItem);

        // The adapter holds settingList itself, so drag reordering changes this field's order
        // directly.
        mAdapter = new RecyclerViewAdapter(settingList);
        // The adapter implements ItemMoveCallback.ItemTouchHelperContract, so drag gestures can be
        // reported back through onRowMoved, onRowSelected and onRowClear.
        ItemMoveCallback callback = new ItemMoveCallback(mAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * Holds one tile: an id string, the label shown in txtTitle and the drawable shown in ivicon.
     */
    public class settingModel {
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        String id;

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

        String name;
        Drawable image;
    }


    /**
     * Binds settingModel tiles into cardview_row rows and applies drag reorders directly to the
     * list it was given.
     */
    public class RecyclerViewAdapter extends
            RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> implements
            ItemMoveCallback.ItemTouchHelperContract {

        private ArrayList<settingModel> data;
        // Provide a suitable constructor (depends on the kind of dataset)
        public RecyclerViewAdapter(ArrayList<settingModel> myDataset) {
            data = myDataset;
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView  mTitle;
            private ImageView ivicon;
            View rowView;

            /**
             * Caches the title and icon views once per inflated row, so onBindViewHolder does not
             * search the row again for each bind.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                rowView = itemView;


                mTitle = itemView.findViewById(R.id.txtTitle);
                ivicon = itemView.findViewById(R.id.ivicon);

            }
        }


        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardview_row, parent, false);

            return new MyViewHolder(itemView);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.mTitle.setText(data.get(position).getName());
            // The icon is set as the ImageView's background rather than its image source, so it is
            // stretched to the view's bounds.
            holder.ivicon.setBackground(data.get(position).getImage());


        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return data.size();
        }


        @Override
        public void onRowMoved(int fromPosition, int toPosition) {
            // Moves the item through adjacent swaps so that every row in between shifts by one
            // place. For example, a move from 1 to 4 swaps (1,2), (2,3) and (3,4), which leaves
            // the dragged item at 4 and the old items 2 to 4 at positions 1 to 3. An upward move
            // walks the same way in reverse.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(data, i , i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(data, i, i - 1);
                }
            }
            // A single notifyItemMoved matches the net effect of the swaps, so the RecyclerView
            // animates one row move instead of rebinding every row.
            notifyItemMoved(fromPosition, toPosition);



        }

        @Override
        public void onRowSelected(AppSettings.RecyclerViewAdapter.MyViewHolder myViewHolder) {

            // Highlights the row in orange while it is being dragged. onRowClear sets it back to
            // white once it is released.
            myViewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.orange));
        }

        @Override
        public void onRowClear(AppSettings.RecyclerViewAdapter.MyViewHolder myViewHolder) {

            myViewHolder.itemView.setBackgroundColor(Color.WHITE);
        }
    }

}
