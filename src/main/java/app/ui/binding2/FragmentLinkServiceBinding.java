/*
 * Binds the link service layout to its toolbar and status-bar spacer, keeping the LinearLayout
 * root as both rootView and displayLayout. inflate creates the tree unattached and passes its root
 * to bind. bind requires both child ids and throws a NullPointerException naming the first one
 * missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * Binds fragment_link_service, whose root is also displayLayout.
 */
public final class FragmentLinkServiceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final Toolbar linkToolbar;

  @NonNull
  public final View viewStatusBarSpacer;

  public FragmentLinkServiceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout displayLayout, @NonNull Toolbar linkToolbar, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.displayLayout = displayLayout;
    this.linkToolbar = linkToolbar;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinkServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinkServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so that the layout's root, not the parent, reaches bind. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_link_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root needs no lookup; this cast comes first, so a root of another type fails with
      // ClassCastException before any child is checked.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.link_toolbar;
      Toolbar linkToolbar = ViewBindings.findChildViewById(rootView, id);
      if (linkToolbar == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // Any view class is accepted under this id, since the field is a plain View.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new FragmentLinkServiceBinding((LinearLayout) rootView, displayLayout, linkToolbar, viewStatusBarSpacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
