/*
 * Holds direct references to the alert image and five text views of one inflated alert layout, so
 * callers can fill them without repeated lookups. Both inflate overloads build the layout from its
 * resource and pass the root to bind. bind looks up each required child by id in a fixed order. It
 * either returns a binding holding all six views or throws, naming the first id it could not find.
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

public final class AppointmentCompleteAlertBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView alertImg;

    @NonNull
    public final TextView apName;

    @NonNull
    public final TextView completeSa;

    @NonNull
    public final TextView leaveSa;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView summary1;

    public AppointmentCompleteAlertBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView alertImg, @NonNull TextView apName,
            @NonNull TextView completeSa, @NonNull TextView leaveSa, @NonNull TextView summary,
            @NonNull TextView summary1) {
        this.rootView = rootView;
        this.alertImg = alertImg;
        this.apName = apName;
        this.completeSa = completeSa;
        this.leaveSa = leaveSa;
        this.summary = summary;
        this.summary1 = summary1;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppointmentCompleteAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppointmentCompleteAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params that suit it. Attaching is
        // always left to the explicit addView below, so a call with attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.appointment_complete_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppointmentCompleteAlertBinding bind(@NonNull View rootView) {
        // Each step sets this before its lookup, so after a break it still holds the id that was
        // not found.
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId: {
            id = R.id.alert_img;
            ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
            if (alertImg == null) {
                break missingId;
            }

            id = R.id.ap_name;
            TextView apName = ViewBindings.findChildViewById(rootView, id);
            if (apName == null) {
                break missingId;
            }

            id = R.id.complete_sa;
            TextView completeSa = ViewBindings.findChildViewById(rootView, id);
            if (completeSa == null) {
                break missingId;
            }

            id = R.id.leave_sa;
            TextView leaveSa = ViewBindings.findChildViewById(rootView, id);
            if (leaveSa == null) {
                break missingId;
            }

            id = R.id.summary;
            TextView summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            id = R.id.summary1;
            TextView summary1 = ViewBindings.findChildViewById(rootView, id);
            if (summary1 == null) {
                break missingId;
            }

            // The cast expects the layout's root to be a RelativeLayout; any other root fails here
            // with ClassCastException rather than the missing-view exception.
            return new AppointmentCompleteAlertBinding((RelativeLayout) rootView, alertImg, apName,
                    completeSa, leaveSa, summary, summary1);
        }
        // Turns the numeric id into its full resource name for the message. For example, a missing
        // summary1 gives a name of the form package:id/summary1.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
