/*
 * Wraps a view tree whose root is a LinearLayout with one required child, exposing both as final
 * fields. Both inflate overloads end in bind, which looks up the child by id and throws if it is
 * absent, so a binding built through them never holds a null view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for the layout_full_skeleton layout.
public final class FullSkeletonBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View imgBanner;

    public FullSkeletonBinding(
        @NonNull LinearLayout rootView,
        @NonNull View imgBanner
    ) {
        this.rootView = rootView;
        this.imgBanner = imgBanner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FullSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FullSkeletonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params from it, but attaching is
        // left to the step below; with attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(com.zoho.platform.fsm.R.layout.layout_full_skeleton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FullSkeletonBinding bind(@NonNull View rootView) {
        // Breaking out of the block leaves id set to the view that was not found.
        int id;
        missingId: {
            id = com.zoho.platform.fsm.R.id.img_banner;
            View imgBanner = ViewBindings.findChildViewById(rootView, id);
            if (imgBanner == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root class throws
            // ClassCastException here.
            return new FullSkeletonBinding((LinearLayout) rootView, imgBanner);
        }
        // The NullPointerException message carries the resource name of the missing id, in the
        // package:id/name form that getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
