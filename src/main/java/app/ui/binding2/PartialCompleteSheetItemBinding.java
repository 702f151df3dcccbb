/*
 * Gives typed access to the views of the partial_complete_sheet_item layout: a LinearLayout root
 * plus divider2, serviceLay and sheetName found by ID. bind looks those three up in order and
 * fails on the first one missing; valueLay needs no lookup and always gets the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PartialCompleteSheetItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout divider2;

  @NonNull
  public final LinearLayout serviceLay;

  @NonNull
  public final TextView sheetName;

  /**
   * Same object as root whenever the binding comes from bind, so changes made through valueLay
   * apply to the whole item.
   */
  @NonNull
  public final LinearLayout valueLay;

  public PartialCompleteSheetItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout divider2, @NonNull LinearLayout serviceLay,
      @NonNull TextView sheetName, @NonNull LinearLayout valueLay) {
    this.root = rootView;
    this.divider2 = divider2;
    this.serviceLay = serviceLay;
    this.sheetName = sheetName;
    this.valueLay = valueLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PartialCompleteSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialCompleteSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; a true attachToParent with a
    // null parent fails at addView below.
    View root = inflater.inflate(R.layout.partial_complete_sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialCompleteSheetItemBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; after a break it names the first missing view, e.g.
    // R.id.service_lay when divider2 exists but service_lay does not.
    int id;
    missingId: {
      id = R.id.divider2;
      FrameLayout divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.service_lay;
      LinearLayout serviceLay = ViewBindings.findChildViewById(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }

      id = R.id.sheet_name;
      TextView sheetName = ViewBindings.findChildViewById(rootView, id);
      if (sheetName == null) {
        break missingId;
      }

      // The root view itself serves as valueLay.
      return new PartialCompleteSheetItemBinding((LinearLayout) rootView, divider2, serviceLay,
          sheetName, (LinearLayout) rootView);
    }
    // getResourceName turns that ID into its full resource name, and the NullPointerException
    // reports a layout lacking a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
