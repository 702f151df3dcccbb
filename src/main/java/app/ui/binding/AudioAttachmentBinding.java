package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zoho.im.sdk.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds the fragment_audio_attachment layout; its root must be a LinearLayout holding a
 * FrameLayout with id audioContainer.
 */
public final class AudioAttachmentBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final FrameLayout audioContainer;

  public AudioAttachmentBinding(@o0_2 LinearLayout rootView,
      @o0_2 FrameLayout audioContainer) {
    this.rootView = rootView;
    this.audioContainer = audioContainer;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static AudioAttachmentBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static AudioAttachmentBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout root is returned; attaching with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_audio_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static AudioAttachmentBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.audioContainer;
      FrameLayout audioContainer = (FrameLayout) b_2.a(rootView, id);
      if (audioContainer == null) {
        break missingId;
      }

      return new AudioAttachmentBinding((LinearLayout) rootView, audioContainer);
    }
    // Reached only by a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
