/*
 * Binds a swipe background layout whose root LinearLayout is also exposed as swipeBackground,
 * together with its icon and label. inflate creates the layout and hands the root to bind. bind
 * searches for the icon and then the label below the root, and throws with the name of whichever
 * is first found missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class CustomSwipeBackgroundBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Same object as rootView; bind fills it by casting the root, not by an id lookup.
     */
    @NonNull
    public final LinearLayout swipeBackground;

    @NonNull
    public final ImageView swipeIcon;

    @NonNull
    public final TextView swipeLabel;

    public CustomSwipeBackgroundBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout swipeBackground, @NonNull ImageView swipeIcon,
            @NonNull TextView swipeLabel) {
        this.rootView = rootView;
        this.swipeBackground = swipeBackground;
        this.swipeIcon = swipeIcon;
        this.swipeLabel = swipeLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSwipeBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSwipeBackgroundBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the optional addView below does, and it needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.custom_swipe_background, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSwipeBackgroundBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId: {
            // Taken from the root by cast, so it needs no null check and can never be the id
            // reported missing. A root that is not a LinearLayout fails here with
            // ClassCastException before any lookup runs.
            LinearLayout swipeBackground = (LinearLayout) rootView;

            id = R.id.swipe_icon;
            ImageView swipeIcon = ViewBindings.findChildViewById(rootView, id);
            if (swipeIcon == null) {
                break missingId;
            }

            id = R.id.swipe_label;
            TextView swipeLabel = ViewBindings.findChildViewById(rootView, id);
            if (swipeLabel == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as swipeBackground.
            return new CustomSwipeBackgroundBinding((LinearLayout) rootView, swipeBackground,
                    swipeIcon, swipeLabel);
        }
        // At this point id holds swipe_icon or swipe_label, whichever lookup broke out first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
