/*
 * Binds the item_users_list layout, whose root is a RelativeLayout, to eleven typed view fields
 * for its text, image and container children. Either inflate overload creates the layout and
 * passes the root to bind. bind resolves every required child by ID in a fixed order and throws a
 * NullPointerException for the first one it cannot find. Callers then reach the children through
 * the final fields, and getRoot returns the view to insert into a parent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemUsersListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout deleteTask;

  @NonNull
  public final LinearLayout editTask;

  @NonNull
  public final TextView email;

  @NonNull
  public final LinearLayout emailLay;

  @NonNull
  public final TextView empId;

  @NonNull
  public final TextView profile;

  @NonNull
  public final LinearLayout rowBG;

  @NonNull
  public final RelativeLayout rowFG;

  @NonNull
  public final TextView status;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userName;

  /**
   * Stores the given references without checking them; only bind checks that each view exists.
   */
  public ItemUsersListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout deleteTask, @NonNull LinearLayout editTask, @NonNull TextView email,
      @NonNull LinearLayout emailLay, @NonNull TextView empId, @NonNull TextView profile,
      @NonNull LinearLayout rowBG, @NonNull RelativeLayout rowFG, @NonNull TextView status,
      @NonNull ImageView userImage, @NonNull TextView userName) {
    this.rootView = rootView;
    this.deleteTask = deleteTask;
    this.editTask = editTask;
    this.email = email;
    this.emailLay = emailLay;
    this.empId = empId;
    this.profile = profile;
    this.rowBG = rowBG;
    this.rowFG = rowFG;
    this.status = status;
    this.userImage = userImage;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsersListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root gets no layout params built from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only, and attachToFalse is always false here.
    // Attaching happens below, so a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_users_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the root's descendants for eleven IDs, from delete_task to user_name. Each lookup
   * reassigns id before it runs, so a failure always reports the right view.
   */
  @NonNull
  public static ItemUsersListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.delete_task;
      LinearLayout deleteTask = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (deleteTask == null) {
        break missingId;
      }

      id = R.id.edit_task;
      LinearLayout editTask = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editTask == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_lay;
      LinearLayout emailLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailLay == null) {
        break missingId;
      }

      id = R.id.emp_id;
      TextView empId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (empId == null) {
        break missingId;
      }

      id = R.id.profile;
      TextView profile = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      // The ID is used exactly as the layout spells it, including its mixed case.
      id = R.id.rowBG;
      LinearLayout rowBG = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowBG == null) {
        break missingId;
      }

      id = R.id.rowFG;
      // Each cast assumes the layout gives this ID the matching widget type. If the types differ,
      // the cast throws a ClassCastException, not the missing-view error.
      RelativeLayout rowFG = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowFG == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups returned non-null views. The root itself
      // is cast to RelativeLayout.
      return new ItemUsersListBinding((RelativeLayout) rootView, deleteTask, editTask, email,
          emailLay, empId, profile, rowBG, rowFG, status, userImage, userName);
    }
    // The message is built from the full resource name of the missing ID. For example, if emp_id
    // is absent, the message ends with id/emp_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
