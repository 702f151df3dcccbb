/*
 * Builds a typed holder for the start-trip dialog layout, whose root is a CardView. Both inflate
 * methods inflate that layout, optionally attach it to a parent, and pass the root to bind. bind
 * looks up each required child by resource id and throws a NullPointerException naming the first
 * id it cannot find. bind can also be called on its own for a view inflated elsewhere. Every field
 * is final and set once in the constructor, so a binding always reflects the hierarchy it was
 * built from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * Holds direct references to the dialog's views so callers avoid repeated lookups. requestCard and
 * rootView point at the same CardView, because bind passes the root for both.
 */
public final class DialogStartTripBinding implements ViewBinding {

    /**
     * Root of the inflated hierarchy and the value getRoot returns; it is the exact object bind
     * received, cast to CardView.
     */
    @NonNull
    public final CardView rootView;

    @NonNull
    public final TextView buttonCancel;

    @NonNull
    public final Button buttonStartTrip;

    @NonNull
    public final AppCompatEditText editTextDescription;

    @NonNull
    public final ImageView imageView;

    /**
     * Not found by id: bind assigns the root view itself here, so this field is identical to
     * rootView and any change made through one shows through the other.
     */
    @NonNull
    public final CardView requestCard;

    @NonNull
    public final TextView textViewAP;

    @NonNull
    public final TextView textViewAPLabel;

    @NonNull
    public final TextView textViewAPSpinner;

    @NonNull
    public final TextView textViewCurrentTime;

    @NonNull
    public final TextView textViewCurrentTimeLabel;

    @NonNull
    public final TextView textViewTitle;

    @NonNull
    public final TextView textViewTransportLabel;

    @NonNull
    public final TextView textViewTransportSpinner;

