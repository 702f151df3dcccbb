/*
 * Gives typed access to the item_statusfilter layout's selection image, filter name text and tick
 * container under a FrameLayout root. inflate turns the layout into views and calls bind. bind
 * looks up the three children in order and either builds the binding or throws a
 * NullPointerException carrying the resource name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

public final class StatusFilterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView itemSelection;

  @NonNull
  public final IMTextView sessionFilterName;

  @NonNull
  public final LinearLayout tickContainer;

  public StatusFilterBinding(@NonNull FrameLayout rootView, @NonNull ImageView itemSelection,
      @NonNull IMTextView sessionFilterName, @NonNull LinearLayout tickContainer) {
    this.rootView = rootView;
    this.itemSelection = itemSelection;
    this.sessionFilterName = sessionFilterName;
    this.tickContainer = tickContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is left detached and gets no parent-based
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_statusfilter, parent, false);
    if (attachToParent) {
      // addView runs before bind, so on a missing child the row stays attached to parent even
      // though an exception follows.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Checked in the order itemSelection, sessionFilterName, tickContainer; with the last two
      // both absent, the message names sessionFilterName.
      id = R.id.itemSelection;
      ImageView itemSelection = ViewBindings.findChildViewById(rootView, id);
      if (itemSelection == null) {
        break missingId;
      }

      id = R.id.sessionFilterName;
      IMTextView sessionFilterName = ViewBindings.findChildViewById(rootView, id);
      if (sessionFilterName == null) {
        break missingId;
      }

      id = R.id.tickContainer;
      LinearLayout tickContainer = ViewBindings.findChildViewById(rootView, id);
      if (tickContainer == null) {
        break missingId;
      }

      // The FrameLayout cast is applied only after all lookups succeed.
      return new StatusFilterBinding((FrameLayout) rootView, itemSelection, sessionFilterName,
          tickContainer);
    }
    // getResourceName throws Resources.NotFoundException instead if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
