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
import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of fragment_payment_received. Every field is assigned once, and bind never hands
 * back an instance with a missing view.
 */
public final class PaymentReceivedBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final NestedScrollView detailContainer;

  @o0_2
  public final LinearLayout displayLayout;

  @o0_2
  public final TextView errorMsg;

  @o0_2
  public final RelativeLayout freezePage;

  @o0_2
  public final LinearLayout loading;

  @o0_2
  public final TextView loadingMsg;

  @o0_2
  public final Toolbar paymentReceivedToolbar;

  @o0_2
  public final TextView save;

  @o0_2
  public final LinearLayout timeOffDetail;

  @o0_2
  public final View viewStatusBarSpacer;

  public PaymentReceivedBinding(@o0_2 LinearLayout rootView,
      @o0_2 NestedScrollView detailContainer, @o0_2 LinearLayout displayLayout,
      @o0_2 TextView errorMsg, @o0_2 RelativeLayout freezePage,
      @o0_2 LinearLayout loading, @o0_2 TextView loadingMsg,
      @o0_2 Toolbar paymentReceivedToolbar, @o0_2 TextView save,
      @o0_2 LinearLayout timeOffDetail, @o0_2 View viewStatusBarSpacer) {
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
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is not attached
   * anywhere.
   */
  @o0_2
  public static PaymentReceivedBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static PaymentReceivedBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to derive layout params. Attaching is done by hand below so
    // that bind receives the inflated root rather than the parent. Passing true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_payment_received, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static PaymentReceivedBinding bind(@o0_2 View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.detail_container;
      NestedScrollView detailContainer = (NestedScrollView) b_2.a(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      // There is no lookup here because the root itself serves as displayLayout. The id variable
      // is left unchanged, and a root that is not a LinearLayout throws ClassCastException instead
      // of the missing-view message.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = (TextView) b_2.a(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = (RelativeLayout) b_2.a(rootView, id);
      if (freezePage == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = (LinearLayout) b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_msg;
      TextView loadingMsg = (TextView) b_2.a(rootView, id);
      if (loadingMsg == null) {
        break missingId;
      }

      id = R.id.payment_received_toolbar;
      Toolbar paymentReceivedToolbar = (Toolbar) b_2.a(rootView, id);
      if (paymentReceivedToolbar == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = (TextView) b_2.a(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.time_off_detail;
      LinearLayout timeOffDetail = (LinearLayout) b_2.a(rootView, id);
      if (timeOffDetail == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new PaymentReceivedBinding((LinearLayout) rootView, detailContainer, displayLayout,
          errorMsg, freezePage, loading, loadingMsg, paymentReceivedToolbar, save, timeOffDetail,
          viewStatusBarSpacer);
    }
    // Only the first missing view is reported, e.g. "Missing required view with ID:
    // <package>:id/save".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
