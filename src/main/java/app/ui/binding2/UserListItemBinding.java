package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of R.layout.user_list_item. All four fields are final.
 */
public final class UserListItemBinding implements a_2 {

    @j.o0_2
    public final RelativeLayout root;

    @j.o0_2
    public final ImageView noteImage;

    @j.o0_2
    public final TextView userEmail;

    @j.o0_2
    public final TextView userName;

    public UserListItemBinding(@j.o0_2 RelativeLayout rootView, @j.o0_2 ImageView noteImage,
                               @j.o0_2 TextView userEmail, @j.o0_2 TextView userName) {
        this.root = rootView;
        this.noteImage = noteImage;
        this.userEmail = userEmail;
        this.userName = userName;
    }

    @Override
    @j.o0_2
    public RelativeLayout getRoot() {
        return root;
    }

    @j.o0_2
    public static UserListItemBinding bind(@j.o0_2 View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // The order is note_image, user_email, user_name. A missing note_image is reported even if
        // the other two are also absent.
        missingId: {
            id = R.id.note_image;
            ImageView noteImage = (ImageView) b_2.a(rootView, id);
            if (noteImage == null) {
                break missingId;
            }

            id = R.id.user_email;
            TextView userEmail = (TextView) b_2.a(rootView, id);
            if (userEmail == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = (TextView) b_2.a(rootView, id);
            if (userName == null) {
                break missingId;
            }

            // Throws ClassCastException unless the layout root is a RelativeLayout.
            return new UserListItemBinding((RelativeLayout) rootView, noteImage, userEmail,
                    userName);
        }
        // Reached only by break, so id is the last id looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @j.o0_2
    public static UserListItemBinding inflate(@j.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @j.o0_2
    public static UserListItemBinding inflate(@j.o0_2 LayoutInflater inflater,
                                              @j.q0_2 ViewGroup parent, boolean attachToParent) {
        // Not attaching keeps the return value the inflated root. With attachToParent true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.user_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
