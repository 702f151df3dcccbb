/*
 * Binds the startwork_sheet_service_item layout: a LinearLayout root holding one required
 * serviceName TextView. inflate builds the view tree, optionally attaches it to a parent, and
 * passes its root to bind. bind looks up the text view by id and throws NullPointerException
 * naming that id if it is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class StartworkSheetServiceItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView serviceName;

  public StartworkSheetServiceItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView serviceName) {
    this.root = rootView;
    this.serviceName = serviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static StartworkSheetServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartworkSheetServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays false so that bind receives the item's own root rather than the parent.
    View root = inflater.inflate(R.layout.startwork_sheet_service_item, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartworkSheetServiceItemBinding bind(@NonNull View rootView) {
    // The id of a missing required child is reported below.
    int id;
    // With only one lookup, a break here always means service_name was not found, and control goes
    // straight to the throw.
    missingId: {
      id = R.id.service_name;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a LinearLayout.
      return new StartworkSheetServiceItemBinding((LinearLayout) rootView, serviceName);
    }
    // getResourceName gives the full package:type/entry name, ending in id/service_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
