package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of R.layout.address_infowindow. Its root is a LinearLayout, not a
 * RelativeLayout.
 */
public final class AddressInfoWindowBinding implements a_2 {

    @j.o0_2
    public final LinearLayout root;

    @j.o0_2
    public final TextView addressLatlng;

    @j.o0_2
    public final TextView addressSub;

    @j.o0_2
    public final TextView head;

    public AddressInfoWindowBinding(@j.o0_2 LinearLayout rootView,
        @j.o0_2 TextView addressLatlng,
        @j.o0_2 TextView addressSub, @j.o0_2 TextView head) {
        this.root = rootView;
        this.addressLatlng = addressLatlng;
        this.addressSub = addressSub;
        this.head = head;
    }

    @Override
    @j.o0_2
    public LinearLayout getRoot() {
        return root;
    }

    @j.o0_2
    public static AddressInfoWindowBinding bind(@j.o0_2 View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // The first null among address_latlng, address_sub and head ends the block and is the only
        // one reported.
        missingId: {
            id = R.id.address_latlng;
            TextView addressLatlng = (TextView) b_2.a(rootView, id);
            if (addressLatlng == null) {
                break missingId;
            }

            id = R.id.address_sub;
            TextView addressSub = (TextView) b_2.a(rootView, id);
            if (addressSub == null) {
                break missingId;
            }

            id = R.id.head;
            TextView head = (TextView) b_2.a(rootView, id);
            if (head == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here.
            return new AddressInfoWindowBinding((LinearLayout) rootView, addressLatlng, addressSub,
                head);
        }
        // id still holds the id of the lookup that broke out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @j.o0_2
    public static AddressInfoWindowBinding inflate(@j.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @j.o0_2
    public static AddressInfoWindowBinding inflate(@j.o0_2 LayoutInflater inflater,
        @j.q0_2 ViewGroup parent, boolean attachToParent) {
        // The add to parent is done by hand so that bind gets the inflated root, not parent.
        // parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.address_infowindow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
