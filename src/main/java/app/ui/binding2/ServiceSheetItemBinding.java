/*
 * Gives typed access to the eight child views of the sheet_service_item layout under a
 * RelativeLayout root: four TextViews, two FrameLayouts and two LinearLayouts. inflate builds the
 * tree and passes it to bind. bind resolves each child by id in declaration order and creates the
 * binding only if all are found; otherwise it throws with the resource name of the first absent
 * id. The binding only holds references; filling serviceTasksList or setting texts is left to
 * callers.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ServiceSheetItemBinding implements ViewBinding {

    @androidx.annotation.NonNull
    public final RelativeLayout root;

    @androidx.annotation.NonNull
    public final TextView billingStatus;

    /**
     * This divider is a FrameLayout, while statusDivider is a TextView. The casts in bind enforce
     * these exact types for their ids.
     */
    @androidx.annotation.NonNull
    public final FrameLayout divider;

    @androidx.annotation.NonNull
    public final TextView itemStatus;

    @androidx.annotation.NonNull
    public final FrameLayout serviceDivider;

    @androidx.annotation.NonNull
    public final TextView serviceName;

    /**
     * Held as a LinearLayout, not a list widget, so any rows shown in it have to be added to it as
     * child views.
     */
    @androidx.annotation.NonNull
    public final LinearLayout serviceTasksList;

    @androidx.annotation.NonNull
    public final TextView statusDivider;

    @androidx.annotation.NonNull
    public final LinearLayout statusLay;

    public ServiceSheetItemBinding(@androidx.annotation.NonNull RelativeLayout rootView,
        @androidx.annotation.NonNull TextView billingStatus,
        @androidx.annotation.NonNull FrameLayout divider, @androidx.annotation.NonNull TextView itemStatus,
        @androidx.annotation.NonNull FrameLayout serviceDivider,
        @androidx.annotation.NonNull TextView serviceName, @androidx.annotation.NonNull LinearLayout serviceTasksList,
        @androidx.annotation.NonNull TextView statusDivider,
        @androidx.annotation.NonNull LinearLayout statusLay) {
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
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static ServiceSheetItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // Lookups follow this order: billing_status, divider, item_status, service_divider,
        // service_name, service_tasks_list, status_divider, status_lay. On the first null the
        // block exits with id set to that entry; with service_name absent, for instance, the
        // message names service_name and the last three lookups never run.
        missingId: {
            id = R.id.billing_status;
            TextView billingStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (billingStatus == null) {
                break missingId;
            }

            id = R.id.divider;
            // A view with this id that is not a FrameLayout fails the cast with ClassCastException
            // before the null check is reached.
            FrameLayout divider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.item_status;
            TextView itemStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (itemStatus == null) {
                break missingId;
            }

            id = R.id.service_divider;
            FrameLayout serviceDivider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (serviceDivider == null) {
                break missingId;
            }

            id = R.id.service_name;
            TextView serviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (serviceName == null) {
                break missingId;
            }

            id = R.id.service_tasks_list;
            LinearLayout serviceTasksList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (serviceTasksList == null) {
                break missingId;
            }

            id = R.id.status_divider;
            TextView statusDivider = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusDivider == null) {
                break missingId;
            }

            id = R.id.status_lay;
            LinearLayout statusLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (statusLay == null) {
                break missingId;
            }

            // The root is cast rather than searched for, so a non-RelativeLayout root throws
            // ClassCastException here instead of the missing-view error.
            return new ServiceSheetItemBinding((RelativeLayout) rootView, billingStatus, divider,
                itemStatus, serviceDivider, serviceName, serviceTasksList, statusDivider,
                statusLay);
        }
        // The id left by the break is converted to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static ServiceSheetItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Passing no parent leaves the inflated root detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ServiceSheetItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
        @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The layout inflated is sheet_service_item. Parent is used only for layout params here,
        // and attaching through addView requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.sheet_service_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
