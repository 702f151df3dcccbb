package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;

public final class UserSearchChipBinding implements a_2 {
  @o0_2
  public final Chip rootView;

  public UserSearchChipBinding(@o0_2 Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @o0_2
  public Chip getRoot() {
    return rootView;
  }

  @o0_2
  public static UserSearchChipBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static UserSearchChipBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_search_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static UserSearchChipBinding bind(@o0_2 View rootView) {
    // This check is the only guard, since there are no child views to look up. The root must also
    // be a Chip, or the cast below throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UserSearchChipBinding((Chip) rootView);
  }
}
