/*
 * Wraps the view tree of the layout_notes_skeleton layout in an immutable holder of 19 views: the
 * LinearLayout root and eighteen children. The children come in six groups of three, an unsuffixed
 * view and two copies suffixed 1 and 2, for flex boxes, owner details, content, details, images
 * and titles. Both inflate overloads inflate the layout and pass the root to bind. bind looks up
 * each child by resource ID, stops at the first one that is missing and throws, and otherwise
 * builds the binding. A binding therefore exists only when all eighteen lookups have succeeded.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.platform.fsm.R;

/**
 * View binding for {@code R.layout.layout_notes_skeleton}.
 */
public final class NotesSkeletonBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * First of three FlexboxLayout children; flex1_1 and flex1_2 below are looked up the same way
     * under their own IDs.
     */
    @NonNull
    public final FlexboxLayout flex1;

    @NonNull
    public final FlexboxLayout flex1_1;

    @NonNull
    public final FlexboxLayout flex1_2;

    /**
     * The owner details group maps IDs owner_details, owner_details_1 and owner_details_2, with
     * underscores, onto camel-case field names.
     */
    @NonNull
    public final LinearLayout ownerDetails;

    @NonNull
    public final LinearLayout ownerDetails1;

    @NonNull
    public final LinearLayout ownerDetails2;

    /**
     * The content and title groups are typed as plain View, so callers get no widget-specific
     * methods for them without a cast.
     */
    @NonNull
    public final View screenNoteContent;

    @NonNull
    public final View screenNoteContent1;

    @NonNull
    public final View screenNoteContent2;

    /**
     * RelativeLayout containers for the three details groups, found by the IDs
     * screen_note_details, screen_note_details_1 and screen_note_details_2.
     */
    @NonNull
    public final RelativeLayout screenNoteDetails;

    @NonNull
    public final RelativeLayout screenNoteDetails1;

    @NonNull
    public final RelativeLayout screenNoteDetails2;

    @NonNull
    public final ImageView screenNoteImage;

    @NonNull
    public final ImageView screenNoteImage1;

    @NonNull
    public final ImageView screenNoteImage2;

    @NonNull
    public final View screenNoteTitle;

    @NonNull
    public final View screenNoteTitle1;

    @NonNull
    public final View screenNoteTitle2;

    /**
     * Stores each reference as given without checking it. Building through bind is what guarantees
     * that none of the eighteen children is null.
     */
    public NotesSkeletonBinding(@NonNull LinearLayout rootView, @NonNull FlexboxLayout flex1,
            @NonNull FlexboxLayout flex1_1, @NonNull FlexboxLayout flex1_2,
            @NonNull LinearLayout ownerDetails, @NonNull LinearLayout ownerDetails1,
            @NonNull LinearLayout ownerDetails2, @NonNull View screenNoteContent,
            @NonNull View screenNoteContent1, @NonNull View screenNoteContent2,
            @NonNull RelativeLayout screenNoteDetails, @NonNull RelativeLayout screenNoteDetails1,
            @NonNull RelativeLayout screenNoteDetails2, @NonNull ImageView screenNoteImage,
            @NonNull ImageView screenNoteImage1, @NonNull ImageView screenNoteImage2,
            @NonNull View screenNoteTitle, @NonNull View screenNoteTitle1,
            @NonNull View screenNoteTitle2) {
        this.rootView = rootView;
        this.flex1 = flex1;
        this.flex1_1 = flex1_1;
        this.flex1_2 = flex1_2;
        this.ownerDetails = ownerDetails;
        this.ownerDetails1 = ownerDetails1;
        this.ownerDetails2 = ownerDetails2;
        this.screenNoteContent = screenNoteContent;
        this.screenNoteContent1 = screenNoteContent1;
        this.screenNoteContent2 = screenNoteContent2;
        this.screenNoteDetails = screenNoteDetails;
        this.screenNoteDetails1 = screenNoteDetails1;
        this.screenNoteDetails2 = screenNoteDetails2;
        this.screenNoteImage = screenNoteImage;
        this.screenNoteImage1 = screenNoteImage1;
        this.screenNoteImage2 = screenNoteImage2;
        this.screenNoteTitle = screenNoteTitle;
        this.screenNoteTitle1 = screenNoteTitle1;
        this.screenNoteTitle2 = screenNoteTitle2;
    }

    /**
     * Returns the same LinearLayout that bind cast from its argument, so the root's identity is
     * kept.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates a {@link NotesSkeletonBinding} from a {@link LayoutInflater}. */
    @NonNull
    public static NotesSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the inflated root gets no layout params from a parent and
        // is not attached anywhere.
        return inflate(inflater, null, false);
    }

    /** Inflates a {@link NotesSkeletonBinding} from a {@link LayoutInflater}. */
    @NonNull
    public static NotesSkeletonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; when attachToParent is true the root is added to
        // parent on the next lines, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.layout_notes_skeleton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotesSkeletonBinding bind(@NonNull View rootView) {
        // id is written before every lookup, so when the block is left early it holds the ID whose
        // lookup returned null.
        int id;
        // A labeled block replaces eighteen separate throws: each failed lookup breaks out to the
        // shared error path after the block. Lookups run in declaration order, so if flex1 and
        // owner_details are both missing, only flex1 is reported.
        missingId: {
            // ViewBindings.findChildViewById searches only below rootView, not rootView itself, so
            // an ID placed on the root would count as missing.
            id = R.id.flex1;
            FlexboxLayout flex1 = ViewBindings.findChildViewById(rootView, id);
            if (flex1 == null) {
                break missingId;
            }

            id = R.id.flex1_1;
            FlexboxLayout flex1_1 = ViewBindings.findChildViewById(rootView, id);
            if (flex1_1 == null) {
                break missingId;
            }

            id = R.id.flex1_2;
            FlexboxLayout flex1_2 = ViewBindings.findChildViewById(rootView, id);
            if (flex1_2 == null) {
                break missingId;
            }

            id = R.id.owner_details;
            LinearLayout ownerDetails = ViewBindings.findChildViewById(rootView, id);
            if (ownerDetails == null) {
                break missingId;
            }

            id = R.id.owner_details_1;
            LinearLayout ownerDetails1 = ViewBindings.findChildViewById(rootView, id);
            if (ownerDetails1 == null) {
                break missingId;
            }

            id = R.id.owner_details_2;
            LinearLayout ownerDetails2 = ViewBindings.findChildViewById(rootView, id);
            if (ownerDetails2 == null) {
                break missingId;
            }

            id = R.id.screen_note_content;
            View screenNoteContent = ViewBindings.findChildViewById(rootView, id);
            if (screenNoteContent == null) {
                break missingId;
            }

            id = R.id.screen_note_content_1;
            View screenNoteContent1 = ViewBindings.findChildViewById(rootView, id);
            if (screenNoteContent1 == null) {
                break missingId;
            }

            id = R.id.screen_note_content_2;
            View screenNoteContent2 = ViewBindings.findChildViewById(rootView, id);
            if (screenNoteContent2 == null) {
                break missingId;
            }

            id = R.id.screen_note_details;
            RelativeLayout screenNoteDetails = ViewBindings.findChildViewById(rootView, id);
            if (screenNoteDetails == null) {
                break missingId;
            }

            id = R.id.screen_note_details_1;
            RelativeLayout screenNoteDetails1 = ViewBindings.findChildViewById(rootView, id);
            if (screenNoteDetails1 == null) {
                break missingId;
            }

            id = R.id.screen_note_details_2;
            RelativeLayout screenNoteDetails2 = ViewBindings.findChildViewById(rootView, id);
            if (screenNoteDetails2 == null) {
                break missingId;
            }

            id = R.id.screen_note_image;
            ImageView screenNoteImage = ViewBindings.findChildViewById(rootView, id);
            if (screenNoteImage == null) {
                break missingId;
            }

            id = R.id.screen_note_image_1;
            ImageView screenNoteImage1 = ViewBindings.findChildViewById(rootView, id);
            if (screenNoteImage1 == null) {
                break missingId;
            }

            id = R.id.screen_note_image_2;
            ImageView screenNoteImage2 = ViewBindings.findChildViewById(rootView, id);
            if (screenNoteImage2 == null) {
                break missingId;
            }

            id = R.id.screen_note_title;
            View screenNoteTitle = ViewBindings.findChildViewById(rootView, id);
            if (screenNoteTitle == null) {
                break missingId;
            }

            id = R.id.screen_note_title_1;
            View screenNoteTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (screenNoteTitle1 == null) {
                break missingId;
            }

            id = R.id.screen_note_title_2;
            View screenNoteTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (screenNoteTitle2 == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups succeed. The cast to LinearLayout throws
            // ClassCastException if bind is given a root of another type.
            return new NotesSkeletonBinding((LinearLayout) rootView, flex1, flex1_1, flex1_2,
                    ownerDetails, ownerDetails1, ownerDetails2, screenNoteContent,
                    screenNoteContent1, screenNoteContent2, screenNoteDetails, screenNoteDetails1,
                    screenNoteDetails2, screenNoteImage, screenNoteImage1, screenNoteImage2,
                    screenNoteTitle, screenNoteTitle1, screenNoteTitle2);
        }
        // getResourceName gives the full name in package:type/entry form, for example ending in
        // id/flex1_2 when that third flex box is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
