/*
 * Wraps the views of R.layout.org_switch_bottom_dialog in typed fields, with the RelativeLayout
 * root doubling as bottomSheet. inflate creates the tree and calls bind, which casts the root and
 * looks up seven child views by id in a fixed order. The binding is built only if each view is
 * found. Otherwise bind throws a NullPointerException naming the first absent id.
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

import com.zoho.platform.fsm.R;

public final class OrgSwitchBottomDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  /**
   * Same object as root, since bind assigns both from rootView.
   */
  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final ImageButton closeSheet;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final ProgressBar fieldLoading;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView noList;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout topLay;

  /**
   * Assigns fields directly with no checks; bind is the path that guarantees every view exists.
   */
  public OrgSwitchBottomDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheet, @NonNull ImageButton closeSheet,
      @NonNull FrameLayout divider, @NonNull ProgressBar fieldLoading,
      @NonNull TextView head, @NonNull TextView noList, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout topLay) {
    this.root = rootView;
    this.bottomSheet = bottomSheet;
    this.closeSheet = closeSheet;
    this.divider = divider;
    this.fieldLoading = fieldLoading;
    this.head = head;
    this.noList = noList;
    this.recyclerView = recyclerView;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static OrgSwitchBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrgSwitchBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent here; attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.org_switch_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrgSwitchBottomDialogBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, for the message if it is missing.
    int id;
    // The root cast is the first step in this block, so a root that is not a RelativeLayout throws
    // ClassCastException before any id is checked; each later null lookup breaks out with id set
    // to the view it sought.
    missingId: {
      // The root view itself is the bottom sheet.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      id = R.id.close_sheet;
      // Returns null when nothing beneath rootView has this id; a view of another class with this
      // id throws ClassCastException at the assignment.
      ImageButton closeSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeSheet == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.field_loading;
      ProgressBar fieldLoading = ViewBindings.findChildViewById(rootView, id);
      if (fieldLoading == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.no_list;
      TextView noList = ViewBindings.findChildViewById(rootView, id);
      if (noList == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      // rootView is passed both as root and as bottomSheet.
      return new OrgSwitchBottomDialogBinding((RelativeLayout) rootView, bottomSheet, closeSheet,
          divider, fieldLoading, head, noList, recyclerView, topLay);
    }
    // Reached only by a break; it reports the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
