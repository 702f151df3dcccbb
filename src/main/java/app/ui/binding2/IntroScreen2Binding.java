/*
 * Binds the intro_screen2 layout. inflate creates the tree and passes its root to bind, which
 * finds the content, header and icon views and wraps them with the ConstraintLayout root, or
 * throws naming the first id it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.applock.R;

/**
 * View binding for the intro_screen2 layout.
 */
public final class IntroScreen2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView icon;

  public IntroScreen2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content, @NonNull TextView header, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.content = content;
    this.header = header;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroScreen2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroScreen2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached and attached afterwards, so bind receives the layout root rather
    // than the parent; a true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(com.zoho.platform.fsm.R.layout.intro_screen2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroScreen2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The content and icon ids come from the imported R class, while the layout and the header
      // id come from a second R class written out in full.
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new IntroScreen2Binding((ConstraintLayout) rootView, content, header, icon);
    }

    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
