/*
 * Binds the attachments bottom sheet layout, rooted at a RelativeLayout, to typed fields for its
 * list, search box, selection controls, loading indicators and an empty-state view. inflate builds
 * the view tree and hands it to bind, and bind can also be called on a root inflated elsewhere.
 * bind checks each required child in turn and wraps the empty-state child in its own nested
 * binding. It then either constructs the binding or throws a NullPointerException naming the first
 * missing id. No state is kept beyond the view references.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Holding an instance keeps the whole inflated tree reachable through these fields.
 */
public final class DialogAttachmentsBottomBinding implements ViewBinding {

    /**
     * Same object as bottomSheet, because bind stores the root in both fields.
     */
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout attachmentsListPage;
    @NonNull
    public final RecyclerView attachmentsRecyclerView;
    @NonNull
    public final RelativeLayout bottomSheet;
    @NonNull
    public final TextView clearAll;
    @NonNull
    public final TextView clearSelection;
    @NonNull
    public final ImageButton closeSheet;
    @NonNull
    public final RelativeLayout details;
    @NonNull
    public final FrameLayout divider;
    @NonNull
    public final FrameLayout divider2;
    /**
     * A nested binding, not a view. The child found under empty_list_view is bound as a whole by
     * ListPageEmptyLayoutBinding, and its inner views are reached through this object rather than
     * directly.
     */
    @NonNull
    public final ListPageEmptyLayoutBinding emptyListView;
    @NonNull
    public final TextView head;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ShimmerLayout recyclerSkeleton;
    @NonNull
    public final TextView save;
    @NonNull
    public final TextInputEditText searchField;
    @NonNull
    public final TextInputLayout searchLay;
    @NonNull
    public final TextView selectedCount;
    @NonNull
    public final LinearLayout topLay;
    /**
     * Its id comes from another module's R class rather than this app's, so the layout must use
     * that module's id for the lookup to succeed.
     */
    @NonNull
    public final LinearLayout topPanel;

    /**
     * Takes the already bound empty-state object rather than its raw view, so anyone calling this
     * directly must bind that child first.
     */
    public DialogAttachmentsBottomBinding(@NonNull RelativeLayout rootView,
                                          @NonNull RelativeLayout attachmentsListPage,
                                          @NonNull RecyclerView attachmentsRecyclerView,
                                          @NonNull RelativeLayout bottomSheet,
                                          @NonNull TextView clearAll,
                                          @NonNull TextView clearSelection,
                                          @NonNull ImageButton closeSheet,
                                          @NonNull RelativeLayout details,
                                          @NonNull FrameLayout divider,
                                          @NonNull FrameLayout divider2,
                                          @NonNull ListPageEmptyLayoutBinding emptyListView,
                                          @NonNull TextView head,
                                          @NonNull ProgressBar progressBar,
                                          @NonNull ShimmerLayout recyclerSkeleton,
                                          @NonNull TextView save,
                                          @NonNull TextInputEditText searchField,
                                          @NonNull TextInputLayout searchLay,
                                          @NonNull TextView selectedCount,
                                          @NonNull LinearLayout topLay,
                                          @NonNull LinearLayout topPanel) {
        this.rootView = rootView;
        this.attachmentsListPage = attachmentsListPage;
        this.attachmentsRecyclerView = attachmentsRecyclerView;
        this.bottomSheet = bottomSheet;
        this.clearAll = clearAll;
        this.clearSelection = clearSelection;
        this.closeSheet = closeSheet;
        this.details = details;
        this.divider = divider;
        this.divider2 = divider2;
        this.emptyListView = emptyListView;
        this.head = head;
        this.progressBar = progressBar;
        this.recyclerSkeleton = recyclerSkeleton;
        this.save = save;
        this.searchField = searchField;
        this.searchLay = searchLay;
        this.selectedCount = selectedCount;
        this.topLay = topLay;
        this.topPanel = topPanel;
    }

