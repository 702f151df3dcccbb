package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of R.layout.bullet_text_item, with a LinearLayout root.
 */
public final class BulletTextItemBinding implements a_2 {

    @j.o0_2
    public final LinearLayout root;

    @j.o0_2
    public final ImageView pointer;

    @j.o0_2
    public final TextView text;

    public BulletTextItemBinding(@j.o0_2 LinearLayout rootView,
        @j.o0_2 ImageView pointer,
        @j.o0_2 TextView text) {
        this.root = rootView;
        this.pointer = pointer;
        this.text = text;
    }

    @Override
    @j.o0_2
    public LinearLayout getRoot() {
        return root;
    }

    @j.o0_2
    public static BulletTextItemBinding bind(@j.o0_2 View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // There are only two lookups. If pointer is missing, text is never checked.
        missingId: {
            id = R.id.pointer;
            ImageView pointer = (ImageView) b_2.a(rootView, id);
            if (pointer == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = (TextView) b_2.a(rootView, id);
            if (text == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new BulletTextItemBinding((LinearLayout) rootView, pointer, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @j.o0_2
    public static BulletTextItemBinding inflate(@j.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @j.o0_2
    public static BulletTextItemBinding inflate(@j.o0_2 LayoutInflater inflater,
        @j.q0_2 ViewGroup parent, boolean attachToParent) {
        // Returns the inflated root even when attaching. parent must be non-null in that case.
        View root = inflater.inflate(R.layout.bullet_text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
