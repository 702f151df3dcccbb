/*
 * Holds typed references to an inflated call-contact bottom sheet. Its RelativeLayout root also
 * serves as the bottomSheet field, alongside a heading text, a divider, a list of numbers and a
 * top layout. inflate builds the tree from the layout resource and hands the root to bind. bind
 * checks the four children in a fixed order and builds the holder, or throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CallContactBottomSheetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The same object as rootView; bind casts the root for this field and again for rootView.
   */
  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final TextView callHead;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final ListView numbersList;

  @NonNull
  public final LinearLayout topLay;

  public CallContactBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheet, @NonNull TextView callHead,
      @NonNull FrameLayout divider, @NonNull ListView numbersList,
      @NonNull LinearLayout topLay) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.callHead = callHead;
    this.divider = divider;
    this.numbersList = numbersList;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallContactBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form: no layout parameters are taken from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallContactBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the new root itself, which bind needs.
    // Any attaching happens afterwards through addView, so a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.call_contact_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallContactBottomSheetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // Because this cast comes before any lookup, a root that is not a RelativeLayout throws
      // ClassCastException before any child is checked.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      // id tracks the lookup in progress. With call_head present but divider absent, the break
      // leaves id at R.id.divider and the message names it.
      id = R.id.call_head;
      TextView callHead = ViewBindings.findChildViewById(rootView, R.id.call_head);
      if (callHead == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.numbers_list;
      ListView numbersList = ViewBindings.findChildViewById(rootView, R.id.numbers_list);
      if (numbersList == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, R.id.top_lay);
      if (topLay == null) {
        break missingId;
      }

      // numbers_list and top_lay have both been found by this point. bottomSheet and rootView end
      // up referring to the same view.
      return new CallContactBottomSheetBinding((RelativeLayout) rootView, bottomSheet, callHead,
          divider, numbersList, topLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
