/*
 * Binds a list section made of a header, a service name text and a RecyclerView for its tasks.
 * inflate builds the tree and hands it to bind, which finds the three children in order and fails
 * on the first missing one with its resource name. This class sets no adapter or layout manager on
 * the RecyclerView.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ServiceListBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final TextView serviceName;

    @NonNull
    public final RecyclerView tasksSubContainer;

    /**
     * References are stored as passed, with no checks. bind calls this only after all three
     * lookups have succeeded.
     */
    public ServiceListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout header,
            @NonNull TextView serviceName, @NonNull RecyclerView tasksSubContainer) {
        this.rootView = rootView;
        this.header = header;
        this.serviceName = serviceName;
        this.tasksSubContainer = tasksSubContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ServiceListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServiceListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the view, so a non-null parent only supplies layout
        // parameters. attachToParent true needs a non-null parent for the addView call.
        View root = inflater.inflate(R.layout.sli_stli_view_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServiceListBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        // A break leaves id set to the lookup that failed. For example, a layout missing
        // tasks_sub_container reaches the throw with id equal to R.id.tasks_sub_container.
        missingId: {
            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.service_name;
            TextView serviceName = ViewBindings.findChildViewById(rootView, id);
            if (serviceName == null) {
                break missingId;
            }

            id = R.id.tasks_sub_container;
            RecyclerView tasksSubContainer = ViewBindings.findChildViewById(rootView, id);
            if (tasksSubContainer == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout; otherwise it throws
            // ClassCastException.
            return new ServiceListBinding((RelativeLayout) rootView, header, serviceName,
                    tasksSubContainer);
        }
        // This line is reached only from a break and turns the failing id into its resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
