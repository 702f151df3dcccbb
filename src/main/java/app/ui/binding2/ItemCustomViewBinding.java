/*
 * Binds the item_custom_view layout: a LinearLayout root holding a header TextView, a Space gap
 * and an AppCompatButton. inflate builds the tree and passes the root to bind. bind looks up the
 * three children in that order and throws, naming the first one that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCustomViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final Space headerGap;

  @NonNull
  public final AppCompatButton item;

  public ItemCustomViewBinding(@NonNull LinearLayout rootView, @NonNull TextView header,
      @NonNull Space headerGap, @NonNull AppCompatButton item) {
    this.rootView = rootView;
    this.header = header;
    this.headerGap = headerGap;
    this.item = item;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters to the inflater. Attaching is done by the explicit
    // addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Example: if headerGap is missing, header has already been found, the break leaves id =
    // R.id.headerGap, and that name appears in the exception message.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerGap;
      Space headerGap = ViewBindings.findChildViewById(rootView, id);
      if (headerGap == null) {
        break missingId;
      }

      id = R.id.item;
      AppCompatButton item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. Unlike the child
      // lookups, this is checked only after all three children are found.
      return new ItemCustomViewBinding((LinearLayout) rootView, header, headerGap, item);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
