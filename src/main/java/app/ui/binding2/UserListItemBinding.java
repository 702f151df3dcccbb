/*
 * Gives typed access to the user_list_item layout: a RelativeLayout root with an ImageView and two
 * TextViews. inflate builds the tree and passes it to bind. bind resolves the three children by id
 * in order and throws with the first missing id's name, so a returned binding has every field set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserListItemBinding implements ViewBinding {

    @androidx.annotation.NonNull
    public final RelativeLayout root;

    @androidx.annotation.NonNull
    public final ImageView noteImage;

    @androidx.annotation.NonNull
    public final TextView userEmail;

    @androidx.annotation.NonNull
    public final TextView userName;

    public UserListItemBinding(@androidx.annotation.NonNull RelativeLayout rootView, @androidx.annotation.NonNull ImageView noteImage,
                               @androidx.annotation.NonNull TextView userEmail, @androidx.annotation.NonNull TextView userName) {
        this.root = rootView;
        this.noteImage = noteImage;
        this.userEmail = userEmail;
        this.userName = userName;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static UserListItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // Order is note_image, user_email, user_name. A break leaves id at the failing entry; if
        // note_image is found but user_email is not, the error names user_email and user_name is
        // never searched.
        missingId: {
            id = R.id.note_image;
            ImageView noteImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (noteImage == null) {
                break missingId;
            }

            id = R.id.user_email;
            TextView userEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (userEmail == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root that is not a RelativeLayout
            // throws ClassCastException instead of the missing-view error.
            return new UserListItemBinding((RelativeLayout) rootView, noteImage, userEmail,
                    userName);
        }
        // getResourceName converts the numeric id saved at the break into a readable name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static UserListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static UserListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                              @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only provides layout params during inflation. The addView step runs only when
        // attachToParent is true and then requires a non-null parent.
        View root = inflater.inflate(R.layout.user_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
