/*
 * Drop-down adapter over a LinkedHashMap whose keys are the shown items, in insertion order, and
 * whose values are what callers store. indexOf and findPosition turn a value into a position by
 * scanning the keys, and getValueAt goes the other way. Position 0 is a placeholder that is
 * collapsed and disabled, as is any entry whose value equals the localized no-result text.
 */
package picklist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PickListAdapter extends ArrayAdapter<String> {

    public final LinkedHashMap<String, String> entries;

    public PickListAdapter(Activity activity, int id, LinkedHashMap<String, String> entries) {
        // The key list is copied now, so keys added to the map later are not shown, though value
        // lookups still see changes.
        super(activity, id, new ArrayList<>(entries.keySet()));
        this.entries = entries;
    }

    public  int indexOf(String value) {

        int position = -1;

        if ((value == null) || (value.isEmpty())) {
            return position;
        }

        // Example: for {Select: "", Red: r, Blue: b}, indexOf("b") scans Select, Red, Blue and
        // returns 2; with duplicate values the first position wins.
        if (entries.containsValue(value)) {
            position = findPosition(value);
        }

        return position;
    }

    public final int findPosition(String value) {
        String prievKey;
        String priVal;
        for (int index = 0; index < this.getCount(); index++) {
            prievKey = this.getItem(index);
            priVal = entries.get(prievKey);
            if ((priVal != null) && (priVal.equals(value))) {
                return index;
            }
        }
        return -1;
    }

    public String getValueAt(int position) {
        String priKey = this.getItem(position);
        return entries.get(priKey);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // The cast needs the layout id given to the constructor to inflate a TextView.
        TextView tvView = (TextView) view;

        // The first entry is a placeholder and is collapsed in the drop-down
        if (position == 0) {
            tvView.setHeight(0);
        } else {
            tvView.setHeight((int) FSM.instance.getResources().getDimension(R.dimen.picklist_item_height));
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        String key = this.getItem(position);
        String value = entries.get(key);
        if ((value != null) && (value.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance,R.string.common_info_no_result_dot)))) {
//            This means, this should not be highlighted
            return false;
        }
        return (position != 0);
    }
}
