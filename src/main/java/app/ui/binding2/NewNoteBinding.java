/*
 * Inflates the note-creation layout and exposes its views as typed, final fields. Among them are a
 * title field, a search field with a suggestion list and card, attachment views and a custom
 * tag-entry text field. Both inflate overloads send the inflated root to bind, which resolves each
 * view by id in a fixed order, wraps two included sub-layouts in their own binding classes and
 * passes everything to the constructor. The first view that cannot be found ends bind with a
 * NullPointerException naming its id. An instance returned by bind therefore has a found view
 * behind every view field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.detailpage.notes.usertag.UserTagEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NewNoteBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView attachFile;

    @NonNull
    public final TextView attachmentCount;

    /**
     * Typed as a plain View, so bind accepts any view class under attachment_view.
     */
    @NonNull
    public final View attachmentView;

    @NonNull
    public final RecyclerView attachmentsFlex;

    @NonNull
    public final LinearLayout bottomLay;

    /**
     * Binding for an included sub-layout, built in bind from the view found under bottom_sheet.
     */
    @NonNull
    public final PicklistBottomSheetBinding bottomSheet;

    @NonNull
    public final View bottomView;

    @NonNull
    public final ImageView clearSearch;

    @NonNull
    public final RelativeLayout details;

    /**
     * Same object as rootView; bind assigns the root itself here.
     */
    @NonNull
    public final LinearLayout displayLayout;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final ConstraintLayout newNoteContainer;

    @NonNull
    public final Toolbar noteToolbar;

    /**
     * Binding for another included sub-layout, built from the view found under offline_bar.
     */
    @NonNull
    public final OfflineBottomBarBinding offlineBar;

    @NonNull
    public final TextView save;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout searchAttachmentLay;

    @NonNull
    public final TextInputEditText searchField;

    @NonNull
    public final LinearLayout searchFieldLay;

    @NonNull
    public final MaterialCardView suggestionsCard;

    @NonNull
    public final ListView suggestionsList;

    @NonNull
    public final TextInputEditText titleField;

    @NonNull
    public final TextInputLayout titleFieldLay;

    /**
     * Typed as the app's own UserTagEditText, so bind fails with ClassCastException if the view
     * under user_tag_text is of another class.
     */
    @NonNull
    public final UserTagEditText userTagText;

    @NonNull
    public final View viewStatusBarSpacer;

    /**
     * Stores each reference as given, with no checks; the NonNull annotations are not enforced at
     * run time, so a direct caller must supply a full, matching set.
     */
    public NewNoteBinding(@NonNull LinearLayout rootView, @NonNull TextView attachFile,
            @NonNull TextView attachmentCount, @NonNull View attachmentView,
            @NonNull RecyclerView attachmentsFlex, @NonNull LinearLayout bottomLay,
            @NonNull PicklistBottomSheetBinding bottomSheet, @NonNull View bottomView,
            @NonNull ImageView clearSearch, @NonNull RelativeLayout details,
            @NonNull LinearLayout displayLayout, @NonNull ProgressBar loading,
            @NonNull ConstraintLayout newNoteContainer, @NonNull Toolbar noteToolbar,
            @NonNull OfflineBottomBarBinding offlineBar, @NonNull TextView save,
            @NonNull NestedScrollView scrollView, @NonNull LinearLayout searchAttachmentLay,
            @NonNull TextInputEditText searchField, @NonNull LinearLayout searchFieldLay,
            @NonNull MaterialCardView suggestionsCard, @NonNull ListView suggestionsList,
            @NonNull TextInputEditText titleField, @NonNull TextInputLayout titleFieldLay,
            @NonNull UserTagEditText userTagText, @NonNull View viewStatusBarSpacer) {
        this.rootView = rootView;
        this.attachFile = attachFile;
        this.attachmentCount = attachmentCount;
        this.attachmentView = attachmentView;
        this.attachmentsFlex = attachmentsFlex;
        this.bottomLay = bottomLay;
        this.bottomSheet = bottomSheet;
        this.bottomView = bottomView;
        this.clearSearch = clearSearch;
        this.details = details;
        this.displayLayout = displayLayout;
        this.loading = loading;
        this.newNoteContainer = newNoteContainer;
        this.noteToolbar = noteToolbar;
        this.offlineBar = offlineBar;
        this.save = save;
        this.scrollView = scrollView;
        this.searchAttachmentLay = searchAttachmentLay;
        this.searchField = searchField;
        this.searchFieldLay = searchFieldLay;
        this.suggestionsCard = suggestionsCard;
        this.suggestionsList = suggestionsList;
        this.titleField = titleField;
        this.titleFieldLay = titleFieldLay;
        this.userTagText = userTagText;
        this.viewStatusBarSpacer = viewStatusBarSpacer;
    }

    /**
     * Returns the root as a LinearLayout instead of the plain View that ViewBinding declares.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root gets no container layout params and is left unattached.
     */
    @NonNull
    public static NewNoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewNoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so parent serves only to build the root's
        // layout params; attaching happens on the next lines.
        View root = inflater.inflate(R.layout.fragment_new_note, parent, false);
        // A true attachToParent with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves views in alphabetical order of their field names and stops at the first missing
     * one, so only that id is reported.
     */
    @NonNull
    public static NewNoteBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Any break leaves the block for the exception code below; a full success returns from
        // inside the block, so that code is reached only on a failed lookup.
        missingId: {
            id = R.id.attach_file;
            // findChildViewById returns null when no descendant has the id, and casts any view it
            // finds to the declared type unchecked.
            TextView attachFile = ViewBindings.findChildViewById(rootView, id);
            if (attachFile == null) {
                break missingId;
            }

            id = R.id.attachment_count;
            TextView attachmentCount = ViewBindings.findChildViewById(rootView, id);
            if (attachmentCount == null) {
                break missingId;
            }

            id = R.id.attachment_view;
            View attachmentView = ViewBindings.findChildViewById(rootView, id);
            if (attachmentView == null) {
                break missingId;
            }

            id = R.id.attachments_flex;
            RecyclerView attachmentsFlex = ViewBindings.findChildViewById(rootView, id);
            if (attachmentsFlex == null) {
                break missingId;
            }

            id = R.id.bottom_lay;
            LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
            if (bottomLay == null) {
                break missingId;
            }

            id = R.id.bottom_sheet;
            View bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }
            // The included view goes through that layout's own binding class; this happens before
            // the later lookups, so anything that call throws surfaces before the rest are
            // checked.
            PicklistBottomSheetBinding bindingBottomSheet = PicklistBottomSheetBinding.bind(bottomSheet);

            id = R.id.bottom_view;
            View bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.clearSearch;
            ImageView clearSearch = ViewBindings.findChildViewById(rootView, id);
            if (clearSearch == null) {
                break missingId;
            }

            id = R.id.details;
            RelativeLayout details = ViewBindings.findChildViewById(rootView, id);
            if (details == null) {
                break missingId;
            }

            // findChildViewById never matches the root, so the root is cast directly; a root that
            // is not a LinearLayout throws ClassCastException here.
            LinearLayout displayLayout = (LinearLayout) rootView;

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.new_note_container;
            ConstraintLayout newNoteContainer = ViewBindings.findChildViewById(rootView, id);
            if (newNoteContainer == null) {
                break missingId;
            }

            id = R.id.note_toolbar;
            Toolbar noteToolbar = ViewBindings.findChildViewById(rootView, id);
            if (noteToolbar == null) {
                break missingId;
            }

            id = R.id.offline_bar;
            View offlineBar = ViewBindings.findChildViewById(rootView, id);
            if (offlineBar == null) {
                break missingId;
            }
            // The offline bar is kept as its own binding, not the raw view, so its inner views are
            // reached through that object.
            OfflineBottomBarBinding bindingOfflineBar = OfflineBottomBarBinding.bind(offlineBar);

            id = R.id.save;
            TextView save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            // This id comes from a different R class than the other lookups, so the match depends
            // on the view in the layout carrying that exact id value.
            id = com.zoho.applock.R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.search_attachment_lay;
            LinearLayout searchAttachmentLay = ViewBindings.findChildViewById(rootView, id);
            if (searchAttachmentLay == null) {
                break missingId;
            }

            id = R.id.search_field;
            TextInputEditText searchField = ViewBindings.findChildViewById(rootView, id);
            if (searchField == null) {
                break missingId;
            }

            id = R.id.search_field_lay;
            LinearLayout searchFieldLay = ViewBindings.findChildViewById(rootView, id);
            if (searchFieldLay == null) {
                break missingId;
            }

            id = R.id.suggestions_card;
            MaterialCardView suggestionsCard = ViewBindings.findChildViewById(rootView, id);
            if (suggestionsCard == null) {
                break missingId;
            }

            id = R.id.suggestions_list;
            ListView suggestionsList = ViewBindings.findChildViewById(rootView, id);
            if (suggestionsList == null) {
                break missingId;
            }

            id = R.id.titleField;
            TextInputEditText titleField = ViewBindings.findChildViewById(rootView, id);
            if (titleField == null) {
                break missingId;
            }

            id = R.id.titleFieldLay;
            TextInputLayout titleFieldLay = ViewBindings.findChildViewById(rootView, id);
            if (titleFieldLay == null) {
                break missingId;
            }

            id = R.id.user_tag_text;
            UserTagEditText userTagText = ViewBindings.findChildViewById(rootView, id);
            if (userTagText == null) {
                break missingId;
            }

            id = R.id.view_status_bar_spacer;
            View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusBarSpacer == null) {
                break missingId;
            }

            // Reached only when every lookup has succeeded; the cast of rootView yields the same
            // object already stored as displayLayout.
            return new NewNoteBinding((LinearLayout) rootView, attachFile, attachmentCount,
                    attachmentView, attachmentsFlex, bottomLay, bindingBottomSheet, bottomView,
                    clearSearch, details, displayLayout, loading, newNoteContainer, noteToolbar,
                    bindingOfflineBar, save, scrollView, searchAttachmentLay, searchField,
                    searchFieldLay, suggestionsCard, suggestionsList, titleField, titleFieldLay,
                    userTagText, viewStatusBarSpacer);
        }
        // Example: if suggestions_list is absent, id still holds R.id.suggestions_list at the
        // break, so the message ends with a name of the form package:id/suggestions_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
