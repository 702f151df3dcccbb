/*
 * Binds the fragment_sync layout. bind casts the root to a LinearLayout, used both as rootView and
 * displayLayout, then looks up the main content, the sync button, the toolbar and the status-bar
 * spacer in that order. inflate always creates the tree detached, attaches it itself when asked,
 * and hands the layout root to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * View binding for the fragment_sync layout.
 */
public final class SyncBinding implements ViewBinding {
  /**
   * Same object as displayLayout; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final Button syncNow;

  @NonNull
  public final Toolbar syncToolbar;

  @NonNull
  public final View viewStatusBarSpacer;

  public SyncBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout displayLayout, @NonNull RelativeLayout mainContent,
      @NonNull Button syncNow, @NonNull Toolbar syncToolbar,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.displayLayout = displayLayout;
    this.mainContent = mainContent;
    this.syncNow = syncNow;
    this.syncToolbar = syncToolbar;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sync, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken first and without an id, so id is still unassigned here; every break below follows
      // an assignment. A root of the wrong type fails with ClassCastException rather than a
      // missing-view message.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.main_content;
      RelativeLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.sync_now;
      Button syncNow = ViewBindings.findChildViewById(rootView, id);
      if (syncNow == null) {
        break missingId;
      }

      id = R.id.sync_toolbar;
      Toolbar syncToolbar = ViewBindings.findChildViewById(rootView, id);
      if (syncToolbar == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; the root fills both the rootView and
      // displayLayout parameters.
      return new SyncBinding((LinearLayout) rootView, displayLayout, mainContent, syncNow,
          syncToolbar, viewStatusBarSpacer);
    }

    // id holds the lookup that failed; for example, a missing sync_now button gives a message
    // ending in :id/sync_now.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
