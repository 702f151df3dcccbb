/*
 * Binds the change_territory_confirmation_alert layout: a RelativeLayout root with an ImageView,
 * header and summary TextViews, a cancel TextView, a proceed AppCompatButton, a ProgressBar, and
 * the rec_scroll ScrollView and rec_lay LinearLayout. inflate builds the tree and passes its root
 * to bind. bind resolves eight ids in a fixed order and stops at the first one missing, reporting
 * it by resource name. Only when all eight are present does it call the constructor, which just
 * stores them.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TerritoryAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView header;

  @NonNull
  public final ProgressBar loading;

  /**
   * Declared as AppCompatButton while cancel is a plain TextView, so only proceed carries button
   * styling from the AppCompat library.
   */
  @NonNull
  public final AppCompatButton proceed;

  @NonNull
  public final LinearLayout recLay;

  @NonNull
  public final ScrollView recScroll;

  @NonNull
  public final TextView summary;

  public TerritoryAlertBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alertImg,
      @NonNull TextView cancel, @NonNull TextView header, @NonNull ProgressBar loading,
      @NonNull AppCompatButton proceed, @NonNull LinearLayout recLay,
      @NonNull ScrollView recScroll, @NonNull TextView summary) {
    this.rootView = rootView;
    this.alertImg = alertImg;
    this.cancel = cancel;
    this.header = header;
    this.loading = loading;
    this.proceed = proceed;
    this.recLay = recLay;
    this.recScroll = recScroll;
    this.summary = summary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TerritoryAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TerritoryAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params during inflation; the view is added to it below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.change_territory_confirmation_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TerritoryAlertBinding bind(@NonNull View rootView) {
    int id;
    // Order: alert_img, cancel, header, loading, proceed, rec_lay, rec_scroll, summary. For
    // example, if rec_lay is absent, the first five succeed, the message names rec_lay, and
    // rec_scroll and summary are never searched for.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.proceed;
      // findChildViewById is generic, so the result is cast to AppCompatButton on assignment. A
      // view of another type with this id throws ClassCastException instead of taking the
      // missing-id path.
      AppCompatButton proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.rec_lay;
      LinearLayout recLay = ViewBindings.findChildViewById(rootView, id);
      if (recLay == null) {
        break missingId;
      }

      id = R.id.rec_scroll;
      ScrollView recScroll = ViewBindings.findChildViewById(rootView, id);
      if (recScroll == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root, otherwise ClassCastException after all lookups
      // succeed.
      return new TerritoryAlertBinding((RelativeLayout) rootView, alertImg, cancel, header,
          loading, proceed, recLay, recScroll, summary);
    }
    // Reached only via a break, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
