// Stand-in for the WeekdaysPicker widget library: it is not served by any repository this build can reach.
package com.dpro.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of day toggles keyed by java.util.Calendar day numbers (1 = Sunday ... 7 = Saturday),
 * Sunday first unless setCustomDays gives another order. A tap toggles the day and reports the
 * selection; setting days from code reports nothing.
 */
public class WeekdaysPicker extends LinearLayout {

    private static final int SELECTED_COLOR = 0xff3f51b5;
    private OnWeekdaysChangeListener listener;

    public WeekdaysPicker(Context context) {
        super(context);
        init();
    }

    public WeekdaysPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        LinkedHashMap<Integer, Boolean> days = new LinkedHashMap<>();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            days.put(day, false);
        }
        setCustomDays(days);
    }

    /**
     * Rebuilds the row with the map's days in its iteration order, selected where the value is true.
     */
    public void setCustomDays(LinkedHashMap<Integer, Boolean> days) {
        removeAllViews();
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (Map.Entry<Integer, Boolean> entry : days.entrySet()) {
            final TextView dayView = new TextView(getContext());
            dayView.setTag(entry.getKey());
            dayView.setText(names[entry.getKey()]);
            dayView.setGravity(Gravity.CENTER);
            dayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mark(dayView, !dayView.isSelected());
                    if (listener != null) {
                        listener.onChange(WeekdaysPicker.this, (Integer) dayView.getTag(), getSelectedDays());
                    }
                }
            });
            mark(dayView, Boolean.TRUE.equals(entry.getValue()));
            addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setSelectedDays(List<Integer> selectedDays) {
        for (int i = 0; i < getChildCount(); i++) {
            mark((TextView) getChildAt(i), selectedDays.contains(getChildAt(i).getTag()));
        }
    }

    /**
     * Selected day numbers in row order.
     */
    public List<Integer> getSelectedDays() {
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selected.add((Integer) getChildAt(i).getTag());
            }
        }
        return selected;
    }

    public void setOnWeekdaysChangeListener(OnWeekdaysChangeListener listener) {
        this.listener = listener;
    }

    private void mark(TextView dayView, boolean selected) {
        dayView.setSelected(selected);
        dayView.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
        dayView.setTextColor(selected ? Color.WHITE : Color.GRAY);
    }
}
