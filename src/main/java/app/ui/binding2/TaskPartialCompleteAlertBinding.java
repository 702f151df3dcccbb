/*
 * Binds the task_partial_complete_alert layout under a RelativeLayout root. It holds an alert
 * image, name and summary texts, complete and partial-complete texts, an ok button, a scroll view
 * and an inner sheet layout. The inflate entry points produce the tree and pass it to bind, which
 * resolves nine children in a fixed order. A missing child ends the search at once and becomes a
 * NullPointerException that names it. Otherwise all references go to the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class TaskPartialCompleteAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView apName;

  /**
   * A TextView in this layout, even though CompleteWorkAlertBinding binds the same complete ID as
   * a button.
   */
  @NonNull
  public final TextView complete;

  @NonNull
  public final FrameLayout divider1;

  @NonNull
  public final AppCompatButton ok;

  @NonNull
  public final TextView partialComplete;

  @NonNull
  public final LinearLayout sheetLay;

  @NonNull
  public final ScrollView sheetScroll;

  @NonNull
  public final TextView summary;

  /**
   * Only assigns references; bind is where their presence is checked.
   */
  public TaskPartialCompleteAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView alertImg, @NonNull TextView apName, @NonNull TextView complete,
      @NonNull FrameLayout divider1, @NonNull AppCompatButton ok,
      @NonNull TextView partialComplete, @NonNull LinearLayout sheetLay,
      @NonNull ScrollView sheetScroll, @NonNull TextView summary) {
    this.root = rootView;
    this.alertImg = alertImg;
    this.apName = apName;
    this.complete = complete;
    this.divider1 = divider1;
    this.ok = ok;
    this.partialComplete = partialComplete;
    this.sheetLay = sheetLay;
    this.sheetScroll = sheetScroll;
    this.summary = summary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TaskPartialCompleteAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach set to false leaves the view detached and without container layout
    // params.
    return inflateAttach(inflater, null, false);
  }

  @NonNull
  public static TaskPartialCompleteAlertBinding inflateAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but adding the view manually means the returned view is always
    // the layout root, whatever attachToParent says. bind depends on that.
    View root = inflater.inflate(R.layout.task_partial_complete_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskPartialCompleteAlertBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is alert_img, ap_name, complete, divider1, ok, partial_complete, sheet_lay,
    // sheet_scroll, summary. This order decides which ID is reported when more than one is absent.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.ap_name;
      TextView apName = ViewBindings.findChildViewById(rootView, id);
      if (apName == null) {
        break missingId;
      }

      id = R.id.complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.divider1;
      FrameLayout divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.ok;
      AppCompatButton ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.partial_complete;
      TextView partialComplete = ViewBindings.findChildViewById(rootView, id);
      if (partialComplete == null) {
        break missingId;
      }

      id = R.id.sheet_lay;
      LinearLayout sheetLay = ViewBindings.findChildViewById(rootView, id);
      if (sheetLay == null) {
        break missingId;
      }

      id = R.id.sheet_scroll;
      ScrollView sheetScroll = ViewBindings.findChildViewById(rootView, id);
      if (sheetScroll == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // All nine views were found; the root must be a RelativeLayout for this cast to succeed.
      return new TaskPartialCompleteAlertBinding((RelativeLayout) rootView, alertImg, apName,
          complete, divider1, ok, partialComplete, sheetLay, sheetScroll, summary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
