/*
 * Binds the selected service item, whose root is a LinearLayout, to typed fields. The inflate
 * methods build the layout and hand its root to bind. bind finds the remove button, the name and
 * status texts, and the FlexboxLayout of tasks, then builds the binding from them. The object
 * keeps only these final references. The first child that cannot be found ends binding with an
 * exception naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.platform.fsm.R;

/**
 * View binding for the selected service item layout.
 */
public final class ServiceSelectedItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageButton removeService;

    @NonNull
    public final TextView serviceName;

    @NonNull
    public final TextView status;

    /**
     * A FlexboxLayout from the flexbox library, looked up under the id tasks_lay, which differs
     * from this field's name.
     */
    @NonNull
    public final FlexboxLayout tasksLayout;

    public ServiceSelectedItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageButton removeService, @NonNull TextView serviceName,
            @NonNull TextView status, @NonNull FlexboxLayout tasksLayout) {
        this.rootView = rootView;
        this.removeService = removeService;
        this.serviceName = serviceName;
        this.status = status;
        this.tasksLayout = tasksLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ServiceSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so LayoutInflater returns the item root itself. The root is then
     * attached by hand only if attachToParent is true, and parent must be non-null in that case.
     */
    @NonNull
    public static ServiceSelectedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.service_selected_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServiceSelectedItemBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the id of the first missing one is reported.
        int id;
        missingId:
        {
            // Lookups run in the order remove_service, service_name, status, tasks_lay, and id is
            // set before each one. On a miss, id names the first absent view in that order; for
            // example, if status is missing, tasks_lay is never searched.
            id = R.id.remove_service;
            ImageButton removeService = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.remove_service);
            if (removeService != null) {
                id = R.id.service_name;
                TextView serviceName = (TextView) ViewBindings.findChildViewById(rootView, R.id.service_name);
                if (serviceName != null) {
                    id = R.id.status;
                    TextView status = (TextView) ViewBindings.findChildViewById(rootView, R.id.status);
                    if (status != null) {
                        id = R.id.tasks_lay;
                        FlexboxLayout tasksLayout = (FlexboxLayout) ViewBindings.findChildViewById(
                                rootView, R.id.tasks_lay);
                        if (tasksLayout != null) {
                            // The root must be a LinearLayout for this cast. Any other root type
                            // throws ClassCastException even after every child has been found.
                            return new ServiceSelectedItemBinding((LinearLayout) rootView,
                                    removeService, serviceName, status, tasksLayout);
                        }
                    }
                }
            }
        }
        // Only reached after a failed lookup. getResourceName maps id to its full resource name,
        // so the message names the view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
