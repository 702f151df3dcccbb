/*
 * Gives typed access to a layout whose LinearLayout root holds a card, a details container, a
 * shimmer skeleton and three text views. Either inflate overload builds the tree and passes it to
 * bind. bind looks up the six children by id in a fixed order and builds the binding only if all
 * are present. Otherwise it throws an exception naming the first absent id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class ReadSimpleCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView invoiceMsg;

  @NonNull
  public final TextView noDetail;

  /**
   * Found by id beneath the root, so unlike root it is a separate child view.
   */
  @NonNull
  public final CardView simpleCard;

  @NonNull
  public final LinearLayout simpleDetails;

  @NonNull
  public final ShimmerLayout simpleSkeleton;

  @NonNull
  public final TextView simpleTitle;

  /**
   * Stores the views as given without checks. Four parameters are TextViews or LinearLayouts, so
   * swapped arguments would compile but bind the wrong views.
   */
  public ReadSimpleCardBinding(@NonNull LinearLayout rootView, @NonNull TextView invoiceMsg,
      @NonNull TextView noDetail, @NonNull CardView simpleCard,
      @NonNull LinearLayout simpleDetails, @NonNull ShimmerLayout simpleSkeleton,
      @NonNull TextView simpleTitle) {
    this.root = rootView;
    this.invoiceMsg = invoiceMsg;
    this.noDetail = noDetail;
    this.simpleCard = simpleCard;
    this.simpleDetails = simpleDetails;
    this.simpleSkeleton = simpleSkeleton;
    this.simpleTitle = simpleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReadSimpleCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadSimpleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for resolving layout parameters. Attachment is done by hand below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.read_simple_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadSimpleCardBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.invoice_msg;
      TextView invoiceMsg = ViewBindings.findChildViewById(rootView, id);
      if (invoiceMsg == null) {
        break missingId;
      }

      id = R.id.no_detail;
      TextView noDetail = ViewBindings.findChildViewById(rootView, id);
      if (noDetail == null) {
        break missingId;
      }

      id = R.id.simple_card;
      CardView simpleCard = ViewBindings.findChildViewById(rootView, id);
      if (simpleCard == null) {
        break missingId;
      }

      id = R.id.simple_details;
      LinearLayout simpleDetails = ViewBindings.findChildViewById(rootView, id);
      if (simpleDetails == null) {
        break missingId;
      }

      id = R.id.simple_skeleton;
      ShimmerLayout simpleSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (simpleSkeleton == null) {
        break missingId;
      }

      id = R.id.simple_title;
      TextView simpleTitle = ViewBindings.findChildViewById(rootView, id);
      if (simpleTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the top-level view is not a LinearLayout. This
      // check happens only after all six lookups have succeeded.
      return new ReadSimpleCardBinding((LinearLayout) rootView, invoiceMsg, noDetail, simpleCard,
          simpleDetails, simpleSkeleton, simpleTitle);
    }
    // Worked example: if invoice_msg and no_detail are found but simple_card is absent, id holds
    // R.id.simple_card and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
