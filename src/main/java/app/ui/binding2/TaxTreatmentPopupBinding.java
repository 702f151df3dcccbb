/*
 * Gives typed access to the views of the tax_treatment_popup layout under a RelativeLayout root:
 * title, cancel and no-content TextViews, a save button, a NestedScrollView and a LinearLayout for
 * fields. inflate builds the tree and hands it to bind. bind finds each child by id in order and
 * returns a binding only when all six exist; otherwise it throws naming the first missing id. The
 * class wires no click handlers and fills no content.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.zoho.platform.fsm.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TaxTreatmentPopupBinding implements ViewBinding {

    @androidx.annotation.NonNull
    public final RelativeLayout root;

    @androidx.annotation.NonNull
    public final TextView cancel;

    /**
     * A plain LinearLayout reference; any field rows shown in it are added by callers, not by this
     * class.
     */
    @androidx.annotation.NonNull
    public final LinearLayout fieldsLayout;

    @androidx.annotation.NonNull
    public final TextView noContent;

    /**
     * Typed as AppCompatButton, so the view with the save id has to be that class or a subclass,
     * or the cast in bind fails.
     */
    @androidx.annotation.NonNull
    public final AppCompatButton save;

    /**
     * The NestedScrollView is found by its own id and held separately from fieldsLayout, even if
     * one sits inside the other in the layout.
     */
    @androidx.annotation.NonNull
    public final NestedScrollView scroll;

    @androidx.annotation.NonNull
    public final TextView title;

    public TaxTreatmentPopupBinding(@androidx.annotation.NonNull RelativeLayout rootView,
                                    @androidx.annotation.NonNull TextView cancel,
                                    @androidx.annotation.NonNull LinearLayout fieldsLayout,
                                    @androidx.annotation.NonNull TextView noContent,
                                    @androidx.annotation.NonNull AppCompatButton save,
                                    @androidx.annotation.NonNull NestedScrollView scroll,
                                    @androidx.annotation.NonNull TextView title) {
        this.root = rootView;
        this.cancel = cancel;
        this.fieldsLayout = fieldsLayout;
        this.noContent = noContent;
        this.save = save;
        this.scroll = scroll;
        this.title = title;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static TaxTreatmentPopupBinding bind(@androidx.annotation.NonNull View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // Search order is cancel, fields_layout, no_content, save, scroll, title. The break leaves
        // id at the first failure; with cancel and title both missing, only cancel is reported
        // because the search stops there.
        missingId: {
            id = R.id.cancel;
            TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.fields_layout;
            LinearLayout fieldsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (fieldsLayout == null) {
                break missingId;
            }

            id = R.id.no_content;
            TextView noContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noContent == null) {
                break missingId;
            }

            id = R.id.save;
            AppCompatButton save = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            id = R.id.scroll;
            NestedScrollView scroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root cast requires a RelativeLayout; a different root type throws
            // ClassCastException rather than the missing-view error.
            return new TaxTreatmentPopupBinding((RelativeLayout) rootView, cancel, fieldsLayout,
                    noContent, save, scroll, title);
        }
        // The id left by the break is resolved to its resource name so the thrown message names
        // the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static TaxTreatmentPopupBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static TaxTreatmentPopupBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                   @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation takes layout params from parent without attaching. The root is added only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.tax_treatment_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
