/*
 * Holds typed references to the twelve child views of the credits_line_items layout, under a
 * RelativeLayout root: label and value TextViews for credit note, date, amount and available
 * credit, one editable amount field, a nested ConstraintLayout and a divider. inflate creates the
 * tree and calls bind. bind resolves every child by id in declaration order and builds the binding
 * only if all are present. Otherwise it stops at the first absent id and throws a
 * NullPointerException carrying that id's resource name. Every field is final and non-null once
 * construction succeeds.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.zoho.platform.fsm.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CreditsLineItemsBinding implements ViewBinding {

    @androidx.annotation.NonNull
    public final RelativeLayout root;

    @androidx.annotation.NonNull
    public final TextView amountToCreditLabel;

    /**
     * The only input field in the binding; a TextInputEditText from the Material library, unlike
     * the plain TextView values beside it.
     */
    @androidx.annotation.NonNull
    public final TextInputEditText amountToCreditValue;

    @androidx.annotation.NonNull
    public final TextView creditAmountLabel;

    @androidx.annotation.NonNull
    public final TextView creditAmountValue;

    @androidx.annotation.NonNull
    public final TextView creditAvailableLabel;

    @androidx.annotation.NonNull
    public final TextView creditAvailableValue;

    @androidx.annotation.NonNull
    public final TextView creditNoteDateLabel;

    @androidx.annotation.NonNull
    public final TextView creditNoteDateValue;

    @androidx.annotation.NonNull
    public final TextView creditNoteLabel;

    @androidx.annotation.NonNull
    public final TextView creditNoteValue;

    /**
     * A ConstraintLayout found inside the root by its own id, so it is a separate view from root
     * and both are held.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout creditsLineItems;

    /**
     * Typed as plain View, so the layout may use any view class for this id without breaking the
     * binding.
     */
    @androidx.annotation.NonNull
    public final View divider;

    public CreditsLineItemsBinding(@androidx.annotation.NonNull RelativeLayout rootView,
                                   @androidx.annotation.NonNull TextView amountToCreditLabel,
                                   @androidx.annotation.NonNull TextInputEditText amountToCreditValue,
                                   @androidx.annotation.NonNull TextView creditAmountLabel,
                                   @androidx.annotation.NonNull TextView creditAmountValue,
                                   @androidx.annotation.NonNull TextView creditAvailableLabel,
                                   @androidx.annotation.NonNull TextView creditAvailableValue,
                                   @androidx.annotation.NonNull TextView creditNoteDateLabel,
                                   @androidx.annotation.NonNull TextView creditNoteDateValue,
                                   @androidx.annotation.NonNull TextView creditNoteLabel,
                                   @androidx.annotation.NonNull TextView creditNoteValue,
                                   @androidx.annotation.NonNull ConstraintLayout creditsLineItems, @androidx.annotation.NonNull View divider) {
        this.root = rootView;
        this.amountToCreditLabel = amountToCreditLabel;
        this.amountToCreditValue = amountToCreditValue;
        this.creditAmountLabel = creditAmountLabel;
        this.creditAmountValue = creditAmountValue;
        this.creditAvailableLabel = creditAvailableLabel;
        this.creditAvailableValue = creditAvailableValue;
        this.creditNoteDateLabel = creditNoteDateLabel;
        this.creditNoteDateValue = creditNoteDateValue;
        this.creditNoteLabel = creditNoteLabel;
        this.creditNoteValue = creditNoteValue;
        this.creditsLineItems = creditsLineItems;
        this.divider = divider;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static CreditsLineItemsBinding bind(@androidx.annotation.NonNull View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // Twelve lookups run in the order below, and the break leaves id pointing at the first
        // failure. For example, with credit_amount_value missing, id is R.id.credit_amount_value
        // when the block exits; the eight lookups after it are skipped and only that name appears
        // in the error.
        missingId: {
            id = R.id.amount_to_credit_label;
            TextView amountToCreditLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (amountToCreditLabel == null) {
                break missingId;
            }

            id = R.id.amount_to_credit_value;
            // The cast fixes the view type: if this id belongs to anything other than a
            // TextInputEditText, binding throws ClassCastException instead of the missing-view
            // error.
            TextInputEditText amountToCreditValue = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (amountToCreditValue == null) {
                break missingId;
            }

            id = R.id.credit_amount_label;
            TextView creditAmountLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (creditAmountLabel == null) {
                break missingId;
            }

            id = R.id.credit_amount_value;
            TextView creditAmountValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (creditAmountValue == null) {
                break missingId;
            }

            id = R.id.credit_available_label;
            TextView creditAvailableLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (creditAvailableLabel == null) {
                break missingId;
            }

            id = R.id.credit_available_value;
            TextView creditAvailableValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (creditAvailableValue == null) {
                break missingId;
            }

            id = R.id.credit_note_date_label;
            TextView creditNoteDateLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (creditNoteDateLabel == null) {
                break missingId;
            }

            id = R.id.credit_note_date_value;
            TextView creditNoteDateValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (creditNoteDateValue == null) {
                break missingId;
            }

            id = R.id.credit_note_label;
            TextView creditNoteLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (creditNoteLabel == null) {
                break missingId;
            }

            id = R.id.credit_note_value;
            TextView creditNoteValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (creditNoteValue == null) {
                break missingId;
            }

            id = R.id.credits_line_items;
            ConstraintLayout creditsLineItems = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (creditsLineItems == null) {
                break missingId;
            }

            id = R.id.divider;
            // No cast here because the field type is View, so only absence, never type, can make
            // this lookup fail.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root is cast, not looked up, so binding a tree whose top view is not a
            // RelativeLayout throws ClassCastException at this point.
            return new CreditsLineItemsBinding((RelativeLayout) rootView, amountToCreditLabel,
                    amountToCreditValue, creditAmountLabel, creditAmountValue, creditAvailableLabel,
                    creditAvailableValue, creditNoteDateLabel, creditNoteDateValue, creditNoteLabel,
                    creditNoteValue, creditsLineItems, divider);
        }
        // The id left by the break is turned into its resource name so the message identifies the
        // layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static CreditsLineItemsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CreditsLineItemsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                  @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent but with attachToRoot false gives the root layout params from
        // parent while leaving it detached. Attaching is a separate addView, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.credits_line_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
