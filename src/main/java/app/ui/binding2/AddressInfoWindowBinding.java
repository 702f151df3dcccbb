/*
 * Gives typed access to the views of the address_infowindow layout: a root LinearLayout and three
 * TextViews. Both inflate overloads build the view tree and hand it to bind. bind looks up each
 * child by id in a fixed order and creates the binding only when all three are found; otherwise it
 * throws, naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddressInfoWindowBinding implements ViewBinding {

    @androidx.annotation.NonNull
    public final LinearLayout root;

    @androidx.annotation.NonNull
    public final TextView addressLatlng;

    @androidx.annotation.NonNull
    public final TextView addressSub;

    @androidx.annotation.NonNull
    public final TextView head;

    public AddressInfoWindowBinding(@androidx.annotation.NonNull LinearLayout rootView,
        @androidx.annotation.NonNull TextView addressLatlng,
        @androidx.annotation.NonNull TextView addressSub, @androidx.annotation.NonNull TextView head) {
        this.root = rootView;
        this.addressLatlng = addressLatlng;
        this.addressSub = addressSub;
        this.head = head;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static AddressInfoWindowBinding bind(@androidx.annotation.NonNull View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // Each failed lookup breaks out of this labeled block with id still set to the view that
        // was not found, so the code after the block can report it. If address_latlng is found but
        // address_sub is not, id holds R.id.address_sub at the break and head is never searched.
        missingId: {
            id = R.id.address_latlng;
            TextView addressLatlng = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (addressLatlng == null) {
                break missingId;
            }

            id = R.id.address_sub;
            TextView addressSub = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (addressSub == null) {
                break missingId;
            }

            id = R.id.head;
            TextView head = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (head == null) {
                break missingId;
            }

            // The cast requires the bound tree's root to be a LinearLayout; any other root type
            // throws ClassCastException here.
            return new AddressInfoWindowBinding((LinearLayout) rootView, addressLatlng, addressSub,
                head);
        }
        // getResourceName turns the numeric id into its full resource name for the message, so the
        // error names the view rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static AddressInfoWindowBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static AddressInfoWindowBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
        @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater take layout params from parent
        // without adding the view. attachToParent then adds it by hand, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.address_infowindow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
