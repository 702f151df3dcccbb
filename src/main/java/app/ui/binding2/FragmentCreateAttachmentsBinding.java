/*
 * Binds the views of the fragment_create_attachments layout to typed, final fields so callers
 * reach them without their own lookups. Either inflate overload inflates the layout and passes its
 * root to bind. bind finds every required child by id, wraps the empty_lay child in a nested
 * ListPageEmptyLayoutBinding, and calls the constructor only once all are found. A missing child
 * aborts the whole binding with a NullPointerException naming that id, so a caller never receives
 * a partly filled instance. The fields are set once in the constructor and never change
 * afterwards.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.zoho.platform.fsm.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCreateAttachmentsBinding implements ViewBinding {
  /**
   * The inflated or supplied root view; bind also stores it in displayLayout, so both fields hold
   * the same object when built that way.
   */
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final TextView attachFile;

  @androidx.annotation.NonNull
  public final TextView attachmentCount;

  @androidx.annotation.NonNull
  public final RecyclerView attachmentsFlex;

  @androidx.annotation.NonNull
  public final LinearLayout bottomLay;

  @androidx.annotation.NonNull
  public final View bottomView;

  @androidx.annotation.NonNull
  public final ImageView clearSearch;

  @androidx.annotation.NonNull
  public final LinearLayout displayLayout;

  /**
   * Holds the ListPageEmptyLayoutBinding built from the empty_lay child rather than the child view
   * itself.
   */
  @androidx.annotation.NonNull
  public final ListPageEmptyLayoutBinding emptyLay;

  @androidx.annotation.NonNull
  public final ProgressBar loading;

  @androidx.annotation.NonNull
  public final TextView save;

  @androidx.annotation.NonNull
  public final LinearLayout searchAttachmentsLay;

  @androidx.annotation.NonNull
  public final TextInputEditText searchField;

  @androidx.annotation.NonNull
  public final LinearLayout searchLay;

  @androidx.annotation.NonNull
  public final Toolbar toolbar;

  @androidx.annotation.NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores each reference as given without checking for null; bind is the path that guarantees
   * every argument was found.
   */
  public FragmentCreateAttachmentsBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull TextView attachFile, @androidx.annotation.NonNull TextView attachmentCount,
      @androidx.annotation.NonNull RecyclerView attachmentsFlex, @androidx.annotation.NonNull LinearLayout bottomLay,
      @androidx.annotation.NonNull View bottomView, @androidx.annotation.NonNull ImageView clearSearch,
      @androidx.annotation.NonNull LinearLayout displayLayout, @androidx.annotation.NonNull ListPageEmptyLayoutBinding emptyLay,
      @androidx.annotation.NonNull ProgressBar loading, @androidx.annotation.NonNull TextView save,
      @androidx.annotation.NonNull LinearLayout searchAttachmentsLay, @androidx.annotation.NonNull TextInputEditText searchField,
      @androidx.annotation.NonNull LinearLayout searchLay, @androidx.annotation.NonNull Toolbar toolbar,
      @androidx.annotation.NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.attachFile = attachFile;
    this.attachmentCount = attachmentCount;
    this.attachmentsFlex = attachmentsFlex;
    this.bottomLay = bottomLay;
    this.bottomView = bottomView;
    this.clearSearch = clearSearch;
    this.displayLayout = displayLayout;
    this.emptyLay = emptyLay;
    this.loading = loading;
    this.save = save;
    this.searchAttachmentsLay = searchAttachmentsLay;
    this.searchField = searchField;
    this.searchLay = searchLay;
    this.toolbar = toolbar;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @androidx.annotation.NonNull
  public static FragmentCreateAttachmentsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentCreateAttachmentsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater create layout parameters suited
    // to parent, while the attach step happens below; when attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_create_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentCreateAttachmentsBinding bind(@androidx.annotation.NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.attach_file;
      TextView attachFile = ViewBindings.findChildViewById(rootView, id);
      if (attachFile == null) {
        break missingId;
      }

      id = R.id.attachment_count;
      TextView attachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (attachmentCount == null) {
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

      // displayLayout needs no lookup because it is the root itself; this cast throws
      // ClassCastException here, before any later lookup, if the root is not a LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.empty_lay;
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      // The nested binding is built from the found child right away, so any exception from it is
      // raised before the remaining lookups run.
      ListPageEmptyLayoutBinding binding_emptyLay = ListPageEmptyLayoutBinding.bind(emptyLay);

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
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

      // Reached only when every lookup above returned a non-null view, so each argument passed
      // here is non-null.
      return new FragmentCreateAttachmentsBinding((LinearLayout) rootView, attachFile,
          attachmentCount, attachmentsFlex, bottomLay, bottomView, clearSearch, displayLayout,
          binding_emptyLay, loading, save, searchAttachmentsLay, searchField, searchLay, toolbar,
          viewStatusBarSpacer);
    }
    // Runs only after a break, when id still holds the last id assigned; for example, if
    // attach_file is found but attachment_count is not, id is R.id.attachment_count and the
    // message ends with its package-qualified name of the form package:id/attachment_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
