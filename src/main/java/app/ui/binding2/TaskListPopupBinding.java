/*
 * Binds the task_list_popup_window layout, exposing its icon and name views on a RelativeLayout
 * root. The inflate overloads create the tree and pass its root to bind, which needs both child
 * ids to be present.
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

public final class TaskListPopupBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final TextView actionName;

    public TaskListPopupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView actionIcon,
        @NonNull TextView actionName) {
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
    public static TaskListPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TaskListPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added to parent separately, so bind works on the inflated root and not on
        // the container.
        View root = inflater.inflate(R.layout.task_list_popup_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TaskListPopupBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // action_icon is checked before action_name. When both are absent, only action_icon is
        // named in the exception.
        missingId: {
            id = R.id.action_icon;
            ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = R.id.action_name;
            TextView actionName = ViewBindings.findChildViewById(rootView, id);
            if (actionName == null) {
                break missingId;
            }

            // Both children were found, so only the RelativeLayout cast can still fail here.
            return new TaskListPopupBinding((RelativeLayout) rootView, actionIcon, actionName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
