/*
 * Binds the list item inflated from the yet_to_job_sheet_list_item layout, whose root is a
 * RelativeLayout, to typed fields. The inflate methods build it and pass its root to bind. bind
 * finds the job fields layout, the job name and status texts, and the menu icon, then builds the
 * binding. The first view it cannot find ends binding with an exception naming that view's id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * View binding for the yet-to-start job sheet list item layout.
 */
public final class YetToGarteLorListItemBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    /**
     * A LinearLayout looked up by the id job_fields. The binding only holds it and does not add or
     * remove any child views.
     */
    @NonNull
    public final LinearLayout jobFields;

    @NonNull
    public final TextView jobName;

    @NonNull
    public final TextView jobStatus;

    @NonNull
    public final ImageView menu;

    public YetToGarteLorListItemBinding(
            @NonNull RelativeLayout rootView,
            @NonNull LinearLayout jobFields, @NonNull TextView jobName, @NonNull TextView jobStatus,
            @NonNull ImageView menu) {
        this.rootView = rootView;
        this.jobFields = jobFields;
        this.jobName = jobName;
        this.jobStatus = jobStatus;
        this.menu = menu;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static YetToGarteLorListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the list item without attaching, so that its root is returned, and attaches it by
     * hand only when attachToParent is true. parent must then be non-null.
     */
    @NonNull
    public static YetToGarteLorListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.yet_to_job_sheet_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static YetToGarteLorListItemBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the id of the first missing one is reported.
        int id;
        missingId:
        {
            // id is set before each lookup, so a miss leaves it naming that view. For example, if
            // job_fields and job_name exist but job_status does not, the menu lookup never runs
            // and the error names job_status.
            id = R.id.job_fields;
            LinearLayout jobFields = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.job_fields);
            if (jobFields != null) {
                id = R.id.job_name;
                TextView jobName = (TextView) ViewBindings.findChildViewById(rootView, R.id.job_name);
                if (jobName != null) {
                    id = R.id.job_status;
                    TextView jobStatus = (TextView) ViewBindings.findChildViewById(rootView, R.id.job_status);
                    if (jobStatus != null) {
                        id = R.id.menu;
                        ImageView menu = (ImageView) ViewBindings.findChildViewById(rootView, R.id.menu);
                        if (menu != null) {
                            // The root must be a RelativeLayout, or this cast throws
                            // ClassCastException even though all four children were found.
                            return new YetToGarteLorListItemBinding((RelativeLayout) rootView, jobFields,
                                    jobName, jobStatus, menu);
                        }
                    }
                }
            }
        }
        // Only reached after a failed lookup. getResourceName turns id into its full resource
        // name, so the exception message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
