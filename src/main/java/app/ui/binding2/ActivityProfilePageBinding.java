/*
 * Wraps the inflated profile page layout, whose root is a coordinator layout, in a view-binding
 * object; inflate builds the views and bind stores the cast root as both rootView and detailPage.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ActivityProfilePageBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout detailPage;

  public ActivityProfilePageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout detailPage) {
    this.rootView = rootView;
    this.detailPage = detailPage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfilePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfilePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so attachToParent set to true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_profile_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfilePageBinding bind(@NonNull View rootView) {
    // Casting null would succeed and yield a binding with null fields, so a null root is rejected
    // here instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: detailPage is the root itself, so both fields refer to the same
    // view.
    CoordinatorLayout detailPage = (CoordinatorLayout) rootView;

    return new ActivityProfilePageBinding((CoordinatorLayout) rootView, detailPage);
  }
}
