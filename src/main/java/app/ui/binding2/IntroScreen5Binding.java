package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.applock.R;
import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds intro_screen5. Unlike the other bindings here, its root is a ConstraintLayout.
 */
public final class IntroScreen5Binding implements a_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final TextView content;

  @o0_2
  public final TextView header;

  @o0_2
  public final ImageView icon;

  public IntroScreen5Binding(@o0_2 ConstraintLayout rootView, @o0_2 TextView content,
      @o0_2 TextView header, @o0_2 ImageView icon) {
    this.rootView = rootView;
    this.content = content;
    this.header = header;
    this.icon = icon;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static IntroScreen5Binding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static IntroScreen5Binding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The layout is read from the fully qualified R class, not from the imported one.
    View root = inflater.inflate(com.zoho.platform.fsm.R.layout.intro_screen5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static IntroScreen5Binding bind(@o0_2 View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The ids below come from three different R classes. Each value must equal the id that the
      // inflated layout assigns to the view, or the lookup fails and bind throws.
      id = R.id.content;
      TextView content = (TextView) b_2.a(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.header;
      TextView header = (TextView) b_2.a(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) b_2.a(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new IntroScreen5Binding((ConstraintLayout) rootView, content, header, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
