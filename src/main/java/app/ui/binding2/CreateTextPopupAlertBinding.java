/*
 * Binds the create_text_popup_alert layout, giving typed fields for an image, cancel and proceed
 * controls, description and header texts, and an editable text field. inflate builds the view tree
 * and delegates to bind. bind checks six ids in a fixed order and either builds the binding from
 * all six views or throws for the first id it cannot find. Callers read the input through
 * inputText and attach their own listeners to the cancel and proceed views.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class CreateTextPopupAlertBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView alertImg;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView head;

    @NonNull
    public final EditText inputText;

    @NonNull
    public final AppCompatButton proceed;

    public CreateTextPopupAlertBinding(@NonNull RelativeLayout rootView,
        @NonNull ImageView alertImg, @NonNull TextView cancel, @NonNull TextView desc,
        @NonNull TextView head, @NonNull EditText inputText,
        @NonNull AppCompatButton proceed) {
        this.rootView = rootView;
        this.alertImg = alertImg;
        this.cancel = cancel;
        this.desc = desc;
        this.head = head;
        this.inputText = inputText;
        this.proceed = proceed;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateTextPopupAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the returned root is unattached and has no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateTextPopupAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view itself. When attachToParent is true the view is added
        // below, so bind always receives the layout's own root.
        View root = inflater.inflate(R.layout.create_text_popup_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateTextPopupAlertBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in id-name order, and only the first absent id is reported. If head and
        // proceed are both missing, the message names head, because head is checked before
        // proceed.
        missingId: {
            id = R.id.alert_img;
            ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
            if (alertImg == null) {
                break missingId;
            }

            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.head;
            TextView head = ViewBindings.findChildViewById(rootView, id);
            if (head == null) {
                break missingId;
            }

            // findChildViewById infers its return type from the variable. If this id belongs to a
            // view that is not an EditText, the assignment throws ClassCastException instead of
            // breaking to the missing-id path.
            id = R.id.inputText;
            EditText inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = R.id.proceed;
            AppCompatButton proceed = ViewBindings.findChildViewById(rootView, id);
            if (proceed == null) {
                break missingId;
            }

            // This point is reached only when all six lookups returned non-null views. The cast
            // requires rootView to be a RelativeLayout.
            return new CreateTextPopupAlertBinding((RelativeLayout) rootView, alertImg, cancel, desc,
                head, inputText, proceed);
        }
        // Reached only through a break, so id still holds the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
