/*
 * Binds one row of a language list: a FrameLayout root holding a selection image, a name text view
 * and a tick container. Both inflate overloads create the view tree and pass it to bind. bind
 * looks up the three children by ID and either returns a binding holding them or throws a
 * NullPointerException that names the first ID absent from the tree.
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

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView itemSelection;

  @NonNull
  public final IMTextView languageName;

  @NonNull
  public final LinearLayout tickContainer;

  public ItemLanguageBinding(@NonNull FrameLayout rootView, @NonNull ImageView itemSelection,
      @NonNull IMTextView languageName, @NonNull LinearLayout tickContainer) {
    this.rootView = rootView;
    this.itemSelection = itemSelection;
    this.languageName = languageName;
    this.tickContainer = tickContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned row has no parent; the caller must add it before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that inflate returns the row itself. If attachToParent
    // is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.itemSelection;
      // findChildViewById searches the views below the root, at any depth, but never the root
      // itself.
      ImageView itemSelection = ViewBindings.findChildViewById(rootView, id);
      if (itemSelection == null) {
        break missingId;
      }

      id = R.id.languageName;
      IMTextView languageName = ViewBindings.findChildViewById(rootView, id);
      if (languageName == null) {
        break missingId;
      }

      id = R.id.tickContainer;
      LinearLayout tickContainer = ViewBindings.findChildViewById(rootView, id);
      if (tickContainer == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root of the wrong type throws
      // ClassCastException rather than the missing-view error.
      return new ItemLanguageBinding((FrameLayout) rootView, itemSelection, languageName,
          tickContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
