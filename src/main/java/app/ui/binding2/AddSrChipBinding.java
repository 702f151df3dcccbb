/*
 * Binds the add_sr_fragment_chip layout to typed view references. inflate builds the view tree and
 * hands it to bind, which looks up the card, icon and text by id and wraps them with the root in
 * one immutable object. Callers then reach each view through the public final fields and the root
 * through getRoot.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zoho.applock.R;

public final class AddSrChipBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView chip;

  @NonNull
  public final ImageView chipIcon;

  @NonNull
  public final TextView chipText;

  public AddSrChipBinding(@NonNull RelativeLayout rootView, @NonNull MaterialCardView chip,
      @NonNull ImageView chipIcon, @NonNull TextView chipText) {
    this.rootView = rootView;
    this.chip = chip;
    this.chipIcon = chipIcon;
    this.chipText = chipText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddSrChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddSrChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so parent must be non-null whenever attachToParent is true, or addView
    // fails with NullPointerException.
    View root = inflater.inflate(com.zoho.platform.fsm.R.layout.add_sr_fragment_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddSrChipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labelled block with id still holding that view's id. This
    // skips the constructor and lands on the error path below.
    missingId: {
      id = R.id.chip;
      MaterialCardView chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.chip_icon;
      ImageView chipIcon = ViewBindings.findChildViewById(rootView, id);
      if (chipIcon == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.chip_text;
      TextView chipText = ViewBindings.findChildViewById(rootView, id);
      if (chipText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout, even when
      // all three children were found.
      return new AddSrChipBinding((RelativeLayout) rootView, chip, chipIcon, chipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
