/*
 * Binds the fragment_new_service_task layout, whose root is a LinearLayout, to typed view fields
 * and to a nested picklist bottom-sheet binding. inflate creates the layout and hands its root to
 * bind. bind looks up each required view in order, wraps the bottom-sheet view in its own binding,
 * and throws a NullPointerException naming the first ID it cannot find. The displayLayout field
 * and rootView end up as the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NewServiceTaskBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This field holds a nested binding built over the bottom_sheet view, not the view itself, so
   * its children are reached through this object.
   */
  @NonNull
  public final PicklistBottomSheetBinding bottomSheet;

  @NonNull
  public final LinearLayout detailContainer1;

  @NonNull
  public final NestedScrollView details;

  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final RelativeLayout freezePage;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Toolbar newTaskToolbar;

  @NonNull
  public final LinearLayout taskCardForm;

  @NonNull
  public final LinearLayout taskEditDetail;

  @NonNull
  public final TextView taskSave;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Only stores references; the checks that each view is present happen in bind.
   */
  public NewServiceTaskBinding(@NonNull LinearLayout rootView,
      @NonNull PicklistBottomSheetBinding bottomSheet, @NonNull LinearLayout detailContainer1,
      @NonNull NestedScrollView details, @NonNull LinearLayout displayLayout,
      @NonNull TextView errorMsg, @NonNull RelativeLayout freezePage, @NonNull ProgressBar loading,
      @NonNull Toolbar newTaskToolbar, @NonNull LinearLayout taskCardForm,
      @NonNull LinearLayout taskEditDetail, @NonNull TextView taskSave,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.detailContainer1 = detailContainer1;
    this.details = details;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.freezePage = freezePage;
    this.loading = loading;
    this.newTaskToolbar = newTaskToolbar;
    this.taskCardForm = taskCardForm;
    this.taskEditDetail = taskEditDetail;
    this.taskSave = taskSave;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewServiceTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewServiceTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards when requested. With attachToParent
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_new_service_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewServiceTaskBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after an early exit it still names the view that
    // failed.
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      // Looked up as a plain View, because the nested binding's own bind call, not a cast, turns
      // it into a typed object.
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The nested bind runs before any later lookup. Any exception it raises therefore surfaces
      // before the remaining IDs of this layout are checked.
      PicklistBottomSheetBinding bottomSheetBinding = PicklistBottomSheetBinding.bind(bottomSheet);

      id = R.id.detail_container_1;
      LinearLayout detailContainer1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailContainer1 == null) {
        break missingId;
      }

      id = R.id.details;
      NestedScrollView details = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // Not looked up: the root itself serves as displayLayout. A non-LinearLayout root makes this
      // cast throw a ClassCastException.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (freezePage == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.new_task_toolbar;
      Toolbar newTaskToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (newTaskToolbar == null) {
        break missingId;
      }

      id = R.id.task_card_form;
      LinearLayout taskCardForm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (taskCardForm == null) {
        break missingId;
      }

      id = R.id.task_edit_detail;
      LinearLayout taskEditDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (taskEditDetail == null) {
        break missingId;
      }

      id = R.id.task_save;
      TextView taskSave = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (taskSave == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // The spacer stays a plain View with no cast, so any widget type carrying this ID is
      // accepted.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups succeeded. The nested binding is passed
      // in place of the raw bottom-sheet view.
      return new NewServiceTaskBinding((LinearLayout) rootView, bottomSheetBinding, detailContainer1,
          details, displayLayout, errorMsg, freezePage, loading, newTaskToolbar, taskCardForm,
          taskEditDetail, taskSave, viewStatusBarSpacer);
    }
    // The exception message uses the missing ID's resource name. For example, if task_save is
    // absent, it ends with id/task_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
