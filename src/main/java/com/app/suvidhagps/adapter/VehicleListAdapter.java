/*
 * Binds each DeviceList to a vehicle row and lets the user send lock and unlock commands from it.
 * The row shows name, addresses, ignition, speed, times and, on the nearby screen only, distance;
 * tapping it opens live tracking through the hosting DashBoardActivity. Three controls (llSwitch,
 * rllock, lllock) each open the same yes/no dialog. On yes, the item's isEngineOn value is flipped
 * in place and an Intent carrying "IMEI" and "ON" or "OFF" is sent. The switch sends it by
 * starting IgnitionService; the lock views pass it to sendLockCommand, whose REST callback calls
 * refereshInterface.refresh so the list can be reloaded.
 */
package com.app.suvidhagps.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.Extra.RefereshInterface;
import com.app.suvidhagps.R;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.SwitchButton;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.dto.vihicle_dao.DeviceList;
import com.app.suvidhagps.firebase.services.IgnitionService;
import com.app.suvidhagps.retroInterface.RestInterface;
import com.app.suvidhagps.ui.activities.DashBoardActivity;
import com.app.suvidhagps.ui.fragments.LiveSingleTrackingFragment;
import com.app.suvidhagps.ui.fragments.VehicleNearByMeFragment;
import com.app.suvidhagps.utility.Util;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The context given to this adapter must be a DashBoardActivity for row taps to work, because the
 * row click listener casts it to call setFragment.
 */
