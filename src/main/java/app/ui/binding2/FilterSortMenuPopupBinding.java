/*
 * Binds the icon and label of one filter/sort popup entry layout. inflate always builds the layout
 * from its resource and then delegates to bind. bind requires both action_icon and action_name
 * below a RelativeLayout root and otherwise throws, naming the first id not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class FilterSortMenuPopupBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final TextView actionName;

    public FilterSortMenuPopupBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView actionIcon, @NonNull TextView actionName) {
        this.rootView = rootView;
        this.actionIcon = actionIcon;
        this.actionName = actionName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterSortMenuPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the returned root is
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterSortMenuPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens solely through the
        // addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.filter_sort_menu_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterSortMenuPopupBinding bind(@NonNull View rootView) {
        // Assigned before each lookup so a break leaves the failing id in it.
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId: {
            id = R.id.action_icon;
            // If both views are absent, the break happens here and action_name is never searched.
            ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = R.id.action_name;
            TextView actionName = ViewBindings.findChildViewById(rootView, id);
            if (actionName == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout.
            return new FilterSortMenuPopupBinding((RelativeLayout) rootView, actionIcon,
                    actionName);
        }
        // Converts the id to its resource name so the exception text is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
