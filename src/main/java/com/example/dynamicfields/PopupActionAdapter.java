/*
 * List adapter that shows one action label per row, with an icon picked by matching the label
 * against localized action strings. Edit gets the edit icon. Add-address, the two line-item labels
 * and any label starting with the localized "Add" text get the add icon, and every other label
 * hides the icon. The optional divider is hidden only on the last row, and errors while binding a
 * row are logged, not thrown.
 */
package com.example.dynamicfields;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.localization.utils.StringUtils;

import java.util.ArrayList;

import androidx.core.content.res.ResourcesCompat;

public class PopupActionAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final ArrayList<String> mDataSource;
    private final LayoutInflater layoutInflater;
    private final int layoutDetail;

    @Override
    public String getItem(int position) {
        // An out-of-range position is logged and yields null instead of throwing.
        try {
            return mDataSource.get(position);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return null;
    }

    public PopupActionAdapter(Activity context, ArrayList<String> dataSource, int ly) {
        mActivity = context;
        mDataSource = dataSource;
        layoutInflater = context.getLayoutInflater();
        layoutDetail = ly;
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    /** Matches any entry that starts with the localized "Add" action label, ignoring case. */
    private boolean startsWithAddAction(String value) {
        String addAction = StringUtils.getStringValue(mActivity, R.string.common_action_add);
        // Compares only the first addAction.length() characters, ignoring case: with a label of
        // "Add", "add contact" matches, while "Ad" or a null value do not.
        return value != null && value.regionMatches(true, 0, addAction, 0, addAction.length());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup vg) {
        // A recycled row is reused as is; only a missing view is inflated, with no parent.
        if (convertView == null) {
            convertView = layoutInflater.inflate(layoutDetail, null);
        }
        try {
            TextView actionName = convertView.findViewById(R.id.action_name);

            ImageView actionIcon = convertView.findViewById(R.id.action_icon);

            String lookupValue = getItem(position);

            actionName.setText(lookupValue);

            FrameLayout divider = convertView.findViewById(R.id.divider);

            // Reset to visible first, because a recycled row may still have the icon hidden by an
            // earlier label.
            actionIcon.setVisibility(View.VISIBLE);
            // Checks run in order and the first match wins, so an exact Edit or add-address label
            // is handled before the prefix test.
            if (lookupValue.equalsIgnoreCase(StringUtils.getStringValue(mActivity,R.string.common_action_edit))) {
                actionIcon.setImageDrawable(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.edit_icon, null));
            } else if (lookupValue.equalsIgnoreCase(StringUtils.getStringValue(mActivity,R.string.common_action_add_address))) {
                actionIcon.setImageDrawable(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.add_icon, null));
            } else if (lookupValue.equalsIgnoreCase(StringUtils.getStringValue(mActivity,R.string.sli_add_optional_line_item))
                    || lookupValue.equalsIgnoreCase(StringUtils.getStringValue(mActivity,R.string.sli_add_new_line_item))
                    || startsWithAddAction(lookupValue)) {
                actionIcon.setImageDrawable(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.add_icon, null));
            } else {
                actionIcon.setVisibility(View.GONE);
            }

            // The layout may have no divider, so its absence is skipped; every non-last row sets
            // it visible again, since a recycled view may come from the last row.
            if(divider != null)
            {
                if(position == mDataSource.size() - 1){
                    divider.setVisibility(View.GONE);
                }
                else{
                    divider.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            // A failed bind is logged and the view is still returned, so the list keeps its row
            // count.
            ErrorResponse.printErrorResponse(e);
        }
        return convertView;
    }
}
