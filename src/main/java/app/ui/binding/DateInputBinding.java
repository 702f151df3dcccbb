/*
 * Binds view_date_input, whose LinearLayout root holds one TextView, inputContent. inflate builds
 * the layout and passes the root to bind, which throws if that view is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.im.sdk.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DateInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as a plain TextView, unlike the IMTextView inputContent in CurrencyInputBinding.
   */
  @NonNull
  public final TextView inputContent;

  public DateInputBinding(@NonNull LinearLayout rootView, @NonNull TextView inputContent) {
    this.rootView = rootView;
    this.inputContent = inputContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, which bind needs; parent is used
    // only for layout params until addView.
    View root = inflater.inflate(R.layout.view_date_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one lookup, the error path can only report R.id.inputContent.
      id = R.id.inputContent;
      TextView inputContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inputContent == null) {
        break missingId;
      }

      // Cast assumes a LinearLayout root.
      return new DateInputBinding((LinearLayout) rootView, inputContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
