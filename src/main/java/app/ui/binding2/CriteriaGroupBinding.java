/*
 * Wraps the item_before_criteria_group layout in typed references to its root LinearLayout, a
 * title TextView and an items LinearLayout. Both inflate overloads end in bind, which looks up
 * each child by id and then either returns a filled instance or throws an error naming the first
 * id not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

public final class CriteriaGroupBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final TextView groupTitle;

    @androidx.annotation.NonNull
    public final LinearLayout itemsContainer;

    public CriteriaGroupBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull TextView groupTitle, @androidx.annotation.NonNull LinearLayout itemsContainer) {
        this.rootView = rootView;
        this.groupTitle = groupTitle;
        this.itemsContainer = itemsContainer;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static CriteriaGroupBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // With no parent, there is no container to build layout params from, and the root view is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CriteriaGroupBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while always using false lets the inflater build layout params that suit
        // parent. Attaching is then done by hand, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_before_criteria_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static CriteriaGroupBinding bind(@androidx.annotation.NonNull View rootView) {
        // Any missing view leaves the block with its id set for the error message.
        int id;
        missingId: {
            id = R.id.group_title;
            TextView groupTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (groupTitle == null) {
                break missingId;
            }

            id = R.id.items_container;
            LinearLayout itemsContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (itemsContainer == null) {
                break missingId;
            }

            // The cast expects the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here instead of the missing-id error.
            return new CriteriaGroupBinding((LinearLayout) rootView, groupTitle, itemsContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
