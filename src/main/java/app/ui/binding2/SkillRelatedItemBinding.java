/*
 * Binds a RelativeLayout item showing a name plus a service section made of a heading label, a
 * value label and their LinearLayout. bind looks up the four children by id in field order, throws
 * a NullPointerException naming the first id not found, and builds the binding only once all four
 * are present. The inflate methods inflate skill_related_item and route the result through bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class SkillRelatedItemBinding implements ViewBinding {

  /**
   * This is the same view bind searched; getRoot returns it typed as RelativeLayout.
   */
  @NonNull public final RelativeLayout root;

  @NonNull public final TextView name;

  @NonNull public final TextView service;

  @NonNull public final TextView serviceHead;

  @NonNull public final LinearLayout serviceLay;

  public SkillRelatedItemBinding(
      @NonNull RelativeLayout rootView,
      @NonNull TextView name,
      @NonNull TextView service,
      @NonNull TextView serviceHead,
      @NonNull LinearLayout serviceLay) {
    this.root = rootView;
    this.name = name;
    this.service = service;
    this.serviceHead = serviceHead;
    this.serviceLay = serviceLay;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SkillRelatedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkillRelatedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument lets the inflater build fitting layout params, while attaching stays
    // false here and is done by addView below.
    View root = inflater.inflate(R.layout.skill_related_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkillRelatedItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // id is reassigned before every lookup, so at a break it names the view that was missing. On
    // the success path it goes unused.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.service;
      TextView service = ViewBindings.findChildViewById(rootView, id);
      if (service == null) {
        break missingId;
      }

      id = R.id.service_head;
      TextView serviceHead = ViewBindings.findChildViewById(rootView, id);
      if (serviceHead == null) {
        break missingId;
      }

      id = R.id.service_lay;
      LinearLayout serviceLay = ViewBindings.findChildViewById(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }

      return new SkillRelatedItemBinding((RelativeLayout) rootView, name, service, serviceHead,
          serviceLay);
    }
    // For example, a layout that has name and service but lacks service_head breaks at the third
    // check and reports a name ending in id/service_head.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
