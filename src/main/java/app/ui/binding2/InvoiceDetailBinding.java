/*
 * Holds typed references to the views of the activity_invoice_detail layout, so callers can reach
 * them without repeated lookups. Either inflate overload produces the root view and hands it to
 * bind. bind looks up each required child by id in a fixed order, wraps the two included
 * sub-layouts in their own bindings, and passes everything to the constructor. All fields are
 * final and point into the one view tree whose root getRoot returns. If a required child is
 * absent, bind throws a NullPointerException naming the first missing id instead of returning a
 * partial binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;

public final class InvoiceDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Binding for the included credits sheet, built by CreditsBottomSheetBinding.bind from the child
   * found under credits_bottom_sheet; that sheet's own views are reached through this object.
   */
  @NonNull
  public final CreditsBottomSheetBinding creditsBottomSheet;

  @NonNull
  public final CoordinatorLayout detailPage;

  /**
   * Refers to the same LinearLayout object as rootView, because bind casts the root rather than
   * searching for it.
   */
  @NonNull
  public final LinearLayout displayLayout;

  /**
   * Binding for the included empty-state layout found under empty_view.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyView;

  @NonNull
  public final RelativeLayout freezeLay;

  @NonNull
  public final Toolbar invoiceHtmlToolbar;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextView loadingMsg;

  @NonNull
  public final ImageButton menu;

  @NonNull
  public final ImageButton sendMail;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Stores the references as given and does no lookup or checking, so callers other than bind must
   * supply views from one consistent tree.
   */
  public InvoiceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CreditsBottomSheetBinding creditsBottomSheet,
      @NonNull CoordinatorLayout detailPage, @NonNull LinearLayout displayLayout,
      @NonNull ListPageEmptyLayoutBinding emptyView, @NonNull RelativeLayout freezeLay,
      @NonNull Toolbar invoiceHtmlToolbar, @NonNull LinearLayout loading,
      @NonNull TextView loadingMsg, @NonNull ImageButton menu, @NonNull ImageButton sendMail,
      @NonNull TabLayout tabs, @NonNull View viewStatusBarSpacer, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.creditsBottomSheet = creditsBottomSheet;
    this.detailPage = detailPage;
    this.displayLayout = displayLayout;
    this.emptyView = emptyView;
    this.freezeLay = freezeLay;
    this.invoiceHtmlToolbar = invoiceHtmlToolbar;
    this.loading = loading;
    this.loadingMsg = loadingMsg;
    this.menu = menu;
    this.sendMail = sendMail;
    this.tabs = tabs;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the parent still supplies layout
    // params but inflate returns the new root rather than the parent; the root is then attached by
    // hand. A true attachToParent requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_invoice_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceDetailBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Each lookup first sets id, so a break leaves id holding the one that failed, and the code
    // after the block turns it into the error message. For example, if detail_page is missing, the
    // exception names detail_page and the later ids are never checked.
    missingId: {
      id = R.id.credits_bottom_sheet;
      View creditsBottomSheet = ViewBindings.findChildViewById(rootView, id);
      // This first check is written the other way round: if credits_bottom_sheet is missing,
      // control skips the whole nested block and reaches the throw with id still set to
      // credits_bottom_sheet.
      if (creditsBottomSheet != null) {
        CreditsBottomSheetBinding binding_creditsBottomSheet = CreditsBottomSheetBinding.bind(creditsBottomSheet);
        id = R.id.detail_page;
        CoordinatorLayout detailPage = ViewBindings.findChildViewById(rootView, id);
        if (detailPage == null) {
          break missingId;
        }

        // The root itself is used here rather than a child lookup. This cast runs between the
        // detail_page and empty_view checks, so a root that is not a LinearLayout fails with
        // ClassCastException before the remaining ids are checked.
        LinearLayout displayLayout = (LinearLayout) rootView;

        id = R.id.empty_view;
        View emptyView = ViewBindings.findChildViewById(rootView, id);
        if (emptyView == null) {
          break missingId;
        }
        ListPageEmptyLayoutBinding binding_emptyView = ListPageEmptyLayoutBinding.bind(emptyView);

        id = R.id.freeze_lay;
        RelativeLayout freezeLay = ViewBindings.findChildViewById(rootView, id);
        if (freezeLay == null) {
          break missingId;
        }

        id = R.id.invoice_html_toolbar;
        Toolbar invoiceHtmlToolbar = ViewBindings.findChildViewById(rootView, id);
        if (invoiceHtmlToolbar == null) {
          break missingId;
        }

        id = R.id.loading;
        LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
        if (loading == null) {
          break missingId;
        }

        id = R.id.loading_msg;
        TextView loadingMsg = ViewBindings.findChildViewById(rootView, id);
        if (loadingMsg == null) {
          break missingId;
        }

        id = R.id.menu;
        ImageButton menu = ViewBindings.findChildViewById(rootView, id);
        if (menu == null) {
          break missingId;
        }

        id = R.id.send_mail;
        ImageButton sendMail = ViewBindings.findChildViewById(rootView, id);
        if (sendMail == null) {
          break missingId;
        }

        id = R.id.tabs;
        TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
        if (tabs == null) {
          break missingId;
        }

        id = R.id.view_status_bar_spacer;
        View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
        if (viewStatusBarSpacer == null) {
          break missingId;
        }

        id = R.id.viewpager;
        ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
        if (viewpager == null) {
          break missingId;
        }

        // Reached only when all twelve child lookups have succeeded.
        return new InvoiceDetailBinding((LinearLayout) rootView, binding_creditsBottomSheet,
            detailPage, displayLayout, binding_emptyView, freezeLay, invoiceHtmlToolbar, loading,
            loadingMsg, menu, sendMail, tabs, viewStatusBarSpacer, viewpager);
      }
    }
    // getResourceName gives the full package:type/entry name of the failed id, which is appended
    // to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
