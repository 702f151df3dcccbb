/*
 * Builds a typed holder for the report overview screen, whose root is a CoordinatorLayout. The
 * inflate methods inflate the layout, attach it to a container only when attachToParent is true,
 * and call bind. bind looks up the required children one at a time in a fixed order. If one is
 * absent, bind throws a NullPointerException naming that id's resource. Unlike a holder that
 * reuses its root for a field, every field except rootView here comes from a separate id lookup,
 * and all are final once constructed.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Gives callers typed, final references to the report overview views. The root's class is checked
 * only when the binding is constructed, after every child was found.
 */
public final class FragmentReportOverviewBinding implements ViewBinding {

    /**
     * The object bind received, cast to CoordinatorLayout, and the value returned by getRoot.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final TextView appointmentName;

    /**
     * Found by id like the other children, so it is a view under the root, separate from rootView.
     */
    @NonNull
    public final NestedScrollView overviewContainer;

    @NonNull
    public final LinearLayout readForm;

    @NonNull
    public final CardView reportCard;

    @NonNull
    public final LinearLayout reportCreatedBy;

    @NonNull
    public final TextView reportCreatedByLabel;

    @NonNull
    public final TextView reportCreatedByValue;

    @NonNull
    public final LinearLayout reportCreatedTime;

    @NonNull
    public final TextView reportCreatedTimeLabel;

    @NonNull
    public final TextView reportCreatedTimeValue;

    @NonNull
    public final TextView reportName;

    @NonNull
    public final TextView reportSeperator;

    /**
     * Typed as the third-party ShimmerLayout, so the layout must use that class under this id, or
     * the lookup's cast throws a ClassCastException.
     */
    @NonNull
    public final ShimmerLayout reportSkeleton;

    @NonNull
    public final LinearLayout reportTitle;

    public FragmentReportOverviewBinding(@NonNull CoordinatorLayout rootView,
                                         @NonNull TextView appointmentName,
                                         @NonNull NestedScrollView overviewContainer,
                                         @NonNull LinearLayout readForm,
                                         @NonNull CardView reportCard,
                                         @NonNull LinearLayout reportCreatedBy,
                                         @NonNull TextView reportCreatedByLabel,
                                         @NonNull TextView reportCreatedByValue,
                                         @NonNull LinearLayout reportCreatedTime,
                                         @NonNull TextView reportCreatedTimeLabel,
                                         @NonNull TextView reportCreatedTimeValue,
                                         @NonNull TextView reportName,
                                         @NonNull TextView reportSeperator,
                                         @NonNull ShimmerLayout reportSkeleton,
                                         @NonNull LinearLayout reportTitle) {
        this.rootView = rootView;
        this.appointmentName = appointmentName;
        this.overviewContainer = overviewContainer;
        this.readForm = readForm;
        this.reportCard = reportCard;
        this.reportCreatedBy = reportCreatedBy;
        this.reportCreatedByLabel = reportCreatedByLabel;
        this.reportCreatedByValue = reportCreatedByValue;
        this.reportCreatedTime = reportCreatedTime;
        this.reportCreatedTimeLabel = reportCreatedTimeLabel;
        this.reportCreatedTimeValue = reportCreatedTimeValue;
        this.reportName = reportName;
        this.reportSeperator = reportSeperator;
        this.reportSkeleton = reportSkeleton;
        this.reportTitle = reportTitle;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the same root on every call.
        return rootView;
    }

