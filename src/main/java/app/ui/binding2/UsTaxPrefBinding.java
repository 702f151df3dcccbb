/*
 * Binds the us_tax_pref_lay layout under a LinearLayout root. It exposes four Spinner fields, four
 * TextView labels, four LinearLayout rows and three FrameLayout views, each stored in a final
 * field. inflate creates the tree and hands its root to bind. bind checks all fifteen ids in one
 * labelled block and builds the binding only when every one resolves. The first absent id, in
 * lookup order, becomes the exception message. Adding a view to the binding means adding a field,
 * a constructor parameter, an assignment and a lookup step in bind, all kept in the same order.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class UsTaxPrefBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout authDivider;

    @NonNull
    public final FrameLayout exemptDivider;

    @NonNull
    public final Spinner taxAuthField;

    @NonNull
    public final TextView taxAuthLabel;

    @NonNull
    public final LinearLayout taxAuthLayout;

    @NonNull
    public final FrameLayout taxDivider;

    @NonNull
    public final Spinner taxExempField;

    @NonNull
    public final TextView taxExempLabel;

    @NonNull
    public final LinearLayout taxExempLayout;

    @NonNull
    public final Spinner taxField;

    @NonNull
    public final TextView taxLabel;

    @NonNull
    public final LinearLayout taxLayout;

    @NonNull
    public final Spinner taxableField;

    @NonNull
    public final TextView taxableLabel;

    @NonNull
    public final LinearLayout taxableLayout;

    /**
     * Parameters are positional, and several share a type. taxAuthField, taxExempField, taxField
     * and taxableField are all Spinner, so swapping two of them still compiles while binding the
     * wrong widget. Keep argument order matched to bind's call.
     */
    public UsTaxPrefBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout authDivider,
        @NonNull FrameLayout exemptDivider, @NonNull Spinner taxAuthField,
        @NonNull TextView taxAuthLabel, @NonNull LinearLayout taxAuthLayout,
        @NonNull FrameLayout taxDivider, @NonNull Spinner taxExempField,
        @NonNull TextView taxExempLabel, @NonNull LinearLayout taxExempLayout,
        @NonNull Spinner taxField, @NonNull TextView taxLabel, @NonNull LinearLayout taxLayout,
        @NonNull Spinner taxableField, @NonNull TextView taxableLabel,
        @NonNull LinearLayout taxableLayout) {
        this.rootView = rootView;
        this.authDivider = authDivider;
        this.exemptDivider = exemptDivider;
        this.taxAuthField = taxAuthField;
        this.taxAuthLabel = taxAuthLabel;
        this.taxAuthLayout = taxAuthLayout;
        this.taxDivider = taxDivider;
        this.taxExempField = taxExempField;
        this.taxExempLabel = taxExempLabel;
        this.taxExempLayout = taxExempLayout;
        this.taxField = taxField;
        this.taxLabel = taxLabel;
        this.taxLayout = taxLayout;
        this.taxableField = taxableField;
        this.taxableLabel = taxableLabel;
        this.taxableLayout = taxableLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UsTaxPrefBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UsTaxPrefBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done after inflation rather than by the inflater, so the object given to
        // bind is always the layout root.
        View root = inflater.inflate(R.layout.us_tax_pref_lay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UsTaxPrefBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The order follows id names, not position in the layout. If tax_layout and taxable_field
        // are both missing, tax_layout is reported, because it is checked first. A later missing
        // id stays hidden until the earlier one is present.
        missingId: {
            id = R.id.auth_divider;
            FrameLayout authDivider = ViewBindings.findChildViewById(rootView, id);
            if (authDivider == null) {
                break missingId;
            }

            id = R.id.exempt_divider;
            FrameLayout exemptDivider = ViewBindings.findChildViewById(rootView, id);
            if (exemptDivider == null) {
                break missingId;
            }

            // The Spinner type is inferred for findChildViewById. A view of another class under
            // this id throws ClassCastException at this assignment rather than taking the
            // missing-id path.
            id = R.id.tax_auth_field;
            Spinner taxAuthField = ViewBindings.findChildViewById(rootView, id);
            if (taxAuthField == null) {
                break missingId;
            }

            id = R.id.tax_auth_label;
            TextView taxAuthLabel = ViewBindings.findChildViewById(rootView, id);
            if (taxAuthLabel == null) {
                break missingId;
            }

            id = R.id.tax_auth_layout;
            LinearLayout taxAuthLayout = ViewBindings.findChildViewById(rootView, id);
            if (taxAuthLayout == null) {
                break missingId;
            }

            id = R.id.tax_divider;
            FrameLayout taxDivider = ViewBindings.findChildViewById(rootView, id);
            if (taxDivider == null) {
                break missingId;
            }

            id = R.id.tax_exemp_field;
            Spinner taxExempField = ViewBindings.findChildViewById(rootView, id);
            if (taxExempField == null) {
                break missingId;
            }

            id = R.id.tax_exemp_label;
            TextView taxExempLabel = ViewBindings.findChildViewById(rootView, id);
            if (taxExempLabel == null) {
                break missingId;
            }

            id = R.id.tax_exemp_layout;
            LinearLayout taxExempLayout = ViewBindings.findChildViewById(rootView, id);
            if (taxExempLayout == null) {
                break missingId;
            }

            id = R.id.tax_field;
            Spinner taxField = ViewBindings.findChildViewById(rootView, id);
            if (taxField == null) {
                break missingId;
            }

            id = R.id.tax_label;
            TextView taxLabel = ViewBindings.findChildViewById(rootView, id);
            if (taxLabel == null) {
                break missingId;
            }

            id = R.id.tax_layout;
            LinearLayout taxLayout = ViewBindings.findChildViewById(rootView, id);
            if (taxLayout == null) {
                break missingId;
            }

            id = R.id.taxable_field;
            Spinner taxableField = ViewBindings.findChildViewById(rootView, id);
            if (taxableField == null) {
                break missingId;
            }

            id = R.id.taxable_label;
            TextView taxableLabel = ViewBindings.findChildViewById(rootView, id);
            if (taxableLabel == null) {
                break missingId;
            }

            id = R.id.taxable_layout;
            LinearLayout taxableLayout = ViewBindings.findChildViewById(rootView, id);
            if (taxableLayout == null) {
                break missingId;
            }

            // Reached only after all fifteen lookups succeeded. The cast requires the root to be a
            // LinearLayout, which the layout's root element must satisfy.
            return new UsTaxPrefBinding((LinearLayout) rootView, authDivider, exemptDivider,
                taxAuthField, taxAuthLabel, taxAuthLayout, taxDivider, taxExempField, taxExempLabel,
                taxExempLayout, taxField, taxLabel, taxLayout, taxableField, taxableLabel,
                taxableLayout);
        }
        // id still holds the last id assigned before the break, which is the one whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
