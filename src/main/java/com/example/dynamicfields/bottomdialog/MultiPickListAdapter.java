/*
 * Checkbox list adapter for picking several string values, built either from a list of values or
 * from a map of value to display label. The rows are the values, and the map, when present, only
 * changes the text shown. Selection lives in one list that setSelected copies in and the checkbox
 * listeners edit in place, so setSelected must run before rows are bound. Tapping a row toggles
 * its checkbox, which goes through the same listener.
 */
package com.example.dynamicfields.bottomdialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.dynamicfields.ErrorResponse;
import com.example.dynamicfields.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiPickListAdapter extends BaseAdapter {

    /**
     * Row values in display order; with the map constructor these are the map's keys.
     */
    private final ArrayList<String> mDataSource;
    /**
     * Null when built from a list, so display text falls back to the raw value.
     */
    private final HashMap<String,String> mDataSourceMap;
    private final LayoutInflater layoutInflater;
    private final int layoutDetail;
    /**
     * Holds the values currently checked, compared by string equality.
     */
    private ArrayList<String> selectedList;

    public MultiPickListAdapter(Activity context, int dLayout, ArrayList<String> dataSource) {
        mDataSourceMap = null;
        mDataSource = dataSource;
        layoutInflater = context.getLayoutInflater();
        layoutDetail = dLayout;
    }

    /**
     * Refills the list in place; with the list constructor this is the caller's own list, so the
     * caller sees the change.
     */
    public void updateDataSource(ArrayList<String> newData){
        mDataSource.clear();
        mDataSource.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public String getItem(int position) {
        return mDataSource.get(position);
    }

    /**
     * The stored map is refreshed only when the adapter was built from a map; the rows become the
     * new keys in HashMap iteration order.
     */
    public void updateDataSource(HashMap<String,String> newData){
        if (this.mDataSourceMap != null) {
            this.mDataSourceMap.clear();
            this.mDataSourceMap.putAll(newData);
        }
        mDataSource.clear();
        mDataSource.addAll(newData.keySet());
        notifyDataSetChanged();
    }

    public MultiPickListAdapter(Activity context, int dLayout, HashMap<String,String> dataSource) {
        mDataSourceMap = dataSource;
        // Row order follows the HashMap's key order, which is not the insertion order.
        mDataSource = new ArrayList<>(dataSource.keySet());
        layoutInflater = context.getLayoutInflater();
        layoutDetail = dLayout;
    }

    /**
     * Returns the mapped label when one exists, otherwise the value itself.
     */
    private String getDisplayText(String actualValue) {
        if (mDataSourceMap != null) {
            String lookupValue = mDataSourceMap.get(actualValue);
            if (lookupValue != null) {
                return lookupValue;
            }
        }
        return actualValue;
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the live list, which keeps changing as boxes are toggled.
     */
    public ArrayList<String> getSelected() {
        return selectedList;
    }

    public void setSelected(ArrayList<String> list) {
        // Copied, so later toggles never change the caller's list.
        this.selectedList = new ArrayList<>(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup vg) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(layoutDetail, null);
        }

        try {

            CheckBox check = convertView.findViewById(R.id.check);
            TextView value = convertView.findViewById(R.id.value);

            final String lookupValue = getItem(position);

            value.setText(getDisplayText(lookupValue));

            // The old listener is removed first; otherwise setChecked on a recycled row would fire
            // the previous row's listener and change its selection.
            check.setOnCheckedChangeListener(null);
            check.setChecked(selectedList.contains(lookupValue));

            check.setOnCheckedChangeListener((cb, checkValue) -> {
                if(checkValue)
                {
                    // Guards against adding the same value twice.
                    if(!selectedList.contains(lookupValue)) {
                        selectedList.add(lookupValue);
                    }
                }
                else{
                    selectedList.remove(lookupValue);
                }
            });

            // Row taps toggle the checkbox.
            convertView.setOnClickListener(v -> check.setChecked(!check.isChecked()));
        } catch (Exception e) {
            // A failed bind is logged and the row is returned unbound.
            ErrorResponse.printErrorResponse(e);
        }
        return convertView;
    }
}