    public DialogStartTripBinding(@NonNull CardView rootView, @NonNull TextView buttonCancel,
                                  @NonNull Button buttonStartTrip,
                                  @NonNull AppCompatEditText editTextDescription,
                                  @NonNull ImageView imageView, @NonNull CardView requestCard,
                                  @NonNull TextView textViewAP, @NonNull TextView textViewAPLabel,
                                  @NonNull TextView textViewAPSpinner,
                                  @NonNull TextView textViewCurrentTime,
                                  @NonNull TextView textViewCurrentTimeLabel,
                                  @NonNull TextView textViewTitle,
                                  @NonNull TextView textViewTransportLabel,
                                  @NonNull TextView textViewTransportSpinner) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonStartTrip = buttonStartTrip;
        this.editTextDescription = editTextDescription;
        this.imageView = imageView;
        this.requestCard = requestCard;
        this.textViewAP = textViewAP;
        this.textViewAPLabel = textViewAPLabel;
        this.textViewAPSpinner = textViewAPSpinner;
        this.textViewCurrentTime = textViewCurrentTime;
        this.textViewCurrentTimeLabel = textViewCurrentTimeLabel;
        this.textViewTitle = textViewTitle;
        this.textViewTransportLabel = textViewTransportLabel;
        this.textViewTransportSpinner = textViewTransportSpinner;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        // Returns the same root instance on every call.
        return rootView;
    }

    /**
     * Inflates {@link DialogStartTripBinding} without a parent and
     * will automatically call {@link #bind(android.view.View)} for the view inflated.
     *
     * @return A new instance of {@link DialogStartTripBinding} for the inflated data.
     */
    @NonNull
    public static DialogStartTripBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so no container is available to build layout
        // params for the root.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link DialogStartTripBinding} and
     * will automatically call {@link #bind(android.view.View)} for the view inflated.
     * 
     * @param container The parent that this view will eventually be attached to.
     *
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     *     container parameter. If true, then <code>container</code>'s
     *     {@link ViewGroup#addView(View)} method will be called on the inflated view.
     * @return A new instance of {@link DialogStartTripBinding} for the inflated data.
     */
    @NonNull
    public static DialogStartTripBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup container, boolean attachToParent) {
        // Always passes attachToRoot false, even when attachToParent is true, so the inflater
        // returns the layout root rather than the container. The container, if given, only
        // supplies layout params, and attachment is done by hand below.
        View view = inflater.inflate(R.layout.dialog_start_trip, container, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; container must then be non-null, or this
            // call throws a NullPointerException.
            container.addView(view);
        }
        // bind runs after attachment, so if a required id is missing, the view stays added to
        // container while the exception propagates.
        return bind(view);
    }

    /**
     * Binds the provided {@code view} for the inflated data.
     * 
     * @param view The root view of the inflated layout. Cannot be <code>null</code>.
     *
     * @return A new instance of {@link DialogStartTripBinding} for the inflated data.
     * @throws NullPointerException if a required view is missing.
     */
    @NonNull
    public static DialogStartTripBinding bind(@NonNull View view) {
        // id holds the resource id of the first required view that is missing.
        int id;
        // Labeled block used as a single failure exit. Each step assigns id before searching, so a
        // break leaves id holding the missing resource. The return at the end is reached only if
        // all twelve lookups succeed.
        missingId: {
            id = R.id.buttonCancel;
            // findChildViewById returns null instead of throwing when the id is absent. Its
            // generic result is cast to the declared type, so a view with the right id but a
            // different class fails here with a ClassCastException.
            TextView buttonCancel = ViewBindings.findChildViewById(view, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.buttonStartTrip;
            Button buttonStartTrip = ViewBindings.findChildViewById(view, id);
            if (buttonStartTrip == null) {
                break missingId;
            }

            id = R.id.editTextDescription;
            AppCompatEditText editTextDescription = ViewBindings.findChildViewById(view, id);
            if (editTextDescription == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(view, id);
            if (imageView == null) {
                break missingId;
            }

            // No lookup and no null check: the root itself is used. This throws a
            // ClassCastException if the root is not a CardView, and it does so before the
            // remaining ids are checked.
            CardView requestCard = (CardView) view;

            id = R.id.textViewAP;
            TextView textViewAP = ViewBindings.findChildViewById(view, id);
            if (textViewAP == null) {
                break missingId;
            }

            id = R.id.textViewAPLabel;
            TextView textViewAPLabel = ViewBindings.findChildViewById(view, id);
            if (textViewAPLabel == null) {
                break missingId;
            }

            id = R.id.textViewAPSpinner;
            TextView textViewAPSpinner = ViewBindings.findChildViewById(view, id);
            if (textViewAPSpinner == null) {
                break missingId;
            }

            id = R.id.textViewCurrentTime;
            TextView textViewCurrentTime = ViewBindings.findChildViewById(view, id);
            if (textViewCurrentTime == null) {
                break missingId;
            }

            id = R.id.textViewCurrentTimeLabel;
            TextView textViewCurrentTimeLabel = ViewBindings.findChildViewById(view, id);
            if (textViewCurrentTimeLabel == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = ViewBindings.findChildViewById(view, id);
            if (textViewTitle == null) {
                break missingId;
            }

            id = R.id.textViewTransportLabel;
            TextView textViewTransportLabel = ViewBindings.findChildViewById(view, id);
            if (textViewTransportLabel == null) {
                break missingId;
            }

            id = R.id.textViewTransportSpinner;
            TextView textViewTransportSpinner = ViewBindings.findChildViewById(view, id);
            if (textViewTransportSpinner == null) {
                break missingId;
            }

            // The root is cast again for rootView, so rootView and requestCard end up as the same
            // object.
            return new DialogStartTripBinding((CardView) view, buttonCancel, buttonStartTrip,
                    editTextDescription, imageView, requestCard, textViewAP, textViewAPLabel,
                    textViewAPSpinner, textViewCurrentTime, textViewCurrentTimeLabel,
                    textViewTitle, textViewTransportLabel, textViewTransportSpinner);
        }
        // Converts the numeric id into its full resource name, of the form package:type/entry, for
        // a readable message. Example: if both buttonCancel and textViewTitle are missing, the
        // first check breaks with id set to R.id.buttonCancel, so only that name appears.
        String missingId = view.getResources().getResourceName(id);
        // Turns a layout that lacks a required id into an immediate failure at bind time, rather
        // than a null field found later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
