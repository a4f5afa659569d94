/*
 * Fetches the current user's schedule locks from the server and lists them, switching between the
 * list and an empty-state panel. Schedule_lock_ListApi sends a map holding only the user id
 * through Retrofit, with a blocking loader dialog shown while it runs. Its callback builds a new
 * adapter over the returned rows. The inner adapter binds each row's times, name, imei and active
 * flag, and tapping a row opens ScheduleLockDetailNew with that row's index. The request is sent
 * from onCreate and again from every onResume, so coming back from the detail screen reloads the
 * list.
 */
package com.app.suvidhagps.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
import com.app.suvidhagps.model.ScheduleLoctListModel;
import com.app.suvidhagps.retroInterface.Apis;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Schedule_lock_List extends AppCompatActivity {
    private ImageView ivback;
     private CardView cardheader;
    private RecyclerView rvScheduleLocks;
    private LinearLayout no_data_found;

    /**
     * Replaced by the server's list on each non-empty success, and the adapter reads this same
     * list object.
     */
    List<ScheduleLoctListModel.Data> dataList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_lock__list);
        initView();
    }

    private void initView() {
        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cardheader = findViewById(R.id.cardheader);
        no_data_found = findViewById(R.id.no_data_found);
        rvScheduleLocks = findViewById(R.id.rvVehiclesList);

        // The request body carries a single entry, user_id, read from Config at the moment of the
        // call.
        Map<String,String> map=new HashMap<>();
        map.put("user_id", Config.getUserId());
        Schedule_lock_ListApi(map);
    }

    /**
     * The loader cannot be cancelled, so the screen stays blocked until the call ends, and both
     * callbacks dismiss it before touching any view. Retrofit delivers these callbacks on the main
     * thread, which lets them update views directly.
     */
    public void Schedule_lock_ListApi(Map<String,String> map){

        Log.d("devtag","dfgdsfgdfg");
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        Apis.getAPIService().get_schedule_lock_data(map).enqueue(new Callback<ScheduleLoctListModel>() {
            @Override
            public void onResponse(Call<ScheduleLoctListModel> call, Response<ScheduleLoctListModel> response) {
                dialog.dismiss();
                // body() is null when the server answers with a non-2xx status or an empty body,
                // and that case goes to the generic snackbar branch.
                ScheduleLoctListModel scheduleLoctListModel=response.body();
                if (scheduleLoctListModel!=null){
                    // success is compared as text, so only the exact string "true" counts; any
                    // other value shows the empty panel, just as a zero-length list does.
                    if (scheduleLoctListModel.getSuccess().equals("true")){
                        if (scheduleLoctListModel.getData().size()>0){
                            // clear() empties the list the previous adapter still holds before the
                            // field is pointed at the new server list. A fresh adapter is then set
                            // on every load rather than the old one being notified.
                            dataList.clear();
                            dataList=scheduleLoctListModel.getData();
                            rvScheduleLocks.setVisibility(View.VISIBLE);
                            no_data_found.setVisibility(View.GONE);
                            rvScheduleLocks.setAdapter(new Schedule_lock_ListAdapter(Schedule_lock_List.this,dataList));
                        }else {
                           rvScheduleLocks.setVisibility(View.GONE);
                            no_data_found.setVisibility(View.VISIBLE);
                        }
                    }else {
                        rvScheduleLocks.setVisibility(View.GONE);
                        no_data_found.setVisibility(View.VISIBLE);
                    }
                }else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<ScheduleLoctListModel> call, Throwable t) {
                // On a network or parse failure the views keep whatever they showed before, and
                // the error is shown.
                dialog.dismiss();
                showmessage(""+t.getMessage());
                Log.d("response","gh"+t.getMessage());
            }
        });
    }

    /**
     * Shows a long snackbar on the activity's content view; tapping CLOSE just dismisses it,
     * because the action listener does nothing.
     */
    public void showmessage(String message) {
        Snackbar snack = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snack.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onCreate request on every resume, so the rows pick up changes made on other
        // screens.
        Map<String,String> map=new HashMap<>();
        map.put("user_id", Config.getUserId());
        Schedule_lock_ListApi(map);
    }

    /**
     * Works on the list it was given without copying it, so getItemCount follows that list's size.
     */
    public class Schedule_lock_ListAdapter extends RecyclerView.Adapter<Schedule_lock_ListAdapter.MyViewHolder>{
        Context context;
        List<ScheduleLoctListModel.Data> lists;

        private LayoutInflater mInflater;

        public Schedule_lock_ListAdapter(Context context,List<ScheduleLoctListModel.Data> lists){
            this.context=context;
            this.lists=lists;
        }

        @Override
        public Schedule_lock_ListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(Schedule_lock_List.this).inflate(R.layout.cardmy_schedule_list, parent,false);
            return new Schedule_lock_ListAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int i) {
            // For example, a start of 09:00 and an end of 17:00 produce "Start time:09:00 | End
            // time:17:00".
            holder.txtTimes.setText("Start time:"+lists.get(i).getStart_time()+" | "+"End time:"+lists.get(i).getEnd_time());
            holder.txtName.setText(lists.get(i).getName());
            holder.txtImei.setText(lists.get(i).getImei());

            // Only the exact lowercase string "active" shows a green "Active"; any other value,
            // including "Active", shows a red "Not Active".
            if (lists.get(i).getActive().equals("active"))
            {
                holder.tvlock.setText("Active");
                holder.tvlock.setTextColor(Color.GREEN);
            }
            else
            {
                holder.tvlock.setText("Not Active");
                holder.tvlock.setTextColor(Color.RED);
            }

            // The listener captures the row index i and sends it as the string extra "position",
            // so the third row sends "2".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Schedule_lock_List.this,ScheduleLockDetailNew.class)
                            .putExtra("position",""+i));
                }
            });
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Looks up the four text views once per inflated row, so binding does not search the
         * layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView txtImei,txtName, txtTimes,tvlock;

            public MyViewHolder(View v) {
                super(v);
                txtImei = v.findViewById(R.id.txtVehicleName);
                txtName = v.findViewById(R.id.txtVehicleDatetime);
                txtTimes = v.findViewById(R.id.txtOwnerName);
                tvlock = v.findViewById(R.id.tvlock);
            }
        }
    }
}
