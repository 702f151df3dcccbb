/*
 * Binds the fragment_crew_list layout, a LinearLayout root that contains a toolbar, a progress
 * bar, a RecyclerView and a spacer view. inflate creates the layout and passes its root to bind,
 * which resolves each child by ID and throws with the name of the first missing one. Otherwise it
 * returns an object of final references whose root is reached through getRoot.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class FragmentCrewListBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar crewToolbar;

  /**
   * Not a separate child: it is the root itself, the same object as rootView.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as plain View, so any view carrying this ID meets the check.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  public FragmentCrewListBinding(@NonNull LinearLayout rootView, @NonNull Toolbar crewToolbar,
      @NonNull LinearLayout displayLayout, @NonNull ProgressBar loading,
      @NonNull RecyclerView recyclerView, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.crewToolbar = crewToolbar;
    this.displayLayout = displayLayout;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.fragment_crew_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrewListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.crew_toolbar;
      Toolbar crewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (crewToolbar == null) {
        break missingId;
      }

      // No lookup is needed, so this step cannot break out; a root of another type throws
      // ClassCastException here.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new FragmentCrewListBinding((LinearLayout) rootView, crewToolbar, displayLayout,
          loading, recyclerView, viewStatusBarSpacer);
    }
    // Example: if only the RecyclerView is absent, id was last set to R.id.recycler_view and the
    // message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
