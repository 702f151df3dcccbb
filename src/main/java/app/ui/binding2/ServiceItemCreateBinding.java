/*
 * Binds the serviceitem_create layout: a header row, a service-name text and a nested RecyclerView
 * for tasks, all under a RelativeLayout root. bind checks the three children in order and either
 * returns the binding or throws an exception naming the first missing ID. The inflate methods only
 * produce the view tree that bind receives.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ServiceItemCreateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final RecyclerView tasksSubContainer;

  /**
   * Stores the three resolved children alongside the root; no validation happens here.
   */
  public ServiceItemCreateBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout header, @NonNull TextView serviceName,
      @NonNull RecyclerView tasksSubContainer) {
    this.root = rootView;
    this.header = header;
    this.serviceName = serviceName;
    this.tasksSubContainer = tasksSubContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ServiceItemCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAttach(inflater, null, false);
  }

  @NonNull
  public static ServiceItemCreateBinding inflateAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation, so parent may be null only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.serviceitem_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceItemCreateBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is header, service_name, then tasks_sub_container; if several are missing,
    // only the first in that order is reported.
    missingId: {
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.service_name;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.tasks_sub_container;
      RecyclerView tasksSubContainer = ViewBindings.findChildViewById(rootView, id);
      if (tasksSubContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new ServiceItemCreateBinding((RelativeLayout) rootView, header, serviceName,
          tasksSubContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
