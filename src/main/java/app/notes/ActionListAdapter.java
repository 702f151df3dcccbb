/*
 * Supplies rows for a list of action labels. Each row shows the label text, an optional icon and
 * an optional divider. getView reads the label through getItem and compares it, ignoring case,
 * with a chain of localized strings read from the application's resources. The first match picks
 * the icon, and a label with no match shows no icon. The flags showIcon, withFilter and afterSort
 * are plain fields that are read only while a row is bound, so a change takes effect the next time
 * the list binds its rows.
 */
package app.notes;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import java.util.ArrayList;

import app.analytics3.ZennonixTracker;
import androidx.core.content.res.ResourcesCompat;

public class ActionListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. Entries the caller adds or removes change getCount and the
     * rows the next time the list asks for them.
     */
    public final ArrayList<String> items;
    /**
     * Taken from the activity once, at construction, and reused for each newly inflated row.
     */
    public final LayoutInflater inflater;
    /**
     * The layout inflated for each new row. getView expects views with ids action_name and
     * action_icon in it, and optionally one with id divider.
     */
    public final int layoutId;

    public ActionListAdapter(Activity activity, ArrayList<String> items, int layoutId) {
        this.items = items;
        this.inflater = activity.getLayoutInflater();
        this.layoutId = layoutId;
    }

    @Override
    public String getItem(int position) {
        // An index outside 0 to size-1 makes items.get throw. The exception is logged and null is
        // returned instead of propagating, so position 5 on a 5-item list gives null.
        try {
            return items.get(position);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Defaults to true. When false, getView hides the icon on every row without looking at the
     * label.
     */
    public boolean showIcon = true;
    /**
     * Chooses between the with-filter and empty-filter icons, but only on the row whose label
     * equals the localized filter action.
     */
    public boolean withFilter;
    /**
     * Chooses between the after-sort and before-sort icons, but only on the sort-by row.
     */
    public boolean afterSort;

    public boolean getShowIcon() {
        return showIcon;
    }

    public void setWithFilter(boolean withFilter) {
        this.withFilter = withFilter;
    }

    public void setAfterSort(boolean afterSort) {
        this.afterSort = afterSort;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }


    @Override
    public int getCount() {
        // Reads the shared list at call time, so it follows the caller's edits.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so the binding below has to reset any state that an
        // earlier binding could have left on it.
        if (convertView == null) {
            // Inflated without a parent view. The finished row is returned so the list can attach
            // it.
            convertView = inflater.inflate(layoutId, null);
        }
        try {
            TextView actionName = (TextView) convertView.findViewById(R.id.action_name);
            ImageView actionIcon = (ImageView) convertView.findViewById(R.id.action_icon);
            String actionOption = getItem(position);
            actionName.setText(actionOption);

            // The layout may have no divider. findViewById then returns null, and the divider step
            // further down is skipped.
            FrameLayout divider = (FrameLayout) convertView.findViewById(R.id.divider);
            if (showIcon) {
                // Visibility and tint are reset first. A recycled row may still be hidden from a
                // label that had no icon, or tinted from an add row.
                actionIcon.setVisibility(View.VISIBLE);
                ImageViewCompat.setImageTintList(actionIcon, null);
                // Each label is compared against strings resolved at bind time, so the match
                // follows the current locale. Branches are tried top to bottom and the first hit
                // wins. Several labels share one icon: edit and rename, delete and remove, pin and
                // unpin.
                if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_stop))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.stop_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_edit)) || actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_rename))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.sheet_edit_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.sheet_delete_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_filter))) {
                    if (withFilter) {
                        actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.with_filter, null));
                    } else {
                        actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.empty_filter, null));
                    }
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_sort_by))) {
                    if (afterSort) {
                        actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.after_sort_icon, null));
                    } else {
                        actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.before_sort_icon, null));
                    }
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_save))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.save_rounded_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_add))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.add_icon, null));
                    // Only the add icon gets a tint, the primary color. Because the tint was
                    // cleared earlier, every other icon draws untinted.
                    ImageViewCompat.setImageTintList(actionIcon, ColorStateList.valueOf(FSM.instance.getResources().getColor(R.color.colorPrimary)));
                }
                else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_preview))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.preview_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_text_invalidate))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.remove_filled_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_record_change_owner))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.change_owner_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_clone))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.clone_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_call))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.phn_list_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_msg))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.remark_field_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_email))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.mail_list_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_text_file_details))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.file_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_text_note_details))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.note_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_mark_as_status, StringUtils.getStringValue(FSM.instance, R.string.common_label_completed)))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.mark_completed_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_mark_as_status, StringUtils.getStringValue(FSM.instance, R.string.common_label_draft)))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.mark_draft_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.start_filling))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.play_filled_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_create_by_template))) {
                    // Shares the file icon with the file-details label above.
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.file_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_details))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.detail_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_download))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.download_18dp, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_share))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.share_outlined, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_print))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.print_sheet_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_attach_files))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.attach_sheet_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.invoice_action_open_in_product, "Zoho Invoice"))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.invoice_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.invoice_action_open_in_product, "Zoho Books"))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.books_icon, null));
                } else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_pin)) || actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_unpin))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.pin_outline_icon, null));
                }
                else if (actionOption.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_Remove))) {
                    actionIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.sheet_delete_icon, null));
                } else {
                    // A label that matches none of the strings above gets no icon, and the icon
                    // takes no space.
                    actionIcon.setVisibility(View.GONE);
                }
            } else {
                actionIcon.setVisibility(View.GONE);
            }
            if (divider != null) {
                // Only the last row hides its divider. With four items, positions 0 to 2 show it
                // and position 3 hides it.
                if (position == getCount() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any failure while binding is logged, and the row is still returned, possibly only
            // partly filled.
            ZennonixTracker.logThrowable(e);
        }
        return convertView;
    }


}
