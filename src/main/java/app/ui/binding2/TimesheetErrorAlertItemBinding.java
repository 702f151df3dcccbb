/*
 * Binds one row of a timesheet error alert, which holds a sheet name, a second name text, a time
 * with its label, and a divide text view. inflate builds the tree and passes it to bind. bind
 * resolves the five text views in a fixed order and throws on the first missing one, naming it by
 * resource. The RelativeLayout root is returned from getRoot.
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

public final class TimesheetErrorAlertItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView divide;

    @NonNull
    public final TextView saName;

    @NonNull
    public final TextView sheetName;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView timeLabel;

    /**
     * Stores the five text views and root as given. The null checks are done by bind before it
     * calls this constructor.
     */
    public TimesheetErrorAlertItemBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView divide, @NonNull TextView saName, @NonNull TextView sheetName,
            @NonNull TextView time, @NonNull TextView timeLabel) {
        this.rootView = rootView;
        this.divide = divide;
        this.saName = saName;
        this.sheetName = sheetName;
        this.time = time;
        this.timeLabel = timeLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimesheetErrorAlertItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimesheetErrorAlertItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching so that a non-null parent can supply layout
        // parameters. When attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.timesheet_error_alert_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimesheetErrorAlertItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        // A break leaves id on the failed lookup. For example, a layout missing time_label passes
        // all four earlier lookups and exits with id equal to R.id.time_label.
        missingId: {
            id = R.id.divide;
            TextView divide = ViewBindings.findChildViewById(rootView, id);
            if (divide == null) {
                break missingId;
            }

            id = R.id.sa_name;
            TextView saName = ViewBindings.findChildViewById(rootView, id);
            if (saName == null) {
                break missingId;
            }

            id = R.id.sheet_name;
            TextView sheetName = ViewBindings.findChildViewById(rootView, id);
            if (sheetName == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.time_label;
            TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
            if (timeLabel == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast to succeed; otherwise a
            // ClassCastException is thrown instead of the missing-view error.
            return new TimesheetErrorAlertItemBinding((RelativeLayout) rootView, divide, saName,
                    sheetName, time, timeLabel);
        }
        // This line is reached only from a break. It converts the recorded id into a resource name
        // so the exception identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
