/*
 * Gives typed access to the action button, image, cancel, description and header views of the
 * blueprint_transition_alert layout, so callers need no lookups of their own. Either inflate
 * overload builds the tree and passes its root to bind. bind resolves every child by id and then
 * returns a complete binding or throws; a partial binding is never returned. The fields are final,
 * so each binding stays tied to the one tree it was made from.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class BlueprintTransitionAlertBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton action;

    @NonNull
    public final ImageView alertImg;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView header;

    public BlueprintTransitionAlertBinding(@NonNull RelativeLayout rootView,
        @NonNull AppCompatButton action, @NonNull ImageView alertImg, @NonNull TextView cancel,
        @NonNull TextView desc, @NonNull TextView header) {
        this.rootView = rootView;
        this.action = action;
        this.alertImg = alertImg;
        this.cancel = cancel;
        this.desc = desc;
        this.header = header;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BlueprintTransitionAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BlueprintTransitionAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToParent as false here still lets parent supply the root's layout params.
        // Attaching separately below keeps root as the inflated view rather than the parent, so
        // bind gets the right tree.
        View root = inflater.inflate(R.layout.blueprint_transition_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BlueprintTransitionAlertBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each id is assigned just before its lookup, so a break leaves id naming the absent view.
        // For example, if action and alert_img resolve but cancel does not, control leaves with id
        // equal to R.id.cancel.
        missingId: {
            id = R.id.action;
            AppCompatButton action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            id = R.id.alert_img;
            ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
            if (alertImg == null) {
                break missingId;
            }

            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // The root must really be a RelativeLayout. Any other type throws ClassCastException
            // here, after all five lookups have succeeded.
            return new BlueprintTransitionAlertBinding((RelativeLayout) rootView, action, alertImg,
                cancel, desc, header);
        }
        // The numeric id is turned into its package:type/entry resource name, so the message names
        // the missing view as it is declared in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
