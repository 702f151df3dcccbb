/*
 * Binds the resolutions list item, whose root is a RelativeLayout, to typed fields. The inflate
 * methods build the layout and pass its root to bind. bind finds the resolution text and the tick
 * image, then stores them together with the root. A missing child makes bind throw instead of
 * returning a binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * View binding for the resolutions list item layout.
 */
public final class ResolutionsListBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    /**
     * Holds the root view itself, not a child. bind passes the same RelativeLayout here and as
     * rootView.
     */
    @NonNull
    public final RelativeLayout lowCompLayout;

    @NonNull
    public final TextView resolution;

    @NonNull
    public final ImageView tick;

    public ResolutionsListBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RelativeLayout lowCompLayout,
            @NonNull TextView resolution, @NonNull ImageView tick) {
        this.rootView = rootView;
        this.lowCompLayout = lowCompLayout;
        this.resolution = resolution;
        this.tick = tick;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResolutionsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout parameters during inflation. It must be non-null when
     * attachToParent is true, because the item is then added to it with addView.
     */
    @NonNull
    public static ResolutionsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.resolutions_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResolutionsListBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the id of the first missing one is reported.
        int id;
        missingId:
        {
            // The root is cast before any lookup, so a root that is not a RelativeLayout throws
            // ClassCastException before any missing-view check runs.
            RelativeLayout lowCompLayout = (RelativeLayout) rootView;
            id = R.id.resolution;
            TextView resolution = (TextView) ViewBindings.findChildViewById(rootView, R.id.resolution);
            if (resolution != null) {
                id = R.id.tick;
                ImageView tick = (ImageView) ViewBindings.findChildViewById(rootView, R.id.tick);
                if (tick != null) {
                    return new ResolutionsListBinding((RelativeLayout) rootView, lowCompLayout,
                            resolution, tick);
                }
            }
        }
        // Reached only when resolution or tick is absent. If resolution is missing, the tick
        // lookup never runs, so id still holds R.id.resolution and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
