/*
 * Wraps the bottom_bar_actions layout: a flexbox row and three option text views inside a
 * RelativeLayout root that also serves as the bottom sheet. Inflation runs through inflateAttach
 * into bind. bind resolves the children in order and throws an exception naming the first ID that
 * is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.platform.fsm.R;

public final class BottomBarActionsBinding implements ViewBinding {
  /**
   * This is the same object as bottomSheet, because bind passes rootView for both.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FlexboxLayout bottomLay;

  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final TextView option1;

  @NonNull
  public final TextView option2;

  @NonNull
  public final TextView option3;

  public BottomBarActionsBinding(@NonNull RelativeLayout rootView,
      @NonNull FlexboxLayout bottomLay, @NonNull RelativeLayout bottomSheet,
      @NonNull TextView option1, @NonNull TextView option2, @NonNull TextView option3) {
    this.root = rootView;
    this.bottomLay = bottomLay;
    this.bottomSheet = bottomSheet;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static BottomBarActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and gets no container layout params.
    return inflateAttach(inflater, null, false);
  }

  @NonNull
  public static BottomBarActionsBinding inflateAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens by hand after inflation, so a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.bottom_bar_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBarActionsBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup fails, the break skips the constructor, and id still holds the ID that was not
    // found; the message below reports that ID.
    missingId: {
      id = R.id.bottom_lay;
      FlexboxLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      // The root view itself is the bottom sheet.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      // bottomSheet needs no lookup, so it can never be reported missing; only bottom_lay and the
      // three options are checked.
      id = R.id.option1;
      TextView option1 = ViewBindings.findChildViewById(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      id = R.id.option2;
      TextView option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.option3;
      TextView option3 = ViewBindings.findChildViewById(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      return new BottomBarActionsBinding((RelativeLayout) rootView, bottomLay, bottomSheet, option1,
          option2, option3);
    }
    // getResourceName turns the numeric ID into its resource name so the exception message can be
    // read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