    /**
     * Inflates {@link FragmentReportOverviewBinding} without a parent and
     * will automatically call {@link #bind(android.view.View)} for the view inflated.
     *
     * @return A new instance of {@link FragmentReportOverviewBinding} for the inflated data.
     */
    @NonNull
    public static FragmentReportOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null container and attachToParent false, so no parent supplies layout
        // params and nothing is attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link FragmentReportOverviewBinding} and
     * will automatically call {@link #bind(android.view.View)} for the view inflated.
     * 
     * @param container The parent that this view will eventually be attached to.
     *
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     *     container parameter. If true, then <code>container</code>'s
     *     {@link ViewGroup#addView(View)} method will be called on the inflated view.
     * @return A new instance of {@link FragmentReportOverviewBinding} for the inflated data.
     */
    @NonNull
    public static FragmentReportOverviewBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup container,
                                                        boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout root itself. Attachment
        // to container is done separately below, and only on request.
        View view = inflater.inflate(R.layout.fragment_report_overview, container, false);
        if (attachToParent) {
            // Requires a non-null container whenever attachToParent is true; otherwise this line
            // throws a NullPointerException.
            container.addView(view);
        }
        // Called after any attachment, so if a required id is missing, the view remains in
        // container when the exception leaves this method.
        return bind(view);
    }

    /**
     * Binds the provided {@code view} for the inflated data.
     * 
     * @param view The root view of the inflated layout. Cannot be <code>null</code>.
     *
     * @return A new instance of {@link FragmentReportOverviewBinding} for the inflated data.
     * @throws NullPointerException if a required view is missing.
     */
    @NonNull
    public static FragmentReportOverviewBinding bind(@NonNull View view) {
        // id holds the resource id of the first required view that is missing.
        int id;
        // Labeled block with one exit for failure. Each lookup stores its id before searching, so
        // a break leaves id naming the missing view. The return is reached only if all fourteen
        // lookups find a view.
        missingId: {
            id = R.id.appointmentName;
            // findChildViewById yields null rather than throwing when the id is not present. The
            // assignment casts the result, so a view of another class under this id throws a
            // ClassCastException here.
            TextView appointmentName = ViewBindings.findChildViewById(view, id);
            if (appointmentName == null) {
                break missingId;
            }

            id = R.id.overview_container;
            // Ids with underscores map to camel-case fields, for example R.id.overview_container
            // to overviewContainer.
            NestedScrollView overviewContainer = ViewBindings.findChildViewById(view, id);
            if (overviewContainer == null) {
                break missingId;
            }

            id = R.id.read_form;
            LinearLayout readForm = ViewBindings.findChildViewById(view, id);
            if (readForm == null) {
                break missingId;
            }

            id = R.id.reportCard;
            // Found by id under the root, so this card is never the root itself.
            CardView reportCard = ViewBindings.findChildViewById(view, id);
            if (reportCard == null) {
                break missingId;
            }

            id = R.id.reportCreatedBy;
            LinearLayout reportCreatedBy = ViewBindings.findChildViewById(view, id);
            if (reportCreatedBy == null) {
                break missingId;
            }

            id = R.id.reportCreatedByLabel;
            TextView reportCreatedByLabel = ViewBindings.findChildViewById(view, id);
            if (reportCreatedByLabel == null) {
                break missingId;
            }

            id = R.id.reportCreatedByValue;
            TextView reportCreatedByValue = ViewBindings.findChildViewById(view, id);
            if (reportCreatedByValue == null) {
                break missingId;
            }

            id = R.id.reportCreatedTime;
            LinearLayout reportCreatedTime = ViewBindings.findChildViewById(view, id);
            if (reportCreatedTime == null) {
                break missingId;
            }

            id = R.id.reportCreatedTimeLabel;
            TextView reportCreatedTimeLabel = ViewBindings.findChildViewById(view, id);
            if (reportCreatedTimeLabel == null) {
                break missingId;
            }

            id = R.id.reportCreatedTimeValue;
            TextView reportCreatedTimeValue = ViewBindings.findChildViewById(view, id);
            if (reportCreatedTimeValue == null) {
                break missingId;
            }

            id = R.id.reportName;
            TextView reportName = ViewBindings.findChildViewById(view, id);
            if (reportName == null) {
                break missingId;
            }

            id = R.id.reportSeperator;
            TextView reportSeperator = ViewBindings.findChildViewById(view, id);
            if (reportSeperator == null) {
                break missingId;
            }

            id = R.id.reportSkeleton;
            // Checked in order with the rest, so a missing skeleton is reported only if every
            // earlier id was found.
            ShimmerLayout reportSkeleton = ViewBindings.findChildViewById(view, id);
            if (reportSkeleton == null) {
                break missingId;
            }

            id = R.id.reportTitle;
            LinearLayout reportTitle = ViewBindings.findChildViewById(view, id);
            if (reportTitle == null) {
                break missingId;
            }

            // The root is cast only here, after all children are found, so a layout with a wrong
            // root class and a missing child reports the missing child first.
            return new FragmentReportOverviewBinding((CoordinatorLayout) view, appointmentName,
                    overviewContainer, readForm, reportCard, reportCreatedBy, reportCreatedByLabel,
                    reportCreatedByValue, reportCreatedTime, reportCreatedTimeLabel,
                    reportCreatedTimeValue, reportName, reportSeperator, reportSkeleton,
                    reportTitle);
        }
        // Resolves the numeric id to its package:type/entry resource name. Example: if reportName
        // and reportTitle are both absent, the break at reportName leaves id equal to
        // R.id.reportName, and only that name is reported.
        String missingId = view.getResources().getResourceName(id);
        // Fails at bind time on a layout that lacks any required id, instead of returning a
        // binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
