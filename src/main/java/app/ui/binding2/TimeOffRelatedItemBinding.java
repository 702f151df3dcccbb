/*
 * Gives typed access to a RelativeLayout item holding seven text views: name plus head and value
 * pairs for reason, time and type. Either inflate overload builds the tree and passes it to bind.
 * bind looks up the seven ids in order, and all must be found for a binding to be returned. The
 * first absent one is named in the thrown exception.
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

import com.zoho.platform.fsm.R;

public final class TimeOffRelatedItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reasonHead;

  @NonNull
  public final TextView reasonValue;

  @NonNull
  public final TextView timeHead;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final TextView typeHead;

  @NonNull
  public final TextView typeValue;

  /**
   * All seven parameters after the root are TextViews, so swapped arguments would compile. The
   * call in bind is what keeps each field tied to its own id.
   */
  public TimeOffRelatedItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView name,
      @NonNull TextView reasonHead, @NonNull TextView reasonValue, @NonNull TextView timeHead,
      @NonNull TextView timeValue, @NonNull TextView typeHead, @NonNull TextView typeValue) {
    this.root = rootView;
    this.name = name;
    this.reasonHead = reasonHead;
    this.reasonValue = reasonValue;
    this.timeHead = timeHead;
    this.timeValue = timeValue;
    this.typeHead = typeHead;
    this.typeValue = typeValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TimeOffRelatedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeOffRelatedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for resolving layout parameters. Attachment is done by hand below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.time_off_related_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeOffRelatedItemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reason_head;
      TextView reasonHead = ViewBindings.findChildViewById(rootView, id);
      if (reasonHead == null) {
        break missingId;
      }

      id = R.id.reason_value;
      TextView reasonValue = ViewBindings.findChildViewById(rootView, id);
      if (reasonValue == null) {
        break missingId;
      }

      id = R.id.time_head;
      TextView timeHead = ViewBindings.findChildViewById(rootView, id);
      if (timeHead == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      id = R.id.type_head;
      TextView typeHead = ViewBindings.findChildViewById(rootView, id);
      if (typeHead == null) {
        break missingId;
      }

      id = R.id.type_value;
      TextView typeValue = ViewBindings.findChildViewById(rootView, id);
      if (typeValue == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the top-level view is not a RelativeLayout, and
      // it is reached only after all seven lookups succeed.
      return new TimeOffRelatedItemBinding((RelativeLayout) rootView, name, reasonHead, reasonValue,
          timeHead, timeValue, typeHead, typeValue);
    }
    // Worked example: if name, reason_head and reason_value are found but time_head is absent, id
    // holds R.id.time_head and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
