/*
 * Holds typed references to the item_filter_chip layout, whose root is a MaterialCardView holding
 * a content row with an icon and a text. Both inflate methods end in bind, which finds the three
 * children by id and returns an instance, or throws naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FilterChipBinding implements ViewBinding {

  @NonNull
  public final MaterialCardView rootView;

  /**
   * Same object as rootView; bind sets it by casting the root.
   */
  @NonNull
  public final MaterialCardView chipCard;

  @NonNull
  public final LinearLayout chipContent;

  @NonNull
  public final ImageView chipIcon;

  @NonNull
  public final TextView chipText;

  public FilterChipBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView chipCard,
      @NonNull LinearLayout chipContent, @NonNull ImageView chipIcon, @NonNull TextView chipText) {
    this.rootView = rootView;
    this.chipCard = chipCard;
    this.chipContent = chipContent;
    this.chipIcon = chipIcon;
    this.chipText = chipText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind receives the card itself. Attaching happens next and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_filter_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterChipBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to report its resource name.
    int id;
    missingId: {
      // Done before any lookup, so a root of another type fails with ClassCastException before any
      // id is checked.
      MaterialCardView chipCard = (MaterialCardView) rootView;

      // If chip_content is missing, the break leaves id at this value and the message names
      // chip_content; chip_icon and chip_text are then not searched.
      id = R.id.chip_content;
      LinearLayout chipContent = ViewBindings.findChildViewById(rootView, id);
      if (chipContent == null) {
        break missingId;
      }

      id = R.id.chip_icon;
      ImageView chipIcon = ViewBindings.findChildViewById(rootView, id);
      if (chipIcon == null) {
        break missingId;
      }

      id = R.id.chip_text;
      TextView chipText = ViewBindings.findChildViewById(rootView, id);
      if (chipText == null) {
        break missingId;
      }

      return new FilterChipBinding((MaterialCardView) rootView, chipCard, chipContent, chipIcon,
          chipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
