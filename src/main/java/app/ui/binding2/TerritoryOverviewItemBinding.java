/*
 * Binds a territory overview row with a name, a shift type and start and end times, each time
 * having a heading text and a value text. inflate builds the tree and passes it to bind. bind
 * finds the six text views in a fixed order and throws a NullPointerException naming the first one
 * absent. The root RelativeLayout is kept as rootView and returned by getRoot.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class TerritoryOverviewItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView endTimeHead;

    @NonNull
    public final TextView endTimeValue;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView shiftType;

    @NonNull
    public final TextView startTimeHead;

    @NonNull
    public final TextView startTimeValue;

    /**
     * Assigns each view as given, without checks. bind only reaches this after every lookup has
     * returned non-null.
     */
    public TerritoryOverviewItemBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView endTimeHead, @NonNull TextView endTimeValue, @NonNull TextView name,
            @NonNull TextView shiftType, @NonNull TextView startTimeHead,
            @NonNull TextView startTimeValue) {
        this.rootView = rootView;
        this.endTimeHead = endTimeHead;
        this.endTimeValue = endTimeValue;
        this.name = name;
        this.shiftType = shiftType;
        this.startTimeHead = startTimeHead;
        this.startTimeValue = startTimeValue;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TerritoryOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TerritoryOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached lets a non-null parent provide layout parameters. The addView call
        // below requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.overview_territory_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TerritoryOverviewItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        // Each lookup writes its id first, so a break leaves id at the missing view. For example,
        // if the end-time views and name exist but shiftType does not, the message names
        // shiftType.
        missingId: {
            id = R.id.end_time_head;
            TextView endTimeHead = ViewBindings.findChildViewById(rootView, id);
            if (endTimeHead == null) {
                break missingId;
            }

            id = R.id.end_time_value;
            TextView endTimeValue = ViewBindings.findChildViewById(rootView, id);
            if (endTimeValue == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // This id is camel-case, unlike the snake_case ids around it, so the layout's id has
            // to match exactly that spelling for this lookup to succeed.
            id = R.id.shiftType;
            TextView shiftType = ViewBindings.findChildViewById(rootView, id);
            if (shiftType == null) {
                break missingId;
            }

            id = R.id.start_time_head;
            TextView startTimeHead = ViewBindings.findChildViewById(rootView, id);
            if (startTimeHead == null) {
                break missingId;
            }

            id = R.id.start_time_value;
            TextView startTimeValue = ViewBindings.findChildViewById(rootView, id);
            if (startTimeValue == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a RelativeLayout; any other type throws
            // ClassCastException here.
            return new TerritoryOverviewItemBinding((RelativeLayout) rootView, endTimeHead,
                    endTimeValue, name, shiftType, startTimeHead, startTimeValue);
        }
        // Only a break reaches this line. getResourceName gives the full resource name of the id
        // recorded at the failing lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
