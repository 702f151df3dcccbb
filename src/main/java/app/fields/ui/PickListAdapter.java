/*
 * Backs a single-choice list built from a string map. keys holds the row labels and getValueAt
 * returns the value paired with a row. In value mode (useValuesMode, or setData after it) the
 * map's values become the labels and its keys become the returned values. Each row shows the label
 * through FilterJsonUtils.getComparatorLabel. The current choice appears as a radio drawable for
 * the "radiochoice" type and as a highlighted background otherwise, and a colour swatch from
 * colorMap appears for the "picklist" type.
 */
package app.fields.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.analytics3.ZennonixTracker;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import java.util.HashMap;

public class PickListAdapter extends BaseAdapter {

    /**
     * Built from HashMap iteration, so the row order is the map's unspecified order, not insertion
     * order.
     */
    public String[] keys = null;
    /**
     * Set only by setData and useValuesMode, and read only in value mode. It lines up index by
     * index with keys because a HashMap's keySet and values iterate in the same order.
     */
    public String[] values = null;
    public boolean valueMode;
    /**
     * -1 means no position is chosen; getSelectedValue then returns an empty string.
     */
    public int selectedPosition = -1;
    /**
     * Compared against getValueAt(position), so it must hold the value side of the pair, not the
     * displayed label.
     */
    public String selectedId = null;

    public final LayoutInflater inflater;
    public final HashMap<String, String> dataSource;
    public HashMap<String, String> colorMap = new HashMap<>();
    public String dataType;

    /**
     * The caller's map is kept by reference, not copied. setData later clears and refills that
     * same map object.
     */
    public PickListAdapter(Activity ac, HashMap<String, String> dataSource, String dataType) {
        this.dataSource = dataSource;
        if (dataSource != null) {
            keys = dataSource.keySet().toArray(new String[dataSource.size()]);
        }
        inflater = ac.getLayoutInflater();
        this.dataType = dataType;
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public String getItem(int position) {
        if (keys != null) {
            return (keys[position]);
        }
        return "";
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers identify rows by position or value.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                // Inflated without a parent, and recycled rows are reused as they are. That is why
                // every branch below sets the drawable, background and swatch visibility
                // explicitly, so no stale state carries over.
                convertView = inflater.inflate(R.layout.single_pick_list_item, null);
            }
            View item = convertView.findViewById(android.R.id.text1);
            try {
                String key = getItem(position);
                String keyForDisplay = FilterJsonUtils.getComparatorLabel(key);
                ((TextView) item).setText(keyForDisplay);
                if (dataType != null && dataType.equals("radiochoice")) {
                    // For "radiochoice" a row is marked if either the chosen position or the
                    // chosen id matches, so either selection style works.
                    if (position == selectedPosition || (getSelectedId() != null && getSelectedId().equals(getValueAt(position)))) {
                        ((TextView) item).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.radio_selected, 0, 0, 0);
                    } else {
                        ((TextView) item).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.radio_not_selected, 0, 0, 0);
                    }
                }else{
                    // For the other types only an id match highlights the row; selectedPosition is
                    // ignored here.
                    if (getSelectedId() != null && getSelectedId().equals(getValueAt(position))) {
                        convertView.setBackgroundColor(FSM.instance.getResources().getColor(R.color.selected_text_background));
                    }else {
                        convertView.setBackgroundColor(FSM.instance.getResources().getColor(com.zoho.im.sdk.R.color.white));
                    }
                }
                CardView colorView = (CardView) convertView.findViewById(R.id.spinner_last_color);
                if (dataType != null && dataType.equals("picklist")) {
                    try {
                        // The swatch is hidden when no colour is mapped for this row's key.
                        // Color.parseColor throws on a malformed colour string, and the catch
                        // below also hides the swatch in that case.
                        if (colorMap == null || colorMap.isEmpty() || !colorMap.containsKey(key)) {
                            colorView.setVisibility(View.GONE);
                        } else {
                            if (colorView != null) {
                                colorView.setCardBackgroundColor(Color.parseColor(colorMap.get(key)));
                                colorView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        colorView.setVisibility(View.GONE);
                    }
                } else {
                    colorView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // Return the row view so it can be displayed.
        return convertView;
    }

    /**
     * method to return the selected data
     *
     * @return the value at the selected position, or an empty string if nothing is selected
     */
    public String getSelectedValue() {
        if (selectedPosition != -1) {
            return getValueAt(selectedPosition);
        }
        return "";
    }

    public String getSelectedId() {
        return selectedId;
    }

    public String getValueAt(int position) {
        if (keys != null) {
            if (valueMode) {
                // Example: for the map {"1": "Open"}, normal mode gives label "1" and value
                // "Open". After useValuesMode, the label is "Open" and getValueAt returns "1".
                return (values[position]);
            } else {
                return dataSource.get(keys[position]);
            }
        }
        return "";
    }

    public void setData(HashMap<String, String> dataSource) {
        this.dataSource.clear();
        this.dataSource.putAll(dataSource);
        // Honours a value mode already set, so labels stay the map's values after a refresh.
        // values is always rebuilt from the keys.
        keys = valueMode ? dataSource.values().toArray(new String[dataSource.size()])
                : dataSource.keySet().toArray(new String[dataSource.size()]);
        values = dataSource.keySet().toArray(new String[dataSource.size()]);
        notifyDataSetChanged();
    }

    /**
     * Use this one when the list must redraw. setSelectedPosition only stores the index.
     */
    public void selectPosition(int pos) {
        setSelectedPosition(pos);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    public void setSelectedId(String selectedPickId) {
        selectedId = selectedPickId;
    }

    /**
     * remove the key part from the ui and make it entirely processable in the value mode
     */
    public void useValuesMode() {
        // Switches the arrays but does not call notifyDataSetChanged. Call it before the adapter
        // is attached, or refresh afterwards.
        if (dataSource != null) {
            valueMode = true;
            keys = dataSource.values().toArray(new String[dataSource.size()]);
            values = dataSource.keySet().toArray(new String[dataSource.size()]);
        }
    }

}
