/*
 * Binds the fourth intro screen layout. inflate adds the inflated root to a parent only when asked
 * and passes it to bind, which finds the three required children and throws a NullPointerException
 * naming the first one missing.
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
 * A view binding class for the {@code intro_screen4.xml} layout file.
 */
public final class IntroScreen4Binding implements ViewBinding {

  /**
   * The root view of this binding.
   */
  @NonNull public final ConstraintLayout rootView;

  /**
   * The content TextView.
   */
  @NonNull public final TextView content;

  /**
   * The header TextView.
   */
  @NonNull public final TextView header;

  /**
   * The icon ImageView.
   */
  @NonNull public final ImageView icon;

  /**
   * Fields are stored unchecked; bind is the path that confirms each view exists.
   */
  public IntroScreen4Binding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView content,
      @NonNull TextView header,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.content = content;
    this.header = header;
    this.icon = icon;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroScreen4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroScreen4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from the fully qualified resource class, while content and icon are looked
    // up with ids from the imported one. Those ids must match the ones this layout declares for
    // the lookups to succeed.
    View view = inflater.inflate(com.zoho.platform.fsm.R.layout.intro_screen4, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static IntroScreen4Binding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // header likewise uses an id from the fully qualified resource class, not the imported one.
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

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all three lookups have passed.
      return new IntroScreen4Binding((ConstraintLayout) rootView, content, header, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
