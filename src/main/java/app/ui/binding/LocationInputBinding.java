/*
 * Binds the view_location_input layout, a LinearLayout root holding a TextView with the id
 * inputContent. bind finds that child and returns the binding or throws a NullPointerException
 * with the missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;

public final class LocationInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView inputContent;

  public LocationInputBinding(@NonNull LinearLayout rootView, @NonNull TextView inputContent) {
    this.rootView = rootView;
    this.inputContent = inputContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater hands back the layout root, which bind needs instead of
    // the parent.
    View root = inflater.inflate(R.layout.view_location_input, parent, false);
    // Attaching is manual and requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inputContent;
      // Any TextView subclass satisfies this assignment; a view that is not a TextView throws
      // ClassCastException.
      TextView inputContent = ViewBindings.findChildViewById(rootView, id);
      if (inputContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new LocationInputBinding((LinearLayout) rootView, inputContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
