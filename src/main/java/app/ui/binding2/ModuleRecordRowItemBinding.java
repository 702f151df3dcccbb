/*
 * Binds a two-text row, a heading and a value, under a LinearLayout root from the
 * module_record_row_item layout. Both inflate overloads end in bind, which either returns a
 * complete binding or throws naming the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ModuleRecordRowItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView value;

  public ModuleRecordRowItemBinding(@NonNull LinearLayout rootView, @NonNull TextView head,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.head = head;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleRecordRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is returned detached with no parent, so it has no container layout parameters until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleRecordRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.module_record_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleRecordRowItemBinding bind(@NonNull View rootView) {
    int id;
    // The head is checked before the value, so if both are missing only head is reported.
    missingId: {
      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails with a ClassCastException at this cast.
      return new ModuleRecordRowItemBinding((LinearLayout) rootView, head, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
