package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of R.layout.estimate_email_list_item. root and serviceCard always refer to the
 * same object.
 */
public final class EstimateEmailListItemBinding implements a_2 {

    @j.o0_2
    public final RelativeLayout root;

    @j.o0_2
    public final TextView divider;

    @j.o0_2
    public final LinearLayout endLay;

    @j.o0_2
    public final TextView expiryTime;

    @j.o0_2
    public final ImageView menu;

    @j.o0_2
    public final TextView sendOn;

    @j.o0_2
    public final TextView sendTo;

    @j.o0_2
    public final RelativeLayout serviceCard;

    @j.o0_2
    public final TextView status;

    @j.o0_2
    public final TextView subject;

    public EstimateEmailListItemBinding(@j.o0_2 RelativeLayout rootView,
        @j.o0_2 TextView divider, @j.o0_2 LinearLayout endLay,
        @j.o0_2 TextView expiryTime, @j.o0_2 ImageView menu,
        @j.o0_2 TextView sendOn, @j.o0_2 TextView sendTo,
        @j.o0_2 RelativeLayout serviceCard, @j.o0_2 TextView status,
        @j.o0_2 TextView subject) {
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
    @j.o0_2
    public RelativeLayout getRoot() {
        return root;
    }

    @j.o0_2
    public static EstimateEmailListItemBinding bind(@j.o0_2 View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // Lookups run in field order and the first null ends the block. serviceCard needs no
        // lookup, so it can never be the one reported.
        missingId: {
            id = R.id.divider;
            // Here the divider must be a TextView, or the cast throws ClassCastException.
            TextView divider = (TextView) b_2.a(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.end_lay;
            LinearLayout endLay = (LinearLayout) b_2.a(rootView, id);
            if (endLay == null) {
                break missingId;
            }

            id = R.id.expiry_time;
            TextView expiryTime = (TextView) b_2.a(rootView, id);
            if (expiryTime == null) {
                break missingId;
            }

            id = R.id.menu;
            ImageView menu = (ImageView) b_2.a(rootView, id);
            if (menu == null) {
                break missingId;
            }

            id = R.id.send_on;
            TextView sendOn = (TextView) b_2.a(rootView, id);
            if (sendOn == null) {
                break missingId;
            }

            id = R.id.send_to;
            TextView sendTo = (TextView) b_2.a(rootView, id);
            if (sendTo == null) {
                break missingId;
            }

            // The root view itself is the service card.
            RelativeLayout serviceCard = (RelativeLayout) rootView;

            // id is unchanged since send_to, but no break can happen in between, so the reported
            // id stays accurate.
            id = R.id.status;
            TextView status = (TextView) b_2.a(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.subject;
            TextView subject = (TextView) b_2.a(rootView, id);
            if (subject == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout already fails at the serviceCard cast, before
            // status and subject are looked up.
            return new EstimateEmailListItemBinding((RelativeLayout) rootView, divider, endLay,
                expiryTime, menu, sendOn, sendTo, serviceCard, status, subject);
        }
        // id names the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @j.o0_2
    public static EstimateEmailListItemBinding inflate(@j.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @j.o0_2
    public static EstimateEmailListItemBinding inflate(@j.o0_2 LayoutInflater inflater,
        @j.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so bind receives the item root. parent must be non-null if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.estimate_email_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
