/*
 * Builds a typed holder for the first intro slide, keeping the root and three child views in
 * public final fields. Both inflate overloads end in bind, which looks up each child by id and
 * throws if one is absent.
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
 * This class binds the AppLock introduction view for slide 1
 */
public final class IntroScreen1Binding implements ViewBinding {
  /**
   * Top view of the slide, returned by getRoot; bind casts the given root to ConstraintLayout, so
   * a root of another type throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Content text for AppLock in the introduction.
   */
  @NonNull
  public final TextView content;

  /**
   * Header text view
   */
  @NonNull
  public final TextView header;

  /**
   * Intro image
   */
  @NonNull
  public final ImageView icon;

  /**
   * Stores the views without checking them; bind is the path that confirms each was found.
   */
  public IntroScreen1Binding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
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
  public static IntroScreen1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroScreen1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies layout parameters;
    // when attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(com.zoho.platform.fsm.R.layout.intro_screen1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroScreen1Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break leaves the block with id still holding the failed lookup, so the code after it
    // names the first missing view; content and icon ids come from the imported resource class,
    // header's from the other one.
    missingId: {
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

      return new IntroScreen1Binding((ConstraintLayout) rootView, content, header, icon);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
