/*
 * Binds the payment-received screen: a LinearLayout root holding a toolbar, a scrolling detail
 * area, a save control, a freeze overlay, loading and error messages, and a status bar spacer.
 * inflate builds the tree from its layout and passes the root to bind. bind looks up each child by
 * id, casts it, and constructs the binding only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.zoho.platform.fsm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaymentReceivedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Scrolling container declared as NestedScrollView; the layout must use that class or a subclass
   * under detail_container.
   */
  @NonNull
  public final NestedScrollView detailContainer;

  /**
   * Same object as rootView, not a separate child view.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final RelativeLayout freezePage;

  /**
   * Declared as a LinearLayout container here, so the layout's loading view must be a LinearLayout
   * for the cast in bind to pass.
   */
  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextView loadingMsg;

  @NonNull
  public final Toolbar paymentReceivedToolbar;

  @NonNull
  public final TextView save;

  @NonNull
  public final LinearLayout timeOffDetail;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Takes every view as given without checks; the argument order must stay aligned with the call
   * at the end of bind.
   */
  public PaymentReceivedBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView detailContainer, @NonNull LinearLayout displayLayout,
      @NonNull TextView errorMsg, @NonNull RelativeLayout freezePage,
      @NonNull LinearLayout loading, @NonNull TextView loadingMsg,
      @NonNull Toolbar paymentReceivedToolbar, @NonNull TextView save,
      @NonNull LinearLayout timeOffDetail, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.detailContainer = detailContainer;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.freezePage = freezePage;
    this.loading = loading;
    this.loadingMsg = loadingMsg;
    this.paymentReceivedToolbar = paymentReceivedToolbar;
    this.save = save;
    this.timeOffDetail = timeOffDetail;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching; the caller places getRoot() itself.
   */
  @NonNull
  public static PaymentReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then attaches only when attachToParent is true, which needs a non-null
   * parent. Passing parent to the inflater still gives the root layout params fitting that
   * container.
   */
  @NonNull
  public static PaymentReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_received, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout. Every other view is searched beneath it, and a view of the
   * wrong class under a right id throws ClassCastException rather than NullPointerException.
   */
  @NonNull
  public static PaymentReceivedBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.detail_container;
      NestedScrollView detailContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      // Reuses the root instead of searching, so id is left at detail_container's value and no
      // null check applies.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (freezePage == null) {
        break missingId;
      }

      // This cast expects a LinearLayout at loading; a ProgressBar there would throw
      // ClassCastException.
      id = R.id.loading;
      LinearLayout loading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_msg;
      TextView loadingMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingMsg == null) {
        break missingId;
      }

      id = R.id.payment_received_toolbar;
      Toolbar paymentReceivedToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (paymentReceivedToolbar == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.time_off_detail;
      LinearLayout timeOffDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeOffDetail == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only if all nine lookups found a view; the root is cast again for the
      // constructor's LinearLayout parameter.
      return new PaymentReceivedBinding((LinearLayout) rootView, detailContainer, displayLayout,
          errorMsg, freezePage, loading, loadingMsg, paymentReceivedToolbar, save, timeOffDetail,
          viewStatusBarSpacer);
    }
    // id holds the failing lookup's value, because each step sets id before searching and stops
    // right after a null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
