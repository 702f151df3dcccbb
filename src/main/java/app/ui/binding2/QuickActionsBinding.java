package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Typed view references for the quick_actions layout. Every field is final and is filled by bind.
 */
public final class QuickActionsBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final ImageButton quickActionAdd;

  @o0_2
  public final ImageView quickActionIcon;

  @o0_2
  public final RelativeLayout quickActionLay;

  @o0_2
  public final TextView quickActionName;

  public QuickActionsBinding(@o0_2 RelativeLayout rootView,
      @o0_2 ImageButton quickActionAdd, @o0_2 ImageView quickActionIcon,
      @o0_2 RelativeLayout quickActionLay, @o0_2 TextView quickActionName) {
    this.rootView = rootView;
    this.quickActionAdd = quickActionAdd;
    this.quickActionIcon = quickActionIcon;
    this.quickActionLay = quickActionLay;
    this.quickActionName = quickActionName;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static QuickActionsBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it is then dereferenced.
   */
  @o0_2
  public static QuickActionsBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only three lookups can fail. They run in the order below, and the first null result is
   * reported by name.
   */
  @o0_2
  public static QuickActionsBinding bind(@o0_2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.quick_action_add;
      ImageButton quickActionAdd = b_2.a(rootView, id);
      if (quickActionAdd == null) {
        break missingId;
      }

      id = R.id.quick_action_icon;
      ImageView quickActionIcon = b_2.a(rootView, id);
      if (quickActionIcon == null) {
        break missingId;
      }

      // quickActionLay is the root itself, so it needs no lookup and can never be reported
      // missing. It is always the same object as rootView.
      RelativeLayout quickActionLay = (RelativeLayout) rootView;

      id = R.id.quick_action_name;
      TextView quickActionName = b_2.a(rootView, id);
      if (quickActionName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new QuickActionsBinding((RelativeLayout) rootView, quickActionAdd, quickActionIcon,
          quickActionLay, quickActionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
