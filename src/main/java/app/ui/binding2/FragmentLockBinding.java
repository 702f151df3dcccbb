/*
 * Binds the fragment_lock layout to two typed fields, lockMessage and noWorkOrder, under a
 * RelativeLayout root. The inflate overloads inflate the layout and hand its root to bind. bind
 * looks up lock_msg and then no_wo, and builds the binding only if both exist; otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLockBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final TextView lockMessage;

  @androidx.annotation.NonNull
  public final LinearLayout noWorkOrder;

  /**
   * Parameter names lockMsg and noWo differ from the fields they fill, lockMessage and
   * noWorkOrder.
   */
  public FragmentLockBinding(@androidx.annotation.NonNull RelativeLayout rootView, @androidx.annotation.NonNull TextView lockMsg,
      @androidx.annotation.NonNull LinearLayout noWo) {
    this.rootView = rootView;
    this.lockMessage = lockMsg;
    this.noWorkOrder = noWo;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentLockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentLockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching happens separately and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentLockBinding bind(@androidx.annotation.NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.lock_msg;
      TextView lockMessage = ViewBindings.findChildViewById(rootView, id);
      if (lockMessage == null) {
        break missingId;
      }

      id = R.id.no_wo;
      LinearLayout noWorkOrder = ViewBindings.findChildViewById(rootView, id);
      if (noWorkOrder == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, else this cast throws ClassCastException after both
      // lookups succeed.
      return new FragmentLockBinding((RelativeLayout) rootView, lockMessage, noWorkOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
