package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

/**
 * Holds typed references to the views of item_before_criteria_group. The root must be a
 * LinearLayout, or bind fails with ClassCastException.
 */
public final class CriteriaGroupBinding implements kc.a_2 {
    @j.o0_2
    public final LinearLayout rootView;

    @j.o0_2
    public final TextView groupTitle;

    @j.o0_2
    public final LinearLayout itemsContainer;

    public CriteriaGroupBinding(@j.o0_2 LinearLayout rootView, @j.o0_2 TextView groupTitle, @j.o0_2 LinearLayout itemsContainer) {
        this.rootView = rootView;
        this.groupTitle = groupTitle;
        this.itemsContainer = itemsContainer;
    }

    @Override
    @j.o0_2
    public LinearLayout getRoot() {
        return rootView;
    }

    @j.o0_2
    public static CriteriaGroupBinding inflate(@j.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @j.o0_2
    public static CriteriaGroupBinding inflate(@j.o0_2 LayoutInflater inflater, @j.q0_2 ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the inflated root rather than parent. Attaching
        // is done separately and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_before_criteria_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @j.o0_2
    public static CriteriaGroupBinding bind(@j.o0_2 View rootView) {
        // Any missing view leaves the block with its id set for the error message.
        int id;
        // group_title is checked before items_container, so if both are missing the error names
        // group_title.
        missingId: {
            id = R.id.group_title;
            TextView groupTitle = (TextView) kc.b_2.a(rootView, id);
            if (groupTitle == null) {
                break missingId;
            }

            id = R.id.items_container;
            LinearLayout itemsContainer = (LinearLayout) kc.b_2.a(rootView, id);
            if (itemsContainer == null) {
                break missingId;
            }

            return new CriteriaGroupBinding((LinearLayout) rootView, groupTitle, itemsContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
