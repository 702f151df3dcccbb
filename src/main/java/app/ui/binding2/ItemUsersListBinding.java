package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Typed references to the eleven child views of item_users_list plus its RelativeLayout root. All
 * of them are required.
 */
public final class ItemUsersListBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final LinearLayout deleteTask;

  @o0_2
  public final LinearLayout editTask;

  @o0_2
  public final TextView email;

  @o0_2
  public final LinearLayout emailLay;

  @o0_2
  public final TextView empId;

  @o0_2
  public final TextView profile;

  @o0_2
  public final LinearLayout rowBG;

  @o0_2
  public final RelativeLayout rowFG;

  @o0_2
  public final TextView status;

  @o0_2
  public final ImageView userImage;

  @o0_2
  public final TextView userName;

  public ItemUsersListBinding(@o0_2 RelativeLayout rootView,
      @o0_2 LinearLayout deleteTask, @o0_2 LinearLayout editTask, @o0_2 TextView email,
      @o0_2 LinearLayout emailLay, @o0_2 TextView empId, @o0_2 TextView profile,
      @o0_2 LinearLayout rowBG, @o0_2 RelativeLayout rowFG, @o0_2 TextView status,
      @o0_2 ImageView userImage, @o0_2 TextView userName) {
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
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ItemUsersListBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ItemUsersListBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent with false only provides layout params. The addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_users_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the eleven ids in the order written. The first one missing ends the block, and the
   * views after it are not looked up.
   */
  @o0_2
  public static ItemUsersListBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.delete_task;
      // Each cast assumes the view type used in item_users_list. A changed type throws
      // ClassCastException instead of the missing-view error.
      LinearLayout deleteTask = (LinearLayout) b_2.a(rootView, id);
      if (deleteTask == null) {
        break missingId;
      }

      id = R.id.edit_task;
      LinearLayout editTask = (LinearLayout) b_2.a(rootView, id);
      if (editTask == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = (TextView) b_2.a(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_lay;
      LinearLayout emailLay = (LinearLayout) b_2.a(rootView, id);
      if (emailLay == null) {
        break missingId;
      }

      id = R.id.emp_id;
      TextView empId = (TextView) b_2.a(rootView, id);
      if (empId == null) {
        break missingId;
      }

      id = R.id.profile;
      TextView profile = (TextView) b_2.a(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.rowBG;
      LinearLayout rowBG = (LinearLayout) b_2.a(rootView, id);
      if (rowBG == null) {
        break missingId;
      }

      id = R.id.rowFG;
      RelativeLayout rowFG = (RelativeLayout) b_2.a(rootView, id);
      if (rowFG == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) b_2.a(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = (ImageView) b_2.a(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = (TextView) b_2.a(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Only reached when all eleven lookups found a view, so no field of the binding is null.
      return new ItemUsersListBinding((RelativeLayout) rootView, deleteTask, editTask, email,
          emailLay, empId, profile, rowBG, rowFG, status, userImage, userName);
    }
    // getResourceName throws Resources.NotFoundException for an id that is not a known resource,
    // which would replace the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
