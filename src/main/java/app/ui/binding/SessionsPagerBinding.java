/*
 * Binds a tabbed sessions screen: a CoordinatorLayout root holding a ViewPager2 and two
 * TabLayouts, one named for the top and one for the bottom. Each inflate overload ends in bind,
 * which looks up the three children by ID and throws a NullPointerException naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zoho.im.sdk.R;

public final class SessionsPagerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * The field is named pager but is filled from R.id.sessionsPager, so the code and the error
   * messages use different names for the same view.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout sessionsTab;

  @NonNull
  public final TabLayout sessionsTabBottom;

  public SessionsPagerBinding(@NonNull CoordinatorLayout rootView, @NonNull ViewPager2 pager,
      @NonNull TabLayout sessionsTab, @NonNull TabLayout sessionsTabBottom) {
    this.rootView = rootView;
    this.pager = pager;
    this.sessionsTab = sessionsTab;
    this.sessionsTabBottom = sessionsTabBottom;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionsPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // The root has no parent when returned; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionsPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching manually afterwards keeps bind working on the CoordinatorLayout root. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_sessionspager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionsPagerBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.sessionsPager;
      // The pager is checked first, so if both it and a tab are missing, the message names
      // sessionsPager.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.sessionsTab;
      TabLayout sessionsTab = ViewBindings.findChildViewById(rootView, id);
      if (sessionsTab == null) {
        break missingId;
      }

      id = R.id.sessionsTabBottom;
      TabLayout sessionsTabBottom = ViewBindings.findChildViewById(rootView, id);
      if (sessionsTabBottom == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all three lookups succeed.
      return new SessionsPagerBinding((CoordinatorLayout) rootView, pager, sessionsTab,
          sessionsTabBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
