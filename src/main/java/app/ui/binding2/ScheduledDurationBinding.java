/*
 * Binds the scheduled duration layout, which shows a date together with a timing row and a
 * duration row. inflate builds the tree and passes it to bind. bind makes seven lookups in a fixed
 * order and stops at the first missing one, throwing with that view's resource name. The root
 * itself is stored twice, as rootView and as timing, so both fields refer to one RelativeLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ScheduledDurationBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView dateValue;

    @NonNull
    public final TextView durationHead;

    @NonNull
    public final LinearLayout durationLay;

    @NonNull
    public final TextView durationValue;

    @NonNull
    public final LinearLayout timeLay;

    /**
     * This is the same object as rootView: bind casts the root into this field instead of
     * searching for a child.
     */
    @NonNull
    public final RelativeLayout timing;

    @NonNull
    public final TextView timingHead;

    @NonNull
    public final TextView timingValue;

    /**
     * Stores the given references unchecked. Only bind guarantees that each one is non-null before
     * calling this.
     */
    public ScheduledDurationBinding(@NonNull RelativeLayout rootView, @NonNull TextView dateValue,
            @NonNull TextView durationHead, @NonNull LinearLayout durationLay,
            @NonNull TextView durationValue, @NonNull LinearLayout timeLay,
            @NonNull RelativeLayout timing, @NonNull TextView timingHead,
            @NonNull TextView timingValue) {
        this.rootView = rootView;
        this.dateValue = dateValue;
        this.durationHead = durationHead;
        this.durationLay = durationLay;
        this.durationValue = durationValue;
        this.timeLay = timeLay;
        this.timing = timing;
        this.timingHead = timingHead;
        this.timingValue = timingValue;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScheduledDurationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScheduledDurationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps the parent's layout parameters while leaving
        // the view unattached. Attaching happens below, which requires a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.scheduled_duration_lay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScheduledDurationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        // id is updated before each lookup, so a break leaves it naming the view that was not
        // found. For example, if date_value and duration_head exist but duration_lay does not, the
        // message names duration_lay.
        missingId: {
            id = R.id.date_value;
            TextView dateValue = ViewBindings.findChildViewById(rootView, id);
            if (dateValue == null) {
                break missingId;
            }

            id = R.id.duration_head;
            TextView durationHead = ViewBindings.findChildViewById(rootView, id);
            if (durationHead == null) {
                break missingId;
            }

            id = R.id.duration_lay;
            LinearLayout durationLay = ViewBindings.findChildViewById(rootView, id);
            if (durationLay == null) {
                break missingId;
            }

            id = R.id.duration_value;
            TextView durationValue = ViewBindings.findChildViewById(rootView, id);
            if (durationValue == null) {
                break missingId;
            }

            id = R.id.time_lay;
            LinearLayout timeLay = ViewBindings.findChildViewById(rootView, id);
            if (timeLay == null) {
                break missingId;
            }

            // findChildViewById never matches the root itself, so the root is cast straight into
            // timing. No id is set for this step, so a root that is not a RelativeLayout throws
            // ClassCastException rather than the missing-view error.
            RelativeLayout timing = (RelativeLayout) rootView;

            id = R.id.timing_head;
            TextView timingHead = ViewBindings.findChildViewById(rootView, id);
            if (timingHead == null) {
                break missingId;
            }

            id = R.id.timing_value;
            TextView timingValue = ViewBindings.findChildViewById(rootView, id);
            if (timingValue == null) {
                break missingId;
            }

            // The root is cast again for rootView; it is the same instance as timing.
            return new ScheduledDurationBinding((RelativeLayout) rootView, dateValue, durationHead,
                    durationLay, durationValue, timeLay, timing, timingHead, timingValue);
        }
        // Only a break reaches this line. The numeric id is turned into its full resource name so
        // the message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
