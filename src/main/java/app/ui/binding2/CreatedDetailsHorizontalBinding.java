/*
 * Holds typed references to the views of the created_details_horizontal_lay layout, so callers
 * reach its owner and time TextViews and their LinearLayouts without repeated lookups. Both
 * inflate overloads inflate that layout and end in bind, and a caller holding an already inflated
 * view can call bind directly. bind finds each required child by id, casts the root to
 * LinearLayout and returns the binding. If any child is missing, bind throws a
 * NullPointerException that names the first id it could not find.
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

public final class CreatedDetailsHorizontalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView owner;

  @NonNull
  public final LinearLayout ownerLay;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timeLay;

  public CreatedDetailsHorizontalBinding(@NonNull LinearLayout rootView, @NonNull TextView owner,
      @NonNull LinearLayout ownerLay, @NonNull TextView time, @NonNull LinearLayout timeLay) {
    this.root = rootView;
    this.owner = owner;
    this.ownerLay = ownerLay;
    this.time = time;
    this.timeLay = timeLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CreatedDetailsHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatedDetailsHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from parent
    // without attaching the view. The only attachment is the addView below, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.created_details_horizontal_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatedDetailsHorizontalBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the child that was missing.
    // The lookups run in field order, so if both owner and time are absent the error reports
    // owner.
    int id;
    // A missing required view breaks out to the error below.
    missingId: {
      id = R.id.owner;
      TextView owner = ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.owner_lay;
      LinearLayout ownerLay = ViewBindings.findChildViewById(rootView, id);
      if (ownerLay == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_lay;
      LinearLayout timeLay = ViewBindings.findChildViewById(rootView, id);
      if (timeLay == null) {
        break missingId;
      }

      return new CreatedDetailsHorizontalBinding((LinearLayout) rootView, owner, ownerLay, time,
          timeLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