public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.VehicleHolder> {

    /**
     * Held by reference, not copied: binding reads items by position, and the lock handlers call
     * setIsEngineOn on those same objects, so the caller's list sees the flipped state.
     */
    private ArrayList<DeviceList> vehicleList;
    private Fragment fragment;
    /**
     * Used to inflate rows, resolve colors and strings, build dialogs and toasts, and start
     * IgnitionService, so it must stay valid while rows are on screen.
     */
    private Context context;
    public VehicleListAdapter(Context context,Fragment fragment, ArrayList<DeviceList> vehicleList,RefereshInterface refereshInterface) {
        this.vehicleList = vehicleList;
        this.fragment = fragment;
        this.context = context;
        this.refereshInterface=refereshInterface;
    }

    @Override
    public VehicleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        VehicleHolder holder = new VehicleHolder(inflater.inflate(R.layout.item_vehicle_list_row, parent, false));
        // Holders are never reused: each bind gets a freshly inflated row. The click listeners,
        // dialog closures and infinite animations attached during binding therefore belong to one
        // item only, at the cost of an inflate per row shown.
        holder.setIsRecyclable(false);
        return holder;
    }
        /**
         * Called with "1" after every lock command started by sendLockCommand, on both network
         * success and failure.
         */
        RefereshInterface refereshInterface;

    @Override
    public void onBindViewHolder(VehicleHolder holder, int position) {
        // Read outside the try below, so a position outside the list throws to RecyclerView
        // instead of being caught.
        DeviceList rawData = vehicleList.get(position);
        // One try covers the whole bind. An exception from any getter, such as a null address or
        // on/off value, is only printed and stops setup at that point. Views and listeners after
        // it then stay as inflated.
        try {
            int color = Util.getVehicleColor(context, rawData.getStatus());
            // A zero color from getVehicleColor means no status color applies, so the row keeps
            // its layout background.
            if (color != 0)
                holder.llItemVL.setBackground(Util.vehicleListOuter(color));

            holder.txtVehicleName.setText(rawData.getName());
            // Calls isEmpty directly, so a null address throws into the catch and the rest of the
            // row, including every click listener, is left unset.
            if (rawData.getLastKnowAddress().isEmpty()) {
                holder.lllastknown.setVisibility(View.GONE);
            } else {
                holder.lllastknown.setVisibility(View.VISIBLE);

            }

            if (rawData.getCurrentKnowAddress().isEmpty()) {
                holder.llcurrentaddres.setVisibility(View.GONE);
            } else {
                holder.llcurrentaddres.setVisibility(View.VISIBLE);

            }

           holder.txtCurrentAddress.setText(rawData.getCurrentKnowAddress());
            holder.txtLastAddress.setText(rawData.getLastKnowAddress());

            holder.txtIgnition.setText(rawData.getIgnition());

            // Hidden first and shown only for a non-empty name; TextUtils.isEmpty treats null like
            // "", so both keep the line hidden.
            holder.txtOwnerName.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(rawData.getOwnerName())) {
                holder.txtOwnerName.setVisibility(View.VISIBLE);
                holder.txtOwnerName.setText(rawData.getOwnerName());
            }
            holder.txtSpeed.setText(rawData.getSpeed());
            holder.txtVehicleDatetime.setText(Util.changeFormat(rawData.getDateTime()));
            holder.txtStatusTime.setText(rawData.getStatusTime());

            // Distance appears only when the hosting fragment is VehicleNearByMeFragment. For
            // example, 3.14159 becomes "3.14 km". String.format uses the default locale, so the
            // decimal separator can be a comma.
            holder.llDistance.setVisibility(View.GONE);
            if (fragment instanceof VehicleNearByMeFragment) {
                holder.llDistance.setVisibility(View.VISIBLE);
                holder.txtDistance.setText(String.format("%.2f", rawData.getDistanceFromMe()) + " km");
            }

            holder.llItemVL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This local shadows the adapter's fragment field inside the listener. The
                    // listener runs on tap, outside the bind's try, so a context that is not a
                    // DashBoardActivity throws there.
                    LiveSingleTrackingFragment fragment = new LiveSingleTrackingFragment();
                    fragment.setVehicleIMEI(rawData.getImei(), "1");
                    ((DashBoardActivity) context).setFragment(fragment, context.getString(R.string.live_tracking), true);
                }
            });

            resetColor(holder);
                // 1 shows the unlocked state (switch on, unlock icon, green "UnLock") and 0 the
                // locked state (switch off, lock icon, red "Lock"). Any other value leaves these
                // views as inflated.
                if (rawData.getIsEngineOn() == 1) {
                    holder.switchButton.setChecked(true);
                    holder.txtstatus.setText("UnLock");
                    holder.lock.setVisibility(View.GONE);
                    holder.unlock.setVisibility(View.VISIBLE);
                    holder.tvlock.setText("UnLock");
                    holder.txtstatus.setTextColor(Color.parseColor("#FF046B60"));
                } else if (rawData.getIsEngineOn() == 0) {
                    holder.switchButton.setChecked(false);
                    holder.txtstatus.setText("Lock");
                    holder.lock.setVisibility(View.VISIBLE);
                    holder.unlock.setVisibility(View.GONE);
                    holder.tvlock.setText("Lock");
                    holder.txtstatus.setTextColor(Color.RED);
                }
            holder.llSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Intent is built before the dialog so the yes handler can add the "data"
                    // extra to it. Each tap creates a new Intent and dialog, so earlier taps never
                    // share extras.
                    Intent intent = new Intent(context, IgnitionService.class);
                    intent.putExtra("IMEI", rawData.getImei());
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_confirmation_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Button btnYes = dialog.findViewById(R.id.btnok);
                    Button btnNo = dialog.findViewById(R.id.btno);
                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                                    // The state is read when yes is pressed, not at bind time.
                                    // Pressing yes twice without a rebind therefore alternates: 0
                                    // becomes 1 and sends "ON", then 1 becomes 0 and sends "OFF".
                                    if (rawData.getIsEngineOn() == 0) {
                                        rawData.setIsEngineOn(1);
                                        intent.putExtra("data", "ON");
                                        holder.switchButton.setChecked(true);
                                    } else {
                                        rawData.setIsEngineOn(0);
                                        intent.putExtra("data", "OFF");
                                        holder.switchButton.setChecked(false);
                                    }
                            dialog.cancel();
                            // The switch path starts IgnitionService directly instead of calling
                            // sendLockCommand, so no refresh follows it. The toast is shown
                            // immediately, before any result is known.
                            context.startService(intent);
                            Toast.makeText(context, "Command sent successfully.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    dialog.show();
                }
            });
            // One infinitely repeating shake animation is shared by both icons; only the icon left
            // visible by the state above is seen moving.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
            animation.setRepeatCount(Animation.INFINITE);
            holder.lock.startAnimation(animation);
            holder.unlock.startAnimation(animation);


            // rllock and lllock install the same handler. The dialog text follows the current
            // state: 1 asks to Lock, anything else asks to UnLock.
            holder.rllock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, IgnitionService.class);
                    intent.putExtra("IMEI", rawData.getImei());
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_confirmation_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Button btnYes = dialog.findViewById(R.id.btnok);
                    Button btnNo = dialog.findViewById(R.id.btno);
                    TextView tvMessage = dialog.findViewById(R.id.tvmessage);
                    if (rawData.getIsEngineOn() == 1) {
                        tvMessage.setText("Are you sure you would like to Lock vehicle ?");
                    } else {
                        tvMessage.setText("Are you sure you would like to UnLock vehicle ?");
                    }
                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                        }
                    });
                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This flips the state like the switch path but updates only the icons
                            // and label. switchButton and txtstatus keep their bound values until
                            // a refresh rebinds the row.
                            if (rawData.getIsEngineOn() == 0) {
                                rawData.setIsEngineOn(1);
                                intent.putExtra("data", "ON");

                                holder.lock.setVisibility(View.GONE);
                                holder.unlock.setVisibility(View.VISIBLE);
                                holder.tvlock.setText("UnLock");
                            } else {
                                rawData.setIsEngineOn(0);
                                intent.putExtra("data", "OFF");

                                holder.lock.setVisibility(View.VISIBLE);
                                holder.unlock.setVisibility(View.GONE);
                                holder.tvlock.setText("lock");
                            }
                            dialog.cancel();
                            // sendLockCommand reads the "IMEI" and "data" extras back out of this
                            // Intent, so both must be put before this call.
                            sendLockCommand(intent);
                            Toast.makeText(context, "Command sent successfully.", Toast.LENGTH_SHORT).show();

                        }


                    });
                    dialog.show();
                }
            });

            // An on/off value of "0" dims the lock controls to half opacity and disables them, and
            // a disabled view delivers no clicks even with a listener attached. Any other value
            // restores them; a null value throws into the catch before lllock gets its listener.
            if (rawData.getOnOffButton().equals("0")){

                holder. lllock.setAlpha(0.5f);
                holder. lllock.setEnabled(false);
                holder.rllock.setEnabled(false);
            }else{

                holder. lllock.setAlpha(1.0f);
                holder. lllock.setEnabled(true);
                holder.rllock.setEnabled(true);
            }
            // Same confirmation and command flow as rllock, attached to the outer layout so a tap
            // anywhere on it works.
            holder. lllock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, IgnitionService.class);
                    intent.putExtra("IMEI", rawData.getImei());
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_confirmation_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Button btnYes = dialog.findViewById(R.id.btnok);
                    Button btnNo = dialog.findViewById(R.id.btno);
                    TextView tvMessage = dialog.findViewById(R.id.tvmessage);
                    if (rawData.getIsEngineOn() == 1) {
                        tvMessage.setText("Are you sure you would like to Lock vehicle ?");
                    } else {
                        tvMessage.setText("Are you sure you would like to UnLock vehicle ?");
                    }
                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (rawData.getIsEngineOn() == 0) {
                                rawData.setIsEngineOn(1);

                                intent.putExtra("data", "ON");
                                holder.lock.setVisibility(View.GONE);
                                holder.unlock.setVisibility(View.VISIBLE);
                                holder.tvlock.setText("UnLock");
                            } else {
                                rawData.setIsEngineOn(0);

                                intent.putExtra("data", "OFF");
                                holder.lock.setVisibility(View.VISIBLE);
                                holder.unlock.setVisibility(View.GONE);

                                holder.tvlock.setText("lock");
                            }

                            dialog.cancel();
                            sendLockCommand(intent);
                            Toast.makeText(context, "Command sent successfully.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    dialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetColor(VehicleHolder holder) {
    }
    private void sendSMS(String deviceId, String message) {
        try {
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO  , Uri.parse("smsto:"+deviceId));
            smsIntent.putExtra("sms_body", message);
            context.startActivity(smsIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }   @Override
    public int getItemCount() {
        // The count follows the shared list at call time, so the caller must notify the adapter
        // after changing that list.
        return vehicleList.size();
    }

    /**
     * Caches the row views once. Each field type must match the view type in
     * item_vehicle_list_row, or construction throws.
     */
    static class VehicleHolder extends RecyclerView.ViewHolder {
        public LinearLayout llItemVL, llDistance,lllock,lllastknown,llcurrentaddres;
        public TextView txtVehicleName, txtVehicleDatetime, txtCurrentAddress, txtOwnerName, txtLastAddress, txtStatusTime, txtDistance, txtSpeed, txtIgnition;
        public TextView txtstatus;
        public ImageView lock,unlock;
        public TextView tvlock;
        public LinearLayout llSwitch;
        public SwitchButton switchButton;
        public TextView txtSwitchLeft,txtSwitchRight;

        public RelativeLayout rllock;

        public VehicleHolder(View itemView) {
            super(itemView);
            llItemVL = itemView.findViewById(R.id.llItemVL);
            txtVehicleName = itemView.findViewById(R.id.txtVehicleName);
            txtVehicleDatetime = itemView.findViewById(R.id.txtVehicleDatetime);
            txtCurrentAddress = itemView.findViewById(R.id.txtCurrentAddress);
            txtOwnerName = itemView.findViewById(R.id.txtOwnerName);
            txtLastAddress = itemView.findViewById(R.id.txtLastAddress);
            txtStatusTime = itemView.findViewById(R.id.txtStatusTime);
            txtIgnition = itemView.findViewById(R.id.txtIgnition);
            txtSpeed = itemView.findViewById(R.id.txtSpeed);
            llDistance = itemView.findViewById(R.id.llDistance);
            lllastknown=itemView.findViewById(R.id.lllastknown);
            llcurrentaddres=itemView.findViewById(R.id.llcurrentaddres);
            txtDistance = itemView.findViewById(R.id.txtDistance);
            switchButton = itemView.findViewById(R.id.switchButton);
            llSwitch = itemView.findViewById(R.id.llSwitch);
            txtSwitchLeft = itemView.findViewById(R.id.txtSwitchLeft);
            txtSwitchRight = itemView.findViewById(R.id.txtSwitchRight);
            txtstatus = itemView.findViewById(R.id.txtstatus);
            rllock = itemView.findViewById(R.id.rllock);
            lock = itemView.findViewById(R.id.lock);
            unlock = itemView.findViewById(R.id.unlock);
            tvlock = itemView.findViewById(R.id.tvlock);
            lllock=itemView.findViewById(R.id.lllock);
            // Fixes llSwitch at 62×38 dp, converted to pixels. The cast requires llSwitch's parent
            // to be a FrameLayout, or creating any holder throws. Changing the params object
            // before the row's first layout lets that layout use the new size.
            int maxwidth = SwitchButton.dp2pxInt(62);
            int maxheight = SwitchButton.dp2pxInt(38);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llSwitch.getLayoutParams();
            lp.width = maxwidth;
            lp.height = maxheight;

        }
    }

    /**
     * Turns an Intent built by the lock handlers into an asynchronous API request. The body has
     * user_id from Config, type "ON" or "OFF", and imei. Env.appContext must be the GpsTracking
     * application. Any exception before enqueue is only printed, and then no refresh happens.
     */
    public void sendLockCommand(Intent intent) {
        try {

            RestInterface api_interface = ((GpsTracking) Env.appContext).getApiService();
            String imei = intent.getExtras().getString("IMEI");

            String data = intent.getExtras().getString("data");
            Map<String, String> input = new HashMap<>();
            input.put("user_id", Config.getUserId());
            input.put("type", data);
            input.put("imei", imei);
            api_interface.sendMessage(input).enqueue(new Callback<JsonElement>() {

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    System.out.println();
                    refereshInterface.refresh("1");

                }

                // A network failure refreshes too, so the row shows the server's state again
                // instead of its locally flipped one.
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    call.cancel();
                    refereshInterface.refresh("1");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
