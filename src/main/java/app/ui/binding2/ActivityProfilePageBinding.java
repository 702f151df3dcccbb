package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;

/**
 * detailPage and rootView are the same CoordinatorLayout. With no child lookups, binding fails
 * only on a null root or a root of another type.
 */
public final class ActivityProfilePageBinding implements a_2 {
  @o0_2
  public final CoordinatorLayout rootView;

  @o0_2
  public final CoordinatorLayout detailPage;

  public ActivityProfilePageBinding(@o0_2 CoordinatorLayout rootView,
      @o0_2 CoordinatorLayout detailPage) {
    this.rootView = rootView;
    this.detailPage = detailPage;
  }

  @Override
  @o0_2
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ActivityProfilePageBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ActivityProfilePageBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_profile_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ActivityProfilePageBinding bind(@o0_2 View rootView) {
    // Casting null succeeds in Java, so without this check a null root would produce a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CoordinatorLayout detailPage = (CoordinatorLayout) rootView;

    return new ActivityProfilePageBinding((CoordinatorLayout) rootView, detailPage);
  }
}
