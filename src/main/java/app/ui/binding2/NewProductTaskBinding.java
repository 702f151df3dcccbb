/*
 * Gives typed access to the views of the fragment_new_product_task layout: a form area, a toolbar,
 * a save control, loading and error views, and an included bottom sheet. inflate creates the
 * layout detached and passes its root to bind. bind checks each required id in a fixed order and
 * wraps the bottom sheet in its own binding. It then builds the binding, or throws naming the
 * first id it could not find. Every field is final and set once by the constructor.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.zoho.platform.fsm.R;

public final class NewProductTaskBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A nested binding whose type comes from a separate module's binding package; the bottom sheet's
   * own views are reached through it, not as plain Views here.
   */
  @NonNull
  public final PicklistBottomSheetBinding bottomSheet;

  @NonNull
  public final ScrollView details;

  /**
   * The same object as rootView; bind fills both from one cast of the root.
   */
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

  public NewProductTaskBinding(@NonNull LinearLayout rootView,
      @NonNull PicklistBottomSheetBinding bottomSheet, @NonNull ScrollView details,
      @NonNull LinearLayout displayLayout, @NonNull TextView errorMsg,
      @NonNull RelativeLayout freezePage, @NonNull ProgressBar loading,
      @NonNull Toolbar newTaskToolbar, @NonNull LinearLayout taskCardForm,
      @NonNull LinearLayout taskEditDetail, @NonNull TextView taskSave,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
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
  public static NewProductTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewProductTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root for bind while still using the parent's
    // layout params; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_product_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewProductTaskBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the error.
    int id;
    // The first missing view breaks out of this block, so the constructor runs only when all
    // required views are found.
    missingId: {
      id = R.id.bottom_sheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The wrap runs right after the lookup, so if the nested bind throws, the lookups from
      // details onward never run.
      PicklistBottomSheetBinding binding_bottomSheet = PicklistBottomSheetBinding.bind(bottomSheet);

      id = R.id.details;
      ScrollView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // The root itself, not a child lookup; the cast fails with ClassCastException if the layout
      // root is not a LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = ViewBindings.findChildViewById(rootView, id);
      if (freezePage == null) {
        break missingId;
      }

      id = R.id.loading;
      // The generic lookup result is cast to ProgressBar here, so a view with this id but of
      // another class throws ClassCastException rather than returning null.
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.new_task_toolbar;
      Toolbar newTaskToolbar = ViewBindings.findChildViewById(rootView, id);
      if (newTaskToolbar == null) {
        break missingId;
      }

      id = R.id.task_card_form;
      LinearLayout taskCardForm = ViewBindings.findChildViewById(rootView, id);
      if (taskCardForm == null) {
        break missingId;
      }

      id = R.id.task_edit_detail;
      LinearLayout taskEditDetail = ViewBindings.findChildViewById(rootView, id);
      if (taskEditDetail == null) {
        break missingId;
      }

      id = R.id.task_save;
      TextView taskSave = ViewBindings.findChildViewById(rootView, id);
      if (taskSave == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new NewProductTaskBinding((LinearLayout) rootView, binding_bottomSheet, details,
          displayLayout, errorMsg, freezePage, loading, newTaskToolbar, taskCardForm,
          taskEditDetail, taskSave, viewStatusBarSpacer);
    }
    // id still holds the failed lookup; for example, a missing save view gives a message ending in
    // "id/task_save".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
