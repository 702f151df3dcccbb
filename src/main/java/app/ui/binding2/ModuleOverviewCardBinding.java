/*
 * Holds typed references to the views of module_overview_card, a CardView root whose children
 * include label and value text views, grouping LinearLayouts, a MaterialCardView and a
 * ShimmerLayout. inflate creates the card and passes it to bind, which checks twenty-three child
 * ids in alphabetical order before calling the constructor. getRoot then returns the card for
 * placement. The card root is stored twice, as rootView and as moduleCard. The first id not found
 * ends bind with a NullPointerException that names it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class ModuleOverviewCardBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;
    @NonNull
    public final LinearLayout associatedRecord;
    @NonNull
    public final TextView associatedRecordLabel;
    @NonNull
    public final TextView associatedRecordValue;
    @NonNull
    public final LinearLayout attendanceDate;
    /**
     * bind looks this up and casts it as a LinearLayout, so code using the field must treat it as
     * that type.
     */
    @NonNull
    public final LinearLayout blueprintRecyclerView;
    @NonNull
    public final LinearLayout crewLead;
    @NonNull
    public final LinearLayout crewTerritory;
    @NonNull
    public final TextView date;
    @NonNull
    public final TextView dateLabel;
    @NonNull
    public final TextView description;
    @NonNull
    public final LinearLayout eqpOwner;
    @NonNull
    public final LinearLayout eqpStatus;
    /**
     * MaterialCardView extends CardView, so both the plain card methods and the material ones
     * apply to this view.
     */
    @NonNull
    public final com.google.android.material.card.MaterialCardView eqpStatusPickListColor;
    @NonNull
    public final TextView lead;
    @NonNull
    public final TextView leadLabel;
    /**
     * When built by bind, this is the same object as rootView, not a separate child card.
     */
    @NonNull
    public final CardView moduleCard;
    /**
     * Found beneath the root like any other child; its shimmer starts and stops only through calls
     * made on this field.
     */
    @NonNull
    public final ShimmerLayout moduleSkeleton;
    @NonNull
    public final TextView owner;
    @NonNull
    public final TextView ownerLabel;
    @NonNull
    public final TextView recordName;
    @NonNull
    public final TextView status;
    @NonNull
    public final TextView statusLabel;
    @NonNull
    public final TextView territory;
    @NonNull
    public final TextView territoryLabel;
    /**
     * Assigns each argument as given; fourteen parameters are TextView and seven are LinearLayout,
     * so a swapped argument still compiles, and bind's call must keep this exact order.
     */
    public ModuleOverviewCardBinding(
        @NonNull CardView rootView,
        @NonNull LinearLayout associatedRecord,
        @NonNull TextView associatedRecordLabel,
        @NonNull TextView associatedRecordValue,
        @NonNull LinearLayout attendanceDate,
        @NonNull LinearLayout blueprintRecyclerView,
        @NonNull LinearLayout crewLead,
        @NonNull LinearLayout crewTerritory,
        @NonNull TextView date,
        @NonNull TextView dateLabel,
        @NonNull TextView description,
        @NonNull LinearLayout eqpOwner,
        @NonNull LinearLayout eqpStatus,
        @NonNull com.google.android.material.card.MaterialCardView eqpStatusPickListColor,
        @NonNull TextView lead,
        @NonNull TextView leadLabel,
        @NonNull CardView moduleCard,
        @NonNull ShimmerLayout moduleSkeleton,
        @NonNull TextView owner,
        @NonNull TextView ownerLabel,
        @NonNull TextView recordName,
        @NonNull TextView status,
        @NonNull TextView statusLabel,
        @NonNull TextView territory,
        @NonNull TextView territoryLabel) {
        this.rootView = rootView;
        this.associatedRecord = associatedRecord;
        this.associatedRecordLabel = associatedRecordLabel;
        this.associatedRecordValue = associatedRecordValue;
        this.attendanceDate = attendanceDate;
        this.blueprintRecyclerView = blueprintRecyclerView;
        this.crewLead = crewLead;
        this.crewTerritory = crewTerritory;
        this.date = date;
        this.dateLabel = dateLabel;
        this.description = description;
        this.eqpOwner = eqpOwner;
        this.eqpStatus = eqpStatus;
        this.eqpStatusPickListColor = eqpStatusPickListColor;
        this.lead = lead;
        this.leadLabel = leadLabel;
        this.moduleCard = moduleCard;
        this.moduleSkeleton = moduleSkeleton;
        this.owner = owner;
        this.ownerLabel = ownerLabel;
        this.recordName = recordName;
        this.status = status;
        this.statusLabel = statusLabel;
        this.territory = territory;
        this.territoryLabel = territoryLabel;
    }

    /**
     * Returns the CardView root; the caller adds it to a container unless inflate already attached
     * it.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleOverviewCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleOverviewCardBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done below when asked, so root
        // is always the card itself and the CardView cast in bind holds.
        View root = inflater.inflate(R.layout.module_overview_card, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, since addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleOverviewCardBinding bind(@NonNull View rootView) {

        int id;
        // Each lookup sets id before searching, so a break leaves id on the first missing view,
        // and the code after the block runs only on that path.
        missingId: {
            id = R.id.associated_record;
            LinearLayout associatedRecord = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (associatedRecord == null) {
                break missingId;
            }

            id = R.id.associated_record_label;
            TextView associatedRecordLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (associatedRecordLabel == null) {
                break missingId;
            }

            id = R.id.associated_record_value;
            TextView associatedRecordValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (associatedRecordValue == null) {
                break missingId;
            }

            id = R.id.attendance_date;
            LinearLayout attendanceDate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (attendanceDate == null) {
                break missingId;
            }

            id = R.id.blueprint_recyclerView;
            LinearLayout blueprintRecyclerView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (blueprintRecyclerView == null) {
                break missingId;
            }

            id = R.id.crew_lead;
            LinearLayout crewLead = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (crewLead == null) {
                break missingId;
            }

            id = R.id.crew_territory;
            LinearLayout crewTerritory = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (crewTerritory == null) {
                break missingId;
            }

            id = R.id.date;
            TextView date = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.date_label;
            TextView dateLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dateLabel == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.eqp_owner;
            LinearLayout eqpOwner = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (eqpOwner == null) {
                break missingId;
            }

            id = R.id.eqp_status;
            LinearLayout eqpStatus = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (eqpStatus == null) {
                break missingId;
            }

            id = R.id.eqp_status_pick_List_color;
            // If a view with this id is a plain CardView rather than a MaterialCardView, this cast
            // throws ClassCastException instead of returning null.
            com.google.android.material.card.MaterialCardView eqpStatusPickListColor = (com.google.android.material.card.MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (eqpStatusPickListColor == null) {
                break missingId;
            }

            id = R.id.lead;
            TextView lead = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (lead == null) {
                break missingId;
            }

            id = R.id.lead_label;
            TextView leadLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (leadLabel == null) {
                break missingId;
            }

            // Taken from rootView by cast, because the child search starts beneath the root;
            // coming after fifteen lookups, it can fail only once those succeed, with
            // ClassCastException if the root is not a CardView.
            CardView moduleCard = (CardView) rootView;

            id = R.id.module_skeleton;
            ShimmerLayout moduleSkeleton = (ShimmerLayout) ViewBindings.findChildViewById(rootView, id);
            if (moduleSkeleton == null) {
                break missingId;
            }

            id = R.id.owner;
            TextView owner = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (owner == null) {
                break missingId;
            }

            id = R.id.owner_label;
            TextView ownerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ownerLabel == null) {
                break missingId;
            }

            id = R.id.record_name;
            TextView recordName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordName == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.status_label;
            TextView statusLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusLabel == null) {
                break missingId;
            }

            id = R.id.territory;
            TextView territory = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (territory == null) {
                break missingId;
            }

            id = R.id.territory_label;
            TextView territoryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (territoryLabel == null) {
                break missingId;
            }

            // The root is passed twice, cast again as rootView and as moduleCard from the earlier
            // cast, so both fields hold the same card.
            return new ModuleOverviewCardBinding((CardView) rootView, associatedRecord,
                associatedRecordLabel, associatedRecordValue, attendanceDate, blueprintRecyclerView,
                crewLead, crewTerritory, date, dateLabel, description, eqpOwner, eqpStatus,
                eqpStatusPickListColor, lead, leadLabel, moduleCard, moduleSkeleton, owner,
                ownerLabel, recordName, status, statusLabel, territory, territoryLabel);
        }
        // For example, if date_label is the first view not found, id equals R.id.date_label and
        // the name ends in id/date_label.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so it propagates through inflate to whoever asked for the card, and no field
        // is ever left null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
