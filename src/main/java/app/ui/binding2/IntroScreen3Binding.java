/*
 * Binds the three views of an intro screen page, a header, body text and an icon, under a
 * ConstraintLayout root. The layout and the header ID come from one package's R class, named in
 * full. The content and icon IDs come from the imported R class. bind checks the views in the
 * order content, header, icon.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.applock.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IntroScreen3Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView icon;

  public IntroScreen3Binding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
      @NonNull TextView header, @NonNull ImageView icon) {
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
  public static IntroScreen3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroScreen3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is taken from the fully qualified R class rather than the imported one,
    // so both R classes must agree on the IDs used below.
    View root = inflater.inflate(com.zoho.platform.fsm.R.layout.intro_screen3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroScreen3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Uses the imported R class; the header lookup below switches to the other one, so a
      // mismatch shows up as a missing-view error.
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // If only this view is absent, id holds this ID and the message names the header.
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

      return new IntroScreen3Binding((ConstraintLayout) rootView, content, header, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
