/*
 * Gives typed access to the views of estimate_email_list_item under a RelativeLayout root: several
 * TextViews, a LinearLayout, a menu ImageView and a serviceCard field. inflate creates the tree
 * and calls bind. bind resolves the looked-up children in a fixed order and throws naming the
 * first one it cannot find. serviceCard is not looked up at all: bind takes it from the root, so
 * the binding's root and serviceCard fields hold the same view object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EstimateEmailListItemBinding implements ViewBinding {

    @androidx.annotation.NonNull
    public final RelativeLayout root;

    /**
     * Although named divider, this is a TextView, and the cast in bind requires that type for the
     * divider id.
     */
    @androidx.annotation.NonNull
    public final TextView divider;

    @androidx.annotation.NonNull
    public final LinearLayout endLay;

    @androidx.annotation.NonNull
    public final TextView expiryTime;

    @androidx.annotation.NonNull
    public final ImageView menu;

    @androidx.annotation.NonNull
    public final TextView sendOn;

    @androidx.annotation.NonNull
    public final TextView sendTo;

    /**
     * Holds the same RelativeLayout as root, so changes made through either field act on one view.
     */
    @androidx.annotation.NonNull
    public final RelativeLayout serviceCard;

    @androidx.annotation.NonNull
    public final TextView status;

    @androidx.annotation.NonNull
    public final TextView subject;

    public EstimateEmailListItemBinding(@androidx.annotation.NonNull RelativeLayout rootView,
        @androidx.annotation.NonNull TextView divider, @androidx.annotation.NonNull LinearLayout endLay,
        @androidx.annotation.NonNull TextView expiryTime, @androidx.annotation.NonNull ImageView menu,
        @androidx.annotation.NonNull TextView sendOn, @androidx.annotation.NonNull TextView sendTo,
        @androidx.annotation.NonNull RelativeLayout serviceCard, @androidx.annotation.NonNull TextView status,
        @androidx.annotation.NonNull TextView subject) {
        this.root = rootView;
        this.divider = divider;
        this.endLay = endLay;
        this.expiryTime = expiryTime;
        this.menu = menu;
        this.sendOn = sendOn;
        this.sendTo = sendTo;
        this.serviceCard = serviceCard;
        this.status = status;
        this.subject = subject;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static EstimateEmailListItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // Only eight ids are searched: divider, end_lay, expiry_time, menu, send_on, send_to,
        // status and subject. A break leaves id at the first failure; for example, a missing menu
        // stops the search with id equal to R.id.menu, and send_on onward are skipped.
        missingId: {
            id = R.id.divider;
            TextView divider = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.end_lay;
            LinearLayout endLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (endLay == null) {
                break missingId;
            }

            id = R.id.expiry_time;
            TextView expiryTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (expiryTime == null) {
                break missingId;
            }

            id = R.id.menu;
            ImageView menu = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (menu == null) {
                break missingId;
            }

            id = R.id.send_on;
            TextView sendOn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sendOn == null) {
                break missingId;
            }

            id = R.id.send_to;
            TextView sendTo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sendTo == null) {
                break missingId;
            }

            // The root view itself is the service card.
            RelativeLayout serviceCard = (RelativeLayout) rootView;

            // serviceCard comes from the root without a lookup and cannot trigger the missing-view
            // path, so checking resumes directly with status.
            id = R.id.status;
            TextView status = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.subject;
            TextView subject = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subject == null) {
                break missingId;
            }

            // rootView fills two constructor slots: as root, and again as serviceCard through the
            // earlier cast. Both casts require a RelativeLayout root.
            return new EstimateEmailListItemBinding((RelativeLayout) rootView, divider, endLay,
                expiryTime, menu, sendOn, sendTo, serviceCard, status, subject);
        }
        // The id left by the break is mapped to its resource name so the exception identifies the
        // layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static EstimateEmailListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static EstimateEmailListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
        @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but without attaching gives the root parent's layout params. The
        // optional addView afterwards requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.estimate_email_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