    /**
     * Covariant override of ViewBinding.getRoot that returns the RelativeLayout, sparing callers a
     * cast.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for the three-argument inflate with no parent and no attach. The returned root
     * gets no layout params from a parent.
     */
    @NonNull
    public static DialogAttachmentsBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null or addView throws.
     */
    @NonNull
    public static DialogAttachmentsBottomBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false because with true, LayoutInflater would return parent instead of
        // the inflated root, and bind needs the root.
        View root = inflater.inflate(R.layout.dialog_fragment_attachments_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAttachmentsBottomBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so after an early exit it still names the view that
        // was not found.
        int id;
        missingId: {
            id = R.id.attachments_list_page;
            RelativeLayout attachmentsListPage = ViewBindings.findChildViewById(rootView, id);
            if (attachmentsListPage == null) {
                break missingId;
            }

            id = R.id.attachmentsRecyclerView;
            RecyclerView attachmentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (attachmentsRecyclerView == null) {
                break missingId;
            }

            // bottomSheet is the root itself, so it needs no lookup. The cast fails with a
            // ClassCastException for a root that is not a RelativeLayout.
            RelativeLayout bottomSheet = (RelativeLayout) rootView;

            id = R.id.clear_all;
            TextView clearAll = ViewBindings.findChildViewById(rootView, id);
            if (clearAll == null) {
                break missingId;
            }

            id = R.id.clearSelection;
            TextView clearSelection = ViewBindings.findChildViewById(rootView, id);
            if (clearSelection == null) {
                break missingId;
            }

            id = R.id.close_sheet;
            ImageButton closeSheet = ViewBindings.findChildViewById(rootView, id);
            if (closeSheet == null) {
                break missingId;
            }

            id = R.id.details;
            RelativeLayout details = ViewBindings.findChildViewById(rootView, id);
            if (details == null) {
                break missingId;
            }

            id = R.id.divider;
            FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.divider2;
            FrameLayout divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.empty_list_view;
            // Found as a plain View because only its presence is checked here. Its typed children
            // are resolved by the nested bind below.
            View emptyListView = ViewBindings.findChildViewById(rootView, id);
            if (emptyListView == null) {
                break missingId;
            }
            // Runs before head and the later ids are checked, so anything this nested bind raises
            // surfaces ahead of their lookups.
            ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

            id = R.id.head;
            TextView head = ViewBindings.findChildViewById(rootView, id);
            if (head == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recycler_skeleton;
            ShimmerLayout recyclerSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (recyclerSkeleton == null) {
                break missingId;
            }

            id = R.id.save;
            TextView save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            id = R.id.search_field;
            TextInputEditText searchField = ViewBindings.findChildViewById(rootView, id);
            if (searchField == null) {
                break missingId;
            }

            id = R.id.search_lay;
            TextInputLayout searchLay = ViewBindings.findChildViewById(rootView, id);
            if (searchLay == null) {
                break missingId;
            }

            id = R.id.selectedCount;
            TextView selectedCount = ViewBindings.findChildViewById(rootView, id);
            if (selectedCount == null) {
                break missingId;
            }

            id = R.id.top_lay;
            LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
            if (topLay == null) {
                break missingId;
            }

            // This lookup comes last, so a missing topPanel is reported only when every earlier
            // view exists.
            id = com.zoho.applock.R.id.topPanel;
            LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
            if (topPanel == null) {
                break missingId;
            }

            // Reached only after all lookups succeed. bottomSheet and the cast rootView are the
            // same RelativeLayout.
            return new DialogAttachmentsBottomBinding((RelativeLayout) rootView, attachmentsListPage, attachmentsRecyclerView,
                    bottomSheet, clearAll, clearSelection, closeSheet, details, divider, divider2, binding_emptyListView,
                    head, progressBar, recyclerSkeleton, save, searchField, searchLay, selectedCount, topLay,
                    topPanel);
        }
        // getResourceName turns the failing id into a readable name, including the id taken from
        // the other module's R. For example, if clear_all is missing, id still holds
        // R.id.clear_all and the message names it.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
