/*
 * Gives typed access to the views of the notes list sheet: header and close button, search field,
 * selection controls, the notes RecyclerView with its loading skeleton and progress bar, and an
 * empty-list layout. The inflate overloads build the tree from R.layout.dialog_fragment_notes_list
 * and hand the root to bind. bind resolves each required child by ID in order and builds the
 * binding. The empty-list area is held as a nested ListPageEmptyLayoutBinding, so its own children
 * are checked by that class's bind during the same pass.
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

public final class DialogFragmentNotesListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Filled from the root itself in bind, so it is the same RelativeLayout as rootView rather than
   * a separate child.
   */
  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final TextView clearAll;

  @NonNull
  public final TextView clearSelection;

  @NonNull
  public final LinearLayout clearSelectionLay;

  @NonNull
  public final ImageButton closeSheet;

  @NonNull
  public final RelativeLayout details;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final FrameLayout divider2;

  /**
   * Nested binding for the empty-state layout; the views inside it are reached through its fields,
   * not through this class.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyListView;

  @NonNull
  public final TextView head;

  @NonNull
  public final RecyclerView notesContainer;

  @NonNull
  public final RelativeLayout notesListPage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as ShimmerLayout so callers get that class's own methods without a cast.
   */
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
   * Found by an ID from a different R class than every other field, so it resolves only if the
   * layout uses that same ID.
   */
  @NonNull
  public final LinearLayout topPanel;

  /**
   * Stores every reference as given with no validation; only bind guarantees that all of them came
   * from one tree.
   */
  public DialogFragmentNotesListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheet, @NonNull TextView clearAll,
      @NonNull TextView clearSelection, @NonNull LinearLayout clearSelectionLay,
      @NonNull ImageButton closeSheet, @NonNull RelativeLayout details,
      @NonNull FrameLayout divider, @NonNull FrameLayout divider2,
      @NonNull ListPageEmptyLayoutBinding emptyListView, @NonNull TextView head,
      @NonNull RecyclerView notesContainer, @NonNull RelativeLayout notesListPage,
      @NonNull ProgressBar progressBar, @NonNull ShimmerLayout recyclerSkeleton,
      @NonNull TextView save, @NonNull TextInputEditText searchField,
      @NonNull TextInputLayout searchLay, @NonNull TextView selectedCount,
      @NonNull LinearLayout topLay, @NonNull LinearLayout topPanel) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.clearAll = clearAll;
    this.clearSelection = clearSelection;
    this.clearSelectionLay = clearSelectionLay;
    this.closeSheet = closeSheet;
    this.details = details;
    this.divider = divider;
    this.divider2 = divider2;
    this.emptyListView = emptyListView;
    this.head = head;
    this.notesContainer = notesContainer;
    this.notesListPage = notesListPage;
    this.progressBar = progressBar;
    this.recyclerSkeleton = recyclerSkeleton;
    this.save = save;
    this.searchField = searchField;
    this.searchLay = searchLay;
    this.selectedCount = selectedCount;
    this.topLay = topLay;
    this.topPanel = topPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentNotesListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root is detached and gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentNotesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params here; bind needs the inflated root itself, so attaching
    // happens separately.
    View root = inflater.inflate(R.layout.dialog_fragment_notes_list, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent; with a null one this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentNotesListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block to the exception below, carrying in id the ID tried
    // last. For example, if clear_all and clearSelection are found but clearSelectionLay is not,
    // the break leaves id at clearSelectionLay, and the sixteen lookups after it never run.
    missingId: {
      // The root itself is the bottom sheet, taken by cast before any lookup; a root that is not a
      // RelativeLayout throws ClassCastException here, never reaching the missing-ID message.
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

      id = R.id.clearSelectionLay;
      LinearLayout clearSelectionLay = ViewBindings.findChildViewById(rootView, id);
      if (clearSelectionLay == null) {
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
      View emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      // Binding the empty layout now means a missing child inside it throws from that bind, before
      // head and the later views are searched.
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.notes_container;
      RecyclerView notesContainer = ViewBindings.findChildViewById(rootView, id);
      if (notesContainer == null) {
        break missingId;
      }

      id = R.id.notes_list_page;
      RelativeLayout notesListPage = ViewBindings.findChildViewById(rootView, id);
      if (notesListPage == null) {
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

      // Unlike the rest, this ID is taken from another package's R class, so the layout's panel
      // must carry that exact resource ID.
      id = com.zoho.applock.R.id.topPanel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; rootView and bottomSheet receive the same
      // object.
      return new DialogFragmentNotesListBinding((RelativeLayout) rootView, bottomSheet, clearAll,
          clearSelection, clearSelectionLay, closeSheet, details, divider, divider2,
          binding_emptyListView, head, notesContainer, notesListPage, progressBar,
          recyclerSkeleton, save, searchField, searchLay, selectedCount, topLay, topPanel);
    }
    // Only reached through a break; getResourceName gives the readable package:type/name form of
    // the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
