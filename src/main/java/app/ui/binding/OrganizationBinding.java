/*
 * Binds the item_organization layout, whose LinearLayout root must contain the two IMTextView
 * children orgIdText and portalnameText; bind throws a NullPointerException naming the first one
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

public final class OrganizationBinding implements ViewBinding {
  /**
   * Set by casting the view passed to bind, so the layout's root must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IMTextView orgIdText;

  @NonNull
  public final IMTextView portalnameText;

  public OrganizationBinding(@NonNull LinearLayout rootView, @NonNull IMTextView orgIdText,
      @NonNull IMTextView portalnameText) {
    this.rootView = rootView;
    this.orgIdText = orgIdText;
    this.portalnameText = portalnameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root for bind; attaching, when
    // asked, is done afterwards on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.item_organization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrganizationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // orgIdText is checked first, so when both views are missing the message names orgIdText.
      id = R.id.orgIdText;
      IMTextView orgIdText = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (orgIdText == null) {
        break missingId;
      }

      id = R.id.portalnameText;
      IMTextView portalnameText = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (portalnameText == null) {
        break missingId;
      }

      return new OrganizationBinding((LinearLayout) rootView, orgIdText, portalnameText);
    }
    // Reached only through a break, with id holding the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
