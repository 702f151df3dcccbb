/*
 * Turns an inflated card layout into a set of typed, final view references so callers can reach
 * each child without repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind resolves 25 child ids in a fixed order and stops at the first one that is
 * absent or of the wrong class. The root fills two fields, rootView and invoiceMoreInfoCard, so
 * both point at the same MaterialCardView. The class holds no state beyond these references.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import io.supercharge.shimmerlayout.ShimmerLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for the invoice_more_info layout.
public final class InvoiceMoreInfoBinding implements ViewBinding {
    /**
     * Root of the bound tree and the value of getRoot; it is the same object as
     * invoiceMoreInfoCard.
     */
    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final TextView contactHead;

    @NonNull
    public final TextView contactValue;

    @NonNull
    public final TextView createdByHead;

    @NonNull
    public final TextView createdByValue;

    @NonNull
    public final TextView createdTimeHead;

    @NonNull
    public final TextView createdTimeValue;

    @NonNull
    public final ImageButton deleteLineitem;

    @NonNull
    public final TextView discountTitle;

    @NonNull
    public final ImageView expandedMenu;

    /**
     * Not found by id: bind fills it with the root itself, so it aliases rootView.
     */
    @NonNull
    public final MaterialCardView invoiceMoreInfoCard;

    @NonNull
    public final LinearLayout itemLay;

    /**
     * Typed as the shimmer library's ShimmerLayout, so the view under map_skeleton must be that
     * class or a subclass.
     */
    @NonNull
    public final ShimmerLayout mapSkeleton;

    @NonNull
    public final TextView moreHead;

    @NonNull
    public final FrameLayout moreInfoDivider;

    @NonNull
    public final ConstraintLayout moreInfoLay;

    @NonNull
    public final RelativeLayout moreInfoSkeleton;

    @NonNull
    public final TextView priceTitle;

    @NonNull
    public final TextView productName;

    @NonNull
    public final TextView qtyTitle;

    @NonNull
    public final RelativeLayout startView;

    @NonNull
    public final TextView total;

    @NonNull
    public final RelativeLayout totalLay;

    @NonNull
    public final FrameLayout totalSep;

    @NonNull
    public final TextView totalTitle;

    @NonNull
    public final TextView woHead;

    @NonNull
    public final TextView woValue;

    public InvoiceMoreInfoBinding(
        @NonNull MaterialCardView rootView,
        @NonNull TextView contactHead,
        @NonNull TextView contactValue,
        @NonNull TextView createdByHead,
        @NonNull TextView createdByValue,
        @NonNull TextView createdTimeHead,
        @NonNull TextView createdTimeValue,
        @NonNull ImageButton deleteLineitem,
        @NonNull TextView discountTitle,
        @NonNull ImageView expandedMenu,
        @NonNull MaterialCardView invoiceMoreInfoCard,
        @NonNull LinearLayout itemLay,
        @NonNull ShimmerLayout mapSkeleton,
        @NonNull TextView moreHead,
        @NonNull FrameLayout moreInfoDivider,
        @NonNull ConstraintLayout moreInfoLay,
        @NonNull RelativeLayout moreInfoSkeleton,
        @NonNull TextView priceTitle,
        @NonNull TextView productName,
        @NonNull TextView qtyTitle,
        @NonNull RelativeLayout startView,
        @NonNull TextView total,
        @NonNull RelativeLayout totalLay,
        @NonNull FrameLayout totalSep,
        @NonNull TextView totalTitle,
        @NonNull TextView woHead,
        @NonNull TextView woValue
    ) {
        this.rootView = rootView;
        this.contactHead = contactHead;
        this.contactValue = contactValue;
        this.createdByHead = createdByHead;
        this.createdByValue = createdByValue;
        this.createdTimeHead = createdTimeHead;
        this.createdTimeValue = createdTimeValue;
        this.deleteLineitem = deleteLineitem;
        this.discountTitle = discountTitle;
        this.expandedMenu = expandedMenu;
        this.invoiceMoreInfoCard = invoiceMoreInfoCard;
        this.itemLay = itemLay;
        this.mapSkeleton = mapSkeleton;
        this.moreHead = moreHead;
        this.moreInfoDivider = moreInfoDivider;
        this.moreInfoLay = moreInfoLay;
        this.moreInfoSkeleton = moreInfoSkeleton;
        this.priceTitle = priceTitle;
        this.productName = productName;
        this.qtyTitle = qtyTitle;
        this.startView = startView;
        this.total = total;
        this.totalLay = totalLay;
        this.totalSep = totalSep;
        this.totalTitle = totalTitle;
        this.woHead = woHead;
        this.woValue = woValue;
    }

    /**
     * The return type is narrowed to the card class, so callers get a MaterialCardView without a
     * cast while still meeting the ViewBinding contract.
     */
    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static InvoiceMoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // attached to nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InvoiceMoreInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false here even when the caller asks for it, so that the attaching
        // happens once, below, after the parent has supplied layout params.
        View root = inflater.inflate(com.zoho.platform.fsm.R.layout.invoice_more_info, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, since addView is called on it directly.
            parent.addView(root);
        }
        // Routing through bind puts freshly inflated trees through the same id checks as trees
        // bound later.
        return bind(root);
    }

    /**
     * Wraps an already inflated tree; it throws NullPointerException naming the first missing id,
     * or ClassCastException if the root or any found view has an unexpected class.
     */
    @NonNull
    public static InvoiceMoreInfoBinding bind(@NonNull View rootView) {
        // Breaking out of the block leaves id set to the view that was not found.
        int id;
        missingId: {
            // For example, if contact_head is found but contact_value is not, the block exits with
            // id still holding contact_value and the message ends with that resource's name.
            id = com.zoho.platform.fsm.R.id.contact_head;
            // findChildViewById searches the root's descendants, and the assignment casts the
            // result to TextView, so a view of another class under this id fails here rather than
            // on first use.
            TextView contactHead = ViewBindings.findChildViewById(rootView, id);
            if (contactHead == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.contact_value;
            TextView contactValue = ViewBindings.findChildViewById(rootView, id);
            if (contactValue == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.created_by_head;
            TextView createdByHead = ViewBindings.findChildViewById(rootView, id);
            if (createdByHead == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.created_by_value;
            TextView createdByValue = ViewBindings.findChildViewById(rootView, id);
            if (createdByValue == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.created_time_head;
            TextView createdTimeHead = ViewBindings.findChildViewById(rootView, id);
            if (createdTimeHead == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.created_time_value;
            TextView createdTimeValue = ViewBindings.findChildViewById(rootView, id);
            if (createdTimeValue == null) {
                break missingId;
            }

            // The delete control is bound as an ImageButton; the layout entry for delete_lineitem
            // must be that class or a subclass.
            id = com.zoho.platform.fsm.R.id.delete_lineitem;
            ImageButton deleteLineitem = ViewBindings.findChildViewById(rootView, id);
            if (deleteLineitem == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.discount_title;
            TextView discountTitle = ViewBindings.findChildViewById(rootView, id);
            if (discountTitle == null) {
                break missingId;
            }

            // This id is read from a different R class than every other id in this method; the
            // lookup still searches only rootView's own descendants.
            id = com.zoho.applock.R.id.expanded_menu;
            ImageView expandedMenu = ViewBindings.findChildViewById(rootView, id);
            if (expandedMenu == null) {
                break missingId;
            }

            // The root is reused rather than looked up, so this step cannot break out and leaves
            // id unchanged; a root that is not a MaterialCardView throws ClassCastException here.
            MaterialCardView invoiceMoreInfoCard = (MaterialCardView) rootView;

            id = com.zoho.platform.fsm.R.id.item_lay;
            LinearLayout itemLay = ViewBindings.findChildViewById(rootView, id);
            if (itemLay == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.map_skeleton;
            ShimmerLayout mapSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (mapSkeleton == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.more_head;
            TextView moreHead = ViewBindings.findChildViewById(rootView, id);
            if (moreHead == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.more_info_divider;
            FrameLayout moreInfoDivider = ViewBindings.findChildViewById(rootView, id);
            if (moreInfoDivider == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.more_info_lay;
            // A ConstraintLayout is expected under more_info_lay; a layout change to another
            // container class breaks this cast.
            ConstraintLayout moreInfoLay = ViewBindings.findChildViewById(rootView, id);
            if (moreInfoLay == null) {
                break missingId;
            }

            // This id is camel case while its neighbours are snake case, so the lookup depends on
            // that exact spelling in the layout resources.
            id = com.zoho.platform.fsm.R.id.moreInfoSkeleton;
            RelativeLayout moreInfoSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (moreInfoSkeleton == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.price_title;
            TextView priceTitle = ViewBindings.findChildViewById(rootView, id);
            if (priceTitle == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.product_name;
            TextView productName = ViewBindings.findChildViewById(rootView, id);
            if (productName == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.qty_title;
            TextView qtyTitle = ViewBindings.findChildViewById(rootView, id);
            if (qtyTitle == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.start_view;
            RelativeLayout startView = ViewBindings.findChildViewById(rootView, id);
            if (startView == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.total;
            TextView total = ViewBindings.findChildViewById(rootView, id);
            if (total == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.total_lay;
            RelativeLayout totalLay = ViewBindings.findChildViewById(rootView, id);
            if (totalLay == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.total_sep;
            FrameLayout totalSep = ViewBindings.findChildViewById(rootView, id);
            if (totalSep == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.total_title;
            TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
            if (totalTitle == null) {
                break missingId;
            }

            id = com.zoho.platform.fsm.R.id.wo_head;
            TextView woHead = ViewBindings.findChildViewById(rootView, id);
            if (woHead == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means all 25 ids were found with the expected
            // classes.
            id = com.zoho.platform.fsm.R.id.wo_value;
            TextView woValue = ViewBindings.findChildViewById(rootView, id);
            if (woValue == null) {
                break missingId;
            }

            // The root is passed both as rootView and as invoiceMoreInfoCard, and many parameters
            // share the TextView type, so the argument order must match the constructor exactly or
            // views land in the wrong fields without a compile error.
            return new InvoiceMoreInfoBinding((MaterialCardView) rootView, contactHead, contactValue,
                    createdByHead, createdByValue, createdTimeHead, createdTimeValue, deleteLineitem,
                    discountTitle, expandedMenu, invoiceMoreInfoCard, itemLay, mapSkeleton, moreHead,
                    moreInfoDivider, moreInfoLay, moreInfoSkeleton, priceTitle, productName, qtyTitle,
                    startView, total, totalLay, totalSep, totalTitle, woHead, woValue);
        }
        // Only reached through a break; getResourceName turns the stored numeric id into readable
        // text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException, so code that wants to handle it must
        // catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
