/*
 * Gives typed access to the six child views of the clear-filter layout and to its RelativeLayout
 * root. inflate builds the view tree and then calls bind. bind finds each child by id in a fixed
 * order, casts it, and builds the binding only if every child is present. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ClearFilterLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView moreDetails;

  @NonNull
  public final AppCompatButton proceed;

  @NonNull
  public final TextView summary;

  /**
   * Assigns the views without checking them. Only bind ensures they come from one matching layout.
   */
  public ClearFilterLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alertImg,
      @NonNull TextView cancel, @NonNull TextView head, @NonNull TextView moreDetails,
      @NonNull AppCompatButton proceed, @NonNull TextView summary) {
    this.rootView = rootView;
    this.alertImg = alertImg;
    this.cancel = cancel;
    this.head = head;
    this.moreDetails = moreDetails;
    this.proceed = proceed;
    this.summary = summary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClearFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClearFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create fitting layout params. Passing false keeps
    // the root detached, so the method returns the layout root and not the parent.
    View root = inflater.inflate(R.layout.clear_filter_layout, parent, false);
    // A true attachToParent needs a non-null parent. The add happens before bind, so a failure in
    // bind leaves the root already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClearFilterLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    // id is overwritten before each lookup, and after a break it still holds the one that failed.
    // For example, it is R.id.head when alert_img and cancel were found but head was not.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.more_details;
      TextView moreDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moreDetails == null) {
        break missingId;
      }

      id = R.id.proceed;
      // proceed must be an AppCompatButton or a subclass. Any other type fails the cast with
      // ClassCastException instead of the missing-view error.
      AppCompatButton proceed = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // This cast requires the layout's top view to be a RelativeLayout. It runs only after all
      // six children were found.
      return new ClearFilterLayoutBinding((RelativeLayout) rootView, alertImg, cancel, head,
          moreDetails, proceed, summary);
    }
    // Reached only through a break. getResourceName maps the stored id to its readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
