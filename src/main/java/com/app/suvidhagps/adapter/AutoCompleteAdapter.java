/*
 * Supplies device suggestions to an auto-complete text field, showing each DeviceList by name and
 * matching typed text case-insensitively anywhere in that name. getView draws rows from items,
 * while nameFilter always searches tempItems, the full copy made in the constructor. A filter pass
 * builds a fresh suggestions list, and publishResults then clears the adapter and adds the matches
 * back one by one.
 */
package com.app.suvidhagps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.app.suvidhagps.R;
import com.app.suvidhagps.dto.vihicle_dao.DeviceList;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter<DeviceList> {
    Context context;
    int resource, textViewResourceId;
    /**
     * items is what getView reads, tempItems keeps every device for matching, and suggestions
     * holds the matches of the latest pass.
     */
    List<DeviceList> items, tempItems, suggestions;

    public AutoCompleteAdapter(Context context, int resource, int textViewResourceId, List<DeviceList> items) {
        super(context, resource, textViewResourceId, items);

        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // separate copy, so filtering still sees all items after the adapter list is cleared
        tempItems = new ArrayList<DeviceList>(items);
        suggestions = new ArrayList<DeviceList>();
    }

    /**
     * A layout is inflated only when no recycled view is passed in. A null entry, or a layout
     * without text1, leaves that view's old text in place.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.autocomplete_item, parent,
                    false);
        }
        DeviceList vehicle = items.get(position);

        if (vehicle != null) {
            TextView lblName = convertView
                    .findViewById(R.id.text1);
            if (lblName != null)
                lblName.setText(vehicle.getName());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The same nameFilter instance is returned on every call, so all callers share its
        // suggestions field.
        return nameFilter;
    }

    /**
     * Custom Filter implementation for custom suggestions we provide.
     */
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((DeviceList) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns a FilterResults with null values and count 0, which
            // publishResults ignores, so the shown list stays as it was.
            if (constraint != null) {
                // Each pass fills a new list and hands it over as the result values, so a later
                // pass does not change the list publishResults is still copying.
                suggestions = new ArrayList<DeviceList>();
                for (DeviceList vehicle : tempItems) {
                    // For example, typing "ab" matches "Abc" and "Cab" but not "Acb", because the
                    // whole typed text must appear in the name as one piece.
                    if (vehicle.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(vehicle);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                List<DeviceList> filterList = (ArrayList<DeviceList>) results.values;
                // With no match the list is emptied, so no previous entry stays shown.
                if (results != null && results.values != null) {
                    // notifyDataSetChanged runs inside the loop, so n matches cause n refreshes.
                    clear();
                    for (DeviceList vehicle : filterList) {
                        add(vehicle);
                        notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // A failure part way through is only printed, and any rows already added stay
                // shown.
                e.printStackTrace();
            }

        }
    };
}
