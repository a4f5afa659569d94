package com.app.suvidhagps.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.suvidhagps.AddGpsDevice.AddGpsDevicefrag;
import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractAppCompatActivity;
import com.app.suvidhagps.dto.VehiclesStatusRawDao;
import com.app.suvidhagps.ui.fragments.Customer_Support;
import com.app.suvidhagps.ui.fragments.DashboardFragment;
import com.app.suvidhagps.ui.fragments.LiveMultiTrackingFragment;
import com.app.suvidhagps.ui.fragments.NotificationFragment;
import com.app.suvidhagps.ui.fragments.ReportFragment;
import com.app.suvidhagps.ui.fragments.SettingsFragment;
import com.app.suvidhagps.ui.fragments.TravelSummeryFragment;
import com.app.suvidhagps.ui.fragments.VehicleHistoryFragment;
import com.app.suvidhagps.ui.fragments.VehicleNearByMeFragment;
import com.app.suvidhagps.ui.fragments.VehiclesListFragment;

import java.util.Observable;

/**
 * Home screen. It hosts every fragment in its container, starting with DashboardFragment, and
 * reaches the other screens through its options menu.
 */
public class DashBoardActivity extends AbstractAppCompatActivity {

    private static final String DASHBOARD = "Dashboard";
    /**
     * Menu titles; each item's id is its index here.
     */
    private static final String[] MENU_TITLES = {DASHBOARD, "Vehicle list", "Live map", "History",
            "Notifications", "Reports", "Travel summary", "Near me", "Settings", "App settings",
            "Customer support", "Support message", "Schedule locks", "Insurance", "Logout"};

    /**
     * Latest fleet status, set by DashboardFragment and read by the vehicle list screens.
     */
    public VehiclesStatusRawDao vehiclesStatusRawDao;
    /**
     * Strip above the container. DashboardFragment hides it; it shows again whenever the back
     * stack is empty, that is when the dashboard is back.
     */
    public static LinearLayout linearLayout;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dash_board);
        linearLayout = findViewById(R.id.llDashboardTop);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Each back-stack entry is named with its title, so the title follows Back too.
                FragmentManager fragmentManager = getSupportFragmentManager();
                int count = fragmentManager.getBackStackEntryCount();
                linearLayout.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                setTitle(count == 0 ? DASHBOARD : fragmentManager.getBackStackEntryAt(count - 1).getName());
            }
        });
        if (savedInstanceState == null) {
            setFragment(new DashboardFragment(), DASHBOARD, false);
        }
    }

    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    /**
     * Shows fragment in the container. With addToBackStack, Back returns to the previous screen.
     */
    public void setFragment(Fragment fragment, String title, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(title);
        }
        transaction.commit();
        setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU_TITLES.length; i++) {
            menu.add(Menu.NONE, i, i, MENU_TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String title = item.getItemId() < MENU_TITLES.length ? MENU_TITLES[item.getItemId()] : null;
        switch (item.getItemId()) {
            case 0:
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            case 1:
                // All vehicles, as the dashboard's total opens them: "select all" needs a colour.
                VehiclesListFragment vehiclesListFragment = new VehiclesListFragment();
                vehiclesListFragment.setColorName("black");
                setFragment(vehiclesListFragment, title, true);
                break;
            case 2:
                setFragment(new LiveMultiTrackingFragment(), title, true);
                break;
            case 3:
                setFragment(new VehicleHistoryFragment(), title, true);
                break;
            case 4:
                // No vehicle IMEI set, so the notifications of all vehicles are listed.
                setFragment(new NotificationFragment(), title, true);
                break;
            case 5:
                setFragment(new ReportFragment(), title, true);
                break;
            case 6:
                setFragment(new TravelSummeryFragment(), title, true);
                break;
            case 7:
                setFragment(new VehicleNearByMeFragment(), title, true);
                break;
            case 8:
                setFragment(new SettingsFragment(), title, true);
                break;
            case 9:
                startActivity(new Intent(this, AppSettings.class));
                break;
            case 10:
                setFragment(new Customer_Support(), title, true);
                break;
            case 11:
                startActivity(new Intent(this, CustomerSupport.class));
                break;
            case 12:
                startActivity(new Intent(this, Schedule_lock_List.class));
                break;
            case 13:
                // The fuller of the two insurance forms: its expiry date cannot precede the
                // registration date, and it reports a failed request.
                setFragment(new AddGpsDevicefrag(), title, true);
                break;
            case 14:
                Config.clearPreferences();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
