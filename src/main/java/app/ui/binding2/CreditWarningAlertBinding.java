/*
 * Holds references to the seven child views of the credit_warning_alert layout plus its root. The
 * inflate overloads inflate that layout and pass the root to bind, which searches each child ID in
 * order and throws a NullPointerException naming the first one with no view. Unlike the children,
 * the root is not searched for but cast to RelativeLayout when the binding is built.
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

/** View binding for the {@code credit_warning_alert} layout. */
public final class CreditWarningAlertBinding implements ViewBinding {

  @NonNull public final RelativeLayout rootView;

  @NonNull public final ImageView alertImg;

  @NonNull public final TextView creditDetails;

  @NonNull public final TextView head;

  @NonNull public final TextView learnMore;

  @NonNull public final AppCompatButton proceed;

  @NonNull public final TextView saLimitReached;

  @NonNull public final AppCompatButton upgrade;

  /**
   * Assigns the views as given without checks; bind calls it only after all seven lookups succeed.
   */
  public CreditWarningAlertBinding(
      @NonNull RelativeLayout rootView,
      @NonNull ImageView alertImg,
      @NonNull TextView creditDetails,
      @NonNull TextView head,
      @NonNull TextView learnMore,
      @NonNull AppCompatButton proceed,
      @NonNull TextView saLimitReached,
      @NonNull AppCompatButton upgrade) {
    this.rootView = rootView;
    this.alertImg = alertImg;
    this.creditDetails = creditDetails;
    this.head = head;
    this.learnMore = learnMore;
    this.proceed = proceed;
    this.saLimitReached = saLimitReached;
    this.upgrade = upgrade;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static CreditWarningAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditWarningAlertBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.credit_warning_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before searching, so when a search returns null the break leaves id on
   * that ID. Example: if proceed is the first absent view, alert_img through learn_more are found,
   * the break skips sa_limit_reached and upgrade, and the message names proceed.
   */
  @NonNull
  public static CreditWarningAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = R.id.alert_img;
      ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.credit_details;
      TextView creditDetails = ViewBindings.findChildViewById(rootView, id);
      if (creditDetails == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.learn_more;
      TextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.proceed;
      AppCompatButton proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.sa_limit_reached;
      TextView saLimitReached = ViewBindings.findChildViewById(rootView, id);
      if (saLimitReached == null) {
        break missingId;
      }

      id = R.id.upgrade;
      AppCompatButton upgrade = ViewBindings.findChildViewById(rootView, id);
      if (upgrade == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups, so a root that is not a RelativeLayout
      // throws ClassCastException only once every child was found.
      return new CreditWarningAlertBinding((RelativeLayout) rootView, alertImg, creditDetails, head,
          learnMore, proceed, saLimitReached, upgrade);
    }
    // Only reached by a break; the message carries the full resource name of the first missing ID,
    // and no binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
