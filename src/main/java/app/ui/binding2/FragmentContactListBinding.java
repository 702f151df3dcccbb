/*
 * Gives typed access to the views of the fragment_contact_list layout: the contact RecyclerView, a
 * loading ProgressBar, two no-contact TextViews and a no-contact LinearLayout. Either inflate
 * overload inflates that layout and hands the result to bind, and a caller that already owns an
 * inflated view can call bind directly. bind finds the five required children by id, casts the
 * root to ConstraintLayout and returns the binding. The first child it cannot find stops the
 * lookups and raises a NullPointerException carrying that id's resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentContactListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView contactRecyclerView;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final TextView noContact;

    @NonNull
    public final TextView noContactHead;

    @NonNull
    public final LinearLayout noContactLay;

    public FragmentContactListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView contactRecyclerView,
                                       @NonNull ProgressBar loading, @NonNull TextView noContact, @NonNull TextView noContactHead,
                                       @NonNull LinearLayout noContactLay) {
        this.rootView = rootView;
        this.contactRecyclerView = contactRecyclerView;
        this.loading = loading;
        this.noContact = noContact;
        this.noContactHead = noContactHead;
        this.noContactLay = noContactLay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater build layout params from
        // parent without attaching the view. Attachment happens only through the addView below,
        // which throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.fragment_contact_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactListBinding bind(@NonNull View rootView) {
        // Each lookup stores its id here before searching. When a break leaves the labeled block,
        // id still names the missing child, and the code after the block turns it into its full
        // resource name for the message.
        int id;
        // A missing required view breaks out to the error below.
        missingId: {
            id = R.id.contact_recycler_view;
            RecyclerView contactRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (contactRecyclerView == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.no_contact;
            TextView noContact = ViewBindings.findChildViewById(rootView, id);
            if (noContact == null) {
                break missingId;
            }

            id = R.id.no_contact_head;
            TextView noContactHead = ViewBindings.findChildViewById(rootView, id);
            if (noContactHead == null) {
                break missingId;
            }

            id = R.id.no_contact_lay;
            LinearLayout noContactLay = ViewBindings.findChildViewById(rootView, id);
            if (noContactLay == null) {
                break missingId;
            }

            // Reached only when all five lookups found a view. A root that is not a
            // ConstraintLayout fails this cast with ClassCastException.
            return new FragmentContactListBinding((ConstraintLayout) rootView, contactRecyclerView, loading,
                    noContact, noContactHead, noContactLay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
