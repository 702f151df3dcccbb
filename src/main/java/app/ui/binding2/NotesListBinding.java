/*
 * Wraps the notes list screen so callers reach its views through fields instead of repeated id
 * lookups. inflate creates the tree from the notes list layout and hands it to bind. bind walks a
 * fixed list of ids, stops at the first one not found and reports it by resource name, or else
 * passes every view to the constructor. One included sub-layout is wrapped by its own binding, and
 * the root is stored twice, as rootView and displayLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.customViews.SearchNotificationView;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * This class binds the views of the page with the list of notes
 */
public final class NotesListBinding implements ViewBinding {
  /**
   * Top of the tree returned by getRoot; bind casts the passed root to LinearLayout, so a root of
   * any other type throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton addNotes;

  @NonNull
  public final RelativeLayout details;

  /**
   * Same object as rootView: bind takes it from the root by a cast instead of searching for it by
   * id.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final FrameLayout divider;

  /**
   * Nested binding built from the included empty-state view; its own children are looked up by
   * ListPageEmptyLayoutBinding.bind, not by this class.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyListView;

  @NonNull
  public final LinearLayout noteSync;

  @NonNull
  public final RecyclerView notesContainer;

  @NonNull
  public final RelativeLayout notesListPage;

  @NonNull
  public final Toolbar notesToolbar;

  /**
   * pin i-con
   */
  @NonNull
  public final ImageView pinNote;

  /**
   * pinned Note i-con
   */
  @NonNull
  public final ImageView pinnedNoteImg;

  /**
   * pinned Note layout
   */
  @NonNull
  public final LinearLayout pinnedNoteLay;

  /**
   * pinned Note title text
   */
  @NonNull
  public final TextView pinnedNoteTitle;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Skeleton screen for the recycler view
   */
  @NonNull
  public final ShimmerLayout recyclerSkeleton;

  @NonNull
  public final RelativeLayout reportSelectedAttach;

  /**
   * retry text
   */
  @NonNull
  public final TextView retryNote;

  @NonNull
  public final TextView saveAttach;

  @NonNull
  public final SearchNotificationView searchLay;

  @NonNull
  public final NestedScrollView searchLayNested;

  @NonNull
  public final RecyclerView selectedImages;

  @NonNull
  public final TextView selectedImg;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ProgressBar syncLoading;

  @NonNull
  public final TextView syncMsg;

