/*
 * Gives typed access to the views of the item_org_details layout, either by inflating that layout
 * or by wrapping a root that is already inflated. Both inflate overloads end in bind, which looks
 * up each child view by id. The first id it cannot find ends the lookups with a
 * NullPointerException naming that id; otherwise the views found go to the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ItemOrgDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind takes it from the root view itself rather than
   * from a child lookup.
   */
  @NonNull
  public final LinearLayout itemOrgDetails;

  @NonNull
  public final TextView orgId;

  @NonNull
  public final TextView orgIdColon;

  @NonNull
  public final TextView orgIdLabel;

  @NonNull
  public final ImageView orgImg;

  @NonNull
  public final TextView orgName;

  public ItemOrgDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemOrgDetails, @NonNull TextView orgId, @NonNull TextView orgIdColon,
      @NonNull TextView orgIdLabel, @NonNull ImageView orgImg, @NonNull TextView orgName) {
    this.rootView = rootView;
    this.itemOrgDetails = itemOrgDetails;
    this.orgId = orgId;
    this.orgIdColon = orgIdColon;
    this.orgIdLabel = orgIdLabel;
    this.orgImg = orgImg;
    this.orgName = orgName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrgDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout attributes are dropped until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrgDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get matching layout params and never attaches here, so bind
    // always receives the layout root. When attachToParent is true, parent must be non-null, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.item_org_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrgDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast throws ClassCastException before any lookup runs if the layout's root is not a
      // LinearLayout.
      LinearLayout itemOrgDetails = (LinearLayout) rootView;

      id = R.id.org_id;
      TextView orgId = ViewBindings.findChildViewById(rootView, id);
      if (orgId == null) {
        break missingId;
      }

      id = R.id.org_id_colon;
      TextView orgIdColon = ViewBindings.findChildViewById(rootView, id);
      if (orgIdColon == null) {
        break missingId;
      }

      id = R.id.org_id_label;
      TextView orgIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (orgIdLabel == null) {
        break missingId;
      }

      id = R.id.org_img;
      ImageView orgImg = ViewBindings.findChildViewById(rootView, id);
      if (orgImg == null) {
        break missingId;
      }

      id = R.id.org_name;
      TextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      return new ItemOrgDetailsBinding((LinearLayout) rootView, itemOrgDetails, orgId, orgIdColon,
          orgIdLabel, orgImg, orgName);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null. For
    // example, if org_img is absent, the name of R.id.org_img is reported and org_name is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
