/*
 * Gives typed access to the bullet_text_item layout: a LinearLayout root holding an ImageView
 * named pointer and a TextView. inflate builds the tree and passes it to bind. bind finds both
 * children by id, in order, and throws naming the first one missing, so a returned binding always
 * has every field set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BulletTextItemBinding implements ViewBinding {

    @androidx.annotation.NonNull
    public final LinearLayout root;

    @androidx.annotation.NonNull
    public final ImageView pointer;

    @androidx.annotation.NonNull
    public final TextView text;

    public BulletTextItemBinding(@androidx.annotation.NonNull LinearLayout rootView,
        @androidx.annotation.NonNull ImageView pointer,
        @androidx.annotation.NonNull TextView text) {
        this.root = rootView;
        this.pointer = pointer;
        this.text = text;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static BulletTextItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // Lookups run pointer first, then text. If both are absent, only pointer is reported,
        // because the break leaves id at R.id.pointer and text is never searched.
        missingId: {
            id = R.id.pointer;
            ImageView pointer = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (pointer == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The root itself is not looked up; it is cast, so a root that is not a LinearLayout
            // fails with ClassCastException instead of the missing-view error.
            return new BulletTextItemBinding((LinearLayout) rootView, pointer, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static BulletTextItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static BulletTextItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
        @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation. Adding to the parent happens
        // only when attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.bullet_text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
