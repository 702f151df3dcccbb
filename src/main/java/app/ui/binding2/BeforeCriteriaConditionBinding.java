/*
 * Wraps the view tree of the item_before_criteria_condition layout in a holder that keeps its
 * LinearLayout root and the TextView with ID condition. Both inflate overloads inflate the layout
 * and then hand the root to bind, and bind can also be called on a root that already exists.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * View binding for {@code R.layout.item_before_criteria_condition}.
 */
public final class BeforeCriteriaConditionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView condition;

    public BeforeCriteriaConditionBinding(@NonNull LinearLayout rootView,
            @NonNull TextView condition) {
        this.rootView = rootView;
        this.condition = condition;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates a {@link BeforeCriteriaConditionBinding} from a {@link LayoutInflater}. */
    @NonNull
    public static BeforeCriteriaConditionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates a {@link BeforeCriteriaConditionBinding} from a {@link LayoutInflater}. */
    @NonNull
    public static BeforeCriteriaConditionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, so parent only supplies layout
        // params. Attaching happens below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_before_criteria_condition, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BeforeCriteriaConditionBinding bind(@NonNull View rootView) {
        // id always holds the last ID looked up, so a break out of the block names the view that
        // was not found in the exception message.
        int id;
        missingId: {
            id = R.id.condition;
            TextView condition = ViewBindings.findChildViewById(rootView, id);
            if (condition == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new BeforeCriteriaConditionBinding((LinearLayout) rootView, condition);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
