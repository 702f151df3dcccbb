package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of R.layout.sheet_service_item. All fields are final and are set only by the
 * constructor.
 */
public final class ServiceSheetItemBinding implements a_2 {

    @j.o0_2
    public final RelativeLayout root;

    @j.o0_2
    public final TextView billingStatus;

    @j.o0_2
    public final FrameLayout divider;

    @j.o0_2
    public final TextView itemStatus;

    @j.o0_2
    public final FrameLayout serviceDivider;

    @j.o0_2
    public final TextView serviceName;

    @j.o0_2
    public final LinearLayout serviceTasksList;

    @j.o0_2
    public final TextView statusDivider;

    @j.o0_2
    public final LinearLayout statusLay;

    public ServiceSheetItemBinding(@j.o0_2 RelativeLayout rootView,
        @j.o0_2 TextView billingStatus,
        @j.o0_2 FrameLayout divider, @j.o0_2 TextView itemStatus,
        @j.o0_2 FrameLayout serviceDivider,
        @j.o0_2 TextView serviceName, @j.o0_2 LinearLayout serviceTasksList,
        @j.o0_2 TextView statusDivider,
        @j.o0_2 LinearLayout statusLay) {
        this.root = rootView;
        this.billingStatus = billingStatus;
        this.divider = divider;
        this.itemStatus = itemStatus;
        this.serviceDivider = serviceDivider;
        this.serviceName = serviceName;
        this.serviceTasksList = serviceTasksList;
        this.statusDivider = statusDivider;
        this.statusLay = statusLay;
    }

    @Override
    @j.o0_2
    public RelativeLayout getRoot() {
        return root;
    }

    @j.o0_2
    public static ServiceSheetItemBinding bind(@j.o0_2 View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // The eight lookups run in constructor-argument order. The first null ends the block, so a
        // layout missing both divider and status_lay reports only divider.
        missingId: {
            id = R.id.billing_status;
            TextView billingStatus = (TextView) b_2.a(rootView, id);
            if (billingStatus == null) {
                break missingId;
            }

            id = R.id.divider;
            FrameLayout divider = (FrameLayout) b_2.a(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.item_status;
            TextView itemStatus = (TextView) b_2.a(rootView, id);
            if (itemStatus == null) {
                break missingId;
            }

            id = R.id.service_divider;
            FrameLayout serviceDivider = (FrameLayout) b_2.a(rootView, id);
            if (serviceDivider == null) {
                break missingId;
            }

            id = R.id.service_name;
            TextView serviceName = (TextView) b_2.a(rootView, id);
            if (serviceName == null) {
                break missingId;
            }

            id = R.id.service_tasks_list;
            LinearLayout serviceTasksList = (LinearLayout) b_2.a(rootView, id);
            if (serviceTasksList == null) {
                break missingId;
            }

            id = R.id.status_divider;
            TextView statusDivider = (TextView) b_2.a(rootView, id);
            if (statusDivider == null) {
                break missingId;
            }

            id = R.id.status_lay;
            LinearLayout statusLay = (LinearLayout) b_2.a(rootView, id);
            if (statusLay == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a RelativeLayout. The casts
            // above do the same for a child of the wrong type.
            return new ServiceSheetItemBinding((RelativeLayout) rootView, billingStatus, divider,
                itemStatus, serviceDivider, serviceName, serviceTasksList, statusDivider,
                statusLay);
        }
        // Only reachable via break, so id is the id whose lookup returned null. getResourceName
        // throws Resources.NotFoundException for an id missing from the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @j.o0_2
    public static ServiceSheetItemBinding inflate(@j.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @j.o0_2
    public static ServiceSheetItemBinding inflate(@j.o0_2 LayoutInflater inflater,
        @j.q0_2 ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout parameters. Attaching here would return parent instead
        // of the inflated root.
        View root = inflater.inflate(R.layout.sheet_service_item, parent, false);
        // attachToParent true with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
