package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.zoho.platform.fsm.R;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of R.layout.credits_line_items: twelve child views under a RelativeLayout root.
 * Fields are final and are set only by the constructor.
 */
public final class CreditsLineItemsBinding implements a_2 {

    @j.o0_2
    public final RelativeLayout root;

    @j.o0_2
    public final TextView amountToCreditLabel;

    @j.o0_2
    public final TextInputEditText amountToCreditValue;

    @j.o0_2
    public final TextView creditAmountLabel;

    @j.o0_2
    public final TextView creditAmountValue;

    @j.o0_2
    public final TextView creditAvailableLabel;

    @j.o0_2
    public final TextView creditAvailableValue;

    @j.o0_2
    public final TextView creditNoteDateLabel;

    @j.o0_2
    public final TextView creditNoteDateValue;

    @j.o0_2
    public final TextView creditNoteLabel;

    @j.o0_2
    public final TextView creditNoteValue;

    @j.o0_2
    public final ConstraintLayout creditsLineItems;

    @j.o0_2
    public final View divider;

    /**
     * Arguments follow the lookup order in bind. Swapping two TextView arguments still compiles
     * but binds the wrong views.
     */
    public CreditsLineItemsBinding(@j.o0_2 RelativeLayout rootView,
                                   @j.o0_2 TextView amountToCreditLabel,
                                   @j.o0_2 TextInputEditText amountToCreditValue,
                                   @j.o0_2 TextView creditAmountLabel,
                                   @j.o0_2 TextView creditAmountValue,
                                   @j.o0_2 TextView creditAvailableLabel,
                                   @j.o0_2 TextView creditAvailableValue,
                                   @j.o0_2 TextView creditNoteDateLabel,
                                   @j.o0_2 TextView creditNoteDateValue,
                                   @j.o0_2 TextView creditNoteLabel,
                                   @j.o0_2 TextView creditNoteValue,
                                   @j.o0_2 ConstraintLayout creditsLineItems, @j.o0_2 View divider) {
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
    @j.o0_2
    public RelativeLayout getRoot() {
        return root;
    }

    @j.o0_2
    public static CreditsLineItemsBinding bind(@j.o0_2 View rootView) {
        // The first missing view breaks out with its id.
        int id;
        // There are twelve lookups in a fixed order. The first null ends the block, so each call
        // reports at most one missing id.
        missingId: {
            id = R.id.amount_to_credit_label;
            TextView amountToCreditLabel = (TextView) b_2.a(rootView, id);
            if (amountToCreditLabel == null) {
                break missingId;
            }

            id = R.id.amount_to_credit_value;
            // This is the only editable field. The view with this id must be a TextInputEditText,
            // or the cast throws ClassCastException.
            TextInputEditText amountToCreditValue = (TextInputEditText) b_2.a(rootView, id);
            if (amountToCreditValue == null) {
                break missingId;
            }

            id = R.id.credit_amount_label;
            TextView creditAmountLabel = (TextView) b_2.a(rootView, id);
            if (creditAmountLabel == null) {
                break missingId;
            }

            id = R.id.credit_amount_value;
            TextView creditAmountValue = (TextView) b_2.a(rootView, id);
            if (creditAmountValue == null) {
                break missingId;
            }

            id = R.id.credit_available_label;
            TextView creditAvailableLabel = (TextView) b_2.a(rootView, id);
            if (creditAvailableLabel == null) {
                break missingId;
            }

            id = R.id.credit_available_value;
            TextView creditAvailableValue = (TextView) b_2.a(rootView, id);
            if (creditAvailableValue == null) {
                break missingId;
            }

            id = R.id.credit_note_date_label;
            TextView creditNoteDateLabel = (TextView) b_2.a(rootView, id);
            if (creditNoteDateLabel == null) {
                break missingId;
            }

            id = R.id.credit_note_date_value;
            TextView creditNoteDateValue = (TextView) b_2.a(rootView, id);
            if (creditNoteDateValue == null) {
                break missingId;
            }

            id = R.id.credit_note_label;
            TextView creditNoteLabel = (TextView) b_2.a(rootView, id);
            if (creditNoteLabel == null) {
                break missingId;
            }

            id = R.id.credit_note_value;
            TextView creditNoteValue = (TextView) b_2.a(rootView, id);
            if (creditNoteValue == null) {
                break missingId;
            }

            id = R.id.credits_line_items;
            // creditsLineItems is a child found by id and is a separate object from the root view.
            ConstraintLayout creditsLineItems = (ConstraintLayout) b_2.a(rootView, id);
            if (creditsLineItems == null) {
                break missingId;
            }

            id = R.id.divider;
            // The divider is kept as a plain View with no cast, so a view of any type with this id
            // is accepted.
            View divider = b_2.a(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a RelativeLayout.
            return new CreditsLineItemsBinding((RelativeLayout) rootView, amountToCreditLabel,
                    amountToCreditValue, creditAmountLabel, creditAmountValue, creditAvailableLabel,
                    creditAvailableValue, creditNoteDateLabel, creditNoteDateValue, creditNoteLabel,
                    creditNoteValue, creditsLineItems, divider);
        }
        // Only reached by break, so id is the id of the failing lookup. For example, a missing
        // divider gives a message ending in "id/divider". getResourceName throws
        // Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @j.o0_2
    public static CreditsLineItemsBinding inflate(@j.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @j.o0_2
    public static CreditsLineItemsBinding inflate(@j.o0_2 LayoutInflater inflater,
                                                  @j.q0_2 ViewGroup parent, boolean attachToParent) {
        // The view is not attached during inflation, so the inflated root is returned for bind.
        // The add happens afterwards, and only when requested.
        View root = inflater.inflate(R.layout.credits_line_items, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
