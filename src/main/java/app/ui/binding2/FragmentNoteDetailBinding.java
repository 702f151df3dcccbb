/*
 * Gives typed references to every view the caller needs from the fragment_note_detail layout.
 * Either inflate overload creates the layout and hands its root to bind. bind looks up each
 * required view below that root, wraps the empty_list_view and note_details views in their own
 * binding classes, and only then calls the constructor. The result is all-or-nothing: bind either
 * returns a binding with every field filled or throws naming the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zoho.platform.fsm.R;

/**
 * An instance is only as complete as the view tree bind was given, and the class does no work
 * after construction.
 */
public final class FragmentNoteDetailBinding implements ViewBinding {
  /**
   * Same object as displayLayout, since bind casts the one root view to fill both fields.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView attachmentCount;

  @NonNull
  public final RecyclerView attachmentsFlex;

  @NonNull
  public final FrameLayout bottomDivider;

  @NonNull
  public final LinearLayout bottomLay;

  @NonNull
  public final ImageView clearSearch;

  @NonNull
  public final TextView deleteIcon;

  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView downloadIcon;

  /**
   * Holds a nested binding rather than a view: bind passes the view found under empty_list_view to
   * ListPageEmptyLayoutBinding.bind and stores what that returns.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyListView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Likewise a nested binding, built by NoteDetailBinding.bind from the view found under
   * note_details.
   */
  @NonNull
  public final NoteDetailBinding noteDetails;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final LinearLayout searchAttachmentsLay;

  @NonNull
  public final TextInputEditText searchField;

  @NonNull
  public final LinearLayout searchLay;

  @NonNull
  public final TextView selectAction;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Only stores the references; every null check happens in bind, so building an instance directly
   * skips that validation.
   */
  public FragmentNoteDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView attachmentCount, @NonNull RecyclerView attachmentsFlex,
      @NonNull FrameLayout bottomDivider, @NonNull LinearLayout bottomLay,
      @NonNull ImageView clearSearch, @NonNull TextView deleteIcon,
      @NonNull LinearLayout displayLayout, @NonNull TextView downloadIcon,
      @NonNull ListPageEmptyLayoutBinding emptyListView, @NonNull ProgressBar loading,
      @NonNull ConstraintLayout mainLayout, @NonNull NoteDetailBinding noteDetails,
      @NonNull NestedScrollView scrollview, @NonNull LinearLayout searchAttachmentsLay,
      @NonNull TextInputEditText searchField, @NonNull LinearLayout searchLay,
      @NonNull TextView selectAction, @NonNull Toolbar toolbar,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.attachmentCount = attachmentCount;
    this.attachmentsFlex = attachmentsFlex;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.clearSearch = clearSearch;
    this.deleteIcon = deleteIcon;
    this.displayLayout = displayLayout;
    this.downloadIcon = downloadIcon;
    this.emptyListView = emptyListView;
    this.loading = loading;
    this.mainLayout = mainLayout;
    this.noteDetails = noteDetails;
    this.scrollview = scrollview;
    this.searchAttachmentsLay = searchAttachmentsLay;
    this.searchField = searchField;
    this.searchLay = searchLay;
    this.selectAction = selectAction;
    this.toolbar = toolbar;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params against, so layout
    // attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because inflate would otherwise return parent, not the new root;
    // parent is still passed so the inflater can build matching layout params, and the root is
    // added afterward only when asked.
    View root = inflater.inflate(R.layout.fragment_note_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw after it, so the return
    // inside is reached only when every lookup succeeded.
    missingId: {
      id = R.id.attachment_count;
      // findChildViewById searches the root's descendants and its result is cast to the declared
      // type at this assignment, so a view with the right id but another class fails with
      // ClassCastException rather than giving null.
      TextView attachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (attachmentCount == null) {
        break missingId;
      }

      id = R.id.attachments_flex;
      RecyclerView attachmentsFlex = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsFlex == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      FrameLayout bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.clearSearch;
      ImageView clearSearch = ViewBindings.findChildViewById(rootView, id);
      if (clearSearch == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      TextView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      // No lookup is made here: displayLayout is the root itself, cast to LinearLayout, so a root
      // of another class fails at this point with ClassCastException.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.download_icon;
      TextView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.empty_list_view;
      View emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      // The raw view is not kept; only the binding built from it reaches the constructor.
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.note_details;
      View noteDetails = ViewBindings.findChildViewById(rootView, id);
      if (noteDetails == null) {
        break missingId;
      }
      NoteDetailBinding binding_noteDetails = NoteDetailBinding.bind(noteDetails);

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.search_attachments_lay;
      LinearLayout searchAttachmentsLay = ViewBindings.findChildViewById(rootView, id);
      if (searchAttachmentsLay == null) {
        break missingId;
      }

      id = R.id.search_field;
      TextInputEditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.search_lay;
      LinearLayout searchLay = ViewBindings.findChildViewById(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      id = R.id.select_action;
      TextView selectAction = ViewBindings.findChildViewById(rootView, id);
      if (selectAction == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and displayLayout end
      // up as the same LinearLayout.
      return new FragmentNoteDetailBinding((LinearLayout) rootView, attachmentCount,
          attachmentsFlex, bottomDivider, bottomLay, clearSearch, deleteIcon, displayLayout,
          downloadIcon, binding_emptyListView, loading, mainLayout, binding_noteDetails, scrollview,
          searchAttachmentsLay, searchField, searchLay, selectAction, toolbar, viewStatusBarSpacer);
    }
    // Example: if attachment_count is found but attachments_flex is not, id still holds
    // R.id.attachments_flex from its last assignment, and getResourceName turns that int into a
    // package:id/attachments_flex style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
