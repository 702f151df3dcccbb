package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import kc.ViewBinding;
import kc.ViewBindings;

/**
 * Holds the two views of fragment_lock. Both are required, so bind() throws if either id is
 * absent.
 */
public final class FragmentLockBinding implements ViewBinding {
  @j.NonNull
  public final RelativeLayout rootView;

  @j.NonNull
  public final TextView lockMessage;

  @j.NonNull
  public final LinearLayout noWorkOrder;

  /**
   * The parameters lockMsg and noWo fill lockMessage and noWorkOrder, which are named after the
   * ids lock_msg and no_wo.
   */
  public FragmentLockBinding(@j.NonNull RelativeLayout rootView, @j.NonNull TextView lockMsg,
      @j.NonNull LinearLayout noWo) {
    this.rootView = rootView;
    this.lockMessage = lockMsg;
    this.noWorkOrder = noWo;
  }

  @Override
  @j.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @j.NonNull
  public static FragmentLockBinding inflate(@j.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.NonNull
  public static FragmentLockBinding inflate(@j.NonNull LayoutInflater inflater,
      @j.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.NonNull
  public static FragmentLockBinding bind(@j.NonNull View rootView) {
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

      // The root must be a RelativeLayout, or this cast throws ClassCastException after both
      // lookups succeed.
      return new FragmentLockBinding((RelativeLayout) rootView, lockMessage, noWorkOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
