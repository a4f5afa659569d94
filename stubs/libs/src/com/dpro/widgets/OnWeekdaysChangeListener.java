// Stand-in for the WeekdaysPicker widget library: it is not served by any repository this build can reach.
package com.dpro.widgets;

import android.view.View;

import java.util.List;

public interface OnWeekdaysChangeListener {

    void onChange(View view, int clickedDayOfWeek, List<Integer> selectedDays);
}