  /**
   * Held as a plain View, so a view of any type carrying this id satisfies the lookup.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Only stores references and checks none of them, so code that calls it directly must itself
   * supply views that belong together.
   */
  public NotesListBinding(@NonNull LinearLayout rootView, @NonNull FloatingActionButton addNotes,
      @NonNull RelativeLayout details, @NonNull LinearLayout displayLayout,
      @NonNull FrameLayout divider, @NonNull ListPageEmptyLayoutBinding emptyListView,
      @NonNull LinearLayout noteSync, @NonNull RecyclerView notesContainer,
      @NonNull RelativeLayout notesListPage, @NonNull Toolbar notesToolbar, @NonNull ImageView pinNote,
      @NonNull ImageView pinnedNoteImg, @NonNull LinearLayout pinnedNoteLay,
      @NonNull TextView pinnedNoteTitle, @NonNull ProgressBar progressBar,
      @NonNull ShimmerLayout recyclerSkeleton, @NonNull RelativeLayout reportSelectedAttach,
      @NonNull TextView retryNote, @NonNull TextView saveAttach,
      @NonNull SearchNotificationView searchLay, @NonNull NestedScrollView searchLayNested,
      @NonNull RecyclerView selectedImages, @NonNull TextView selectedImg,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ProgressBar syncLoading,
      @NonNull TextView syncMsg, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.addNotes = addNotes;
    this.details = details;
    this.displayLayout = displayLayout;
    this.divider = divider;
    this.emptyListView = emptyListView;
    this.noteSync = noteSync;
    this.notesContainer = notesContainer;
    this.notesListPage = notesListPage;
    this.notesToolbar = notesToolbar;
    this.pinNote = pinNote;
    this.pinnedNoteImg = pinnedNoteImg;
    this.pinnedNoteLay = pinnedNoteLay;
    this.pinnedNoteTitle = pinnedNoteTitle;
    this.progressBar = progressBar;
    this.recyclerSkeleton = recyclerSkeleton;
    this.reportSelectedAttach = reportSelectedAttach;
    this.retryNote = retryNote;
    this.saveAttach = saveAttach;
    this.searchLay = searchLay;
    this.searchLayNested = searchLayNested;
    this.selectedImages = selectedImages;
    this.selectedImg = selectedImg;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.syncLoading = syncLoading;
    this.syncMsg = syncMsg;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static NotesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is left to addView below, which needs a non-null
    // parent when attachToParent is true, otherwise it throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_notes_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and the first null ends the block, so later views are never
    // searched; for example, if add_notes is found but details is not, id still equals
    // R.id.details when control leaves, and the message names details.
    missingId: {
      id = R.id.add_notes;
      FloatingActionButton addNotes = ViewBindings.findChildViewById(rootView, id);
      if (addNotes == null) {
        break missingId;
      }

      id = R.id.details;
      RelativeLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than a search, and id is not reassigned, so this step
      // can never lead to the missing-view message.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty_list_view;
      View emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      // The nested bind runs only once the container view is known to exist, and id stays at
      // empty_list_view while it runs.
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.note_sync;
      LinearLayout noteSync = ViewBindings.findChildViewById(rootView, id);
      if (noteSync == null) {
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

      id = R.id.notes_toolbar;
      Toolbar notesToolbar = ViewBindings.findChildViewById(rootView, id);
      if (notesToolbar == null) {
        break missingId;
      }

      id = R.id.pin_note;
      ImageView pinNote = ViewBindings.findChildViewById(rootView, id);
      if (pinNote == null) {
        break missingId;
      }

      id = R.id.pinned_note_img;
      ImageView pinnedNoteImg = ViewBindings.findChildViewById(rootView, id);
      if (pinnedNoteImg == null) {
        break missingId;
      }

      id = R.id.pinned_note_lay;
      LinearLayout pinnedNoteLay = ViewBindings.findChildViewById(rootView, id);
      if (pinnedNoteLay == null) {
        break missingId;
      }

      id = R.id.pinned_note_title;
      TextView pinnedNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinnedNoteTitle == null) {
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

      id = R.id.report_selected_attach;
      RelativeLayout reportSelectedAttach = ViewBindings.findChildViewById(rootView, id);
      if (reportSelectedAttach == null) {
        break missingId;
      }

      id = R.id.retry_note;
      TextView retryNote = ViewBindings.findChildViewById(rootView, id);
      if (retryNote == null) {
        break missingId;
      }

      id = R.id.save_attach;
      TextView saveAttach = ViewBindings.findChildViewById(rootView, id);
      if (saveAttach == null) {
        break missingId;
      }

      id = R.id.search_lay;
      SearchNotificationView searchLay = ViewBindings.findChildViewById(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      id = R.id.search_lay_nested;
      NestedScrollView searchLayNested = ViewBindings.findChildViewById(rootView, id);
      if (searchLayNested == null) {
        break missingId;
      }

      id = R.id.selected_images;
      RecyclerView selectedImages = ViewBindings.findChildViewById(rootView, id);
      if (selectedImages == null) {
        break missingId;
      }

      id = R.id.selected_img;
      TextView selectedImg = ViewBindings.findChildViewById(rootView, id);
      if (selectedImg == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.sync_loading;
      ProgressBar syncLoading = ViewBindings.findChildViewById(rootView, id);
      if (syncLoading == null) {
        break missingId;
      }

      id = R.id.sync_msg;
      TextView syncMsg = ViewBindings.findChildViewById(rootView, id);
      if (syncMsg == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; arguments are matched to the constructor by
      // position, so their order must follow its parameter list exactly.
      return new NotesListBinding((LinearLayout) rootView, addNotes, details, displayLayout,
          divider, binding_emptyListView, noteSync, notesContainer, notesListPage, notesToolbar,
          pinNote, pinnedNoteImg, pinnedNoteLay, pinnedNoteTitle, progressBar, recyclerSkeleton,
          reportSelectedAttach, retryNote, saveAttach, searchLay, searchLayNested, selectedImages,
          selectedImg, swipeRefreshLayout, syncLoading, syncMsg, viewStatusBarSpacer);
    }
    // getResourceName converts the failed numeric id into its package:type/entry name for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout without a required id fail when it is bound rather than at a
    // later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
