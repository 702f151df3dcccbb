/*
 * Wraps the edit-profile screen's view tree in one object that holds typed references to its
 * parts, so callers do not look views up by ID themselves. Both inflate overloads create the tree
 * from the layout resource and pass it to bind. bind finds each required child by ID, casts it,
 * and builds the object. If any required view is absent, bind throws instead of returning a partly
 * filled object. Every field is final and is set once in the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditProfileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PicklistBottomSheetBinding bottomSheet;

  /**
   * Refers to the same object as rootView, because bind casts the root itself for this field
   * rather than searching for a child.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ScrollView editLayout;

  @NonNull
  public final RelativeLayout freezePage;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView saveProfile;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout userForm;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores references only and checks nothing, so callers other than bind must supply views that
   * really belong to this layout.
   */
  public EditProfileBinding(@NonNull LinearLayout rootView,
      @NonNull PicklistBottomSheetBinding bottomSheet, @NonNull LinearLayout displayLayout,
      @NonNull ScrollView editLayout, @NonNull RelativeLayout freezePage,
      @NonNull ProgressBar loading, @NonNull TextView saveProfile, @NonNull Toolbar toolbar,
      @NonNull LinearLayout userForm, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.displayLayout = displayLayout;
    this.editLayout = editLayout;
    this.freezePage = freezePage;
    this.loading = loading;
    this.saveProfile = saveProfile;
    this.toolbar = toolbar;
    this.userForm = userForm;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree: with no parent, the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand means the returned root is the inflated
    // layout itself rather than the parent. The parent is still used to build the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id and breaks out of this block on a miss. The code after
    // the block therefore knows which view was missing. Views are checked in the order the fields
    // are declared, so only the first missing one is reported.
    missingId: {
      id = R.id.bottom_sheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The found container is handed to the bottom sheet's own binding class, so that sheet's
      // inner views are bound from this subtree.
      PicklistBottomSheetBinding binding_bottomSheet = PicklistBottomSheetBinding.bind(bottomSheet);

      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edit_layout;
      ScrollView editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = ViewBindings.findChildViewById(rootView, id);
      if (freezePage == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.save_profile;
      TextView saveProfile = ViewBindings.findChildViewById(rootView, id);
      if (saveProfile == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_form;
      LinearLayout userForm = ViewBindings.findChildViewById(rootView, id);
      if (userForm == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout again for rootView, so a root of any other type fails
      // with a ClassCastException rather than the missing-view error.
      return new EditProfileBinding((LinearLayout) rootView, binding_bottomSheet, displayLayout,
          editLayout, freezePage, loading, saveProfile, toolbar, userForm, viewStatusBarSpacer);
    }
    // getResourceName gives the full name, e.g. a missing toolbar yields "<package>:id/toolbar" at
    // the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
