/*
 * Wraps the activity_new_trip layout, exposing its toolbar, scroll container, loading, error and
 * freeze panels, save text and a nested binding for the bottom sheet child. inflate builds the
 * tree and hands it to bind. bind checks each required child in a fixed order, stops at the first
 * absent one, and binds the bottom sheet through RecordDetailBottomSheetBinding.bind before
 * constructing the object. The root LinearLayout is exposed twice, as rootView and displayLayout,
 * and every field is final and set once in the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class NewTripActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar createTripToolbar;

  @NonNull
  public final NestedScrollView detailContainer;

  @NonNull
  public final LinearLayout detailContainer1;

  @NonNull
  public final LinearLayout detailPage;

  /**
   * Same object as rootView, because bind uses the root itself rather than a child lookup.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final RelativeLayout freezePage;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextView loadingMsg;

  /**
   * Not a view but the binding of the child with id record_detail_bottom_sheet. Its own fields
   * reach the views inside that child.
   */
  @NonNull
  public final RecordDetailBottomSheetBinding recordDetailBottomSheet;

  @NonNull
  public final TextView save;

  /**
   * Declared as a plain View, so bind only checks that the spacer exists, not its type.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores the references as given with no checks. bind is the path that ensures each one exists
   * and has the declared type.
   */
  public NewTripActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar createTripToolbar, @NonNull NestedScrollView detailContainer,
      @NonNull LinearLayout detailContainer1, @NonNull LinearLayout detailPage,
      @NonNull LinearLayout displayLayout, @NonNull TextView errorMsg,
      @NonNull RelativeLayout freezePage, @NonNull LinearLayout loading,
      @NonNull TextView loadingMsg, @NonNull RecordDetailBottomSheetBinding recordDetailBottomSheet,
      @NonNull TextView save, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.createTripToolbar = createTripToolbar;
    this.detailContainer = detailContainer;
    this.detailContainer1 = detailContainer1;
    this.detailPage = detailPage;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.freezePage = freezePage;
    this.loading = loading;
    this.loadingMsg = loadingMsg;
    this.recordDetailBottomSheet = recordDetailBottomSheet;
    this.save = save;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewTripActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewTripActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters. Attachment waits until after inflation, so
    // attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_new_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewTripActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before every lookup so that after a break it holds the first missing view. For
    // example, if both loading and save are absent, the message names loading because it is
    // checked first.
    missingId: {
      id = R.id.create_trip_toolbar;
      Toolbar createTripToolbar = ViewBindings.findChildViewById(rootView, id);
      if (createTripToolbar == null) {
        break missingId;
      }

      id = R.id.detail_container;
      NestedScrollView detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.detail_container_1;
      LinearLayout detailContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer1 == null) {
        break missingId;
      }

      id = R.id.detail_page;
      LinearLayout detailPage = ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      // Taken between lookups without touching id. The cast fails with ClassCastException if the
      // root is not a LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.freeze_page;
      RelativeLayout freezePage = ViewBindings.findChildViewById(rootView, id);
      if (freezePage == null) {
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

      id = R.id.record_detail_bottom_sheet;
      // Looked up as a plain View because it is passed to the nested binding rather than stored.
      View recordDetailBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (recordDetailBottomSheet == null) {
        break missingId;
      }
      // Runs only once the child exists. The nested bind applies its own checks and can throw for
      // views missing inside the bottom sheet before save and the spacer are checked here.
      RecordDetailBottomSheetBinding binding__recordDetailBottomSheet =
          RecordDetailBottomSheetBinding.bind(recordDetailBottomSheet);

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new NewTripActivityBinding((LinearLayout) rootView, createTripToolbar,
          detailContainer, detailContainer1, detailPage, displayLayout, errorMsg, freezePage,
          loading, loadingMsg, binding__recordDetailBottomSheet, save, viewStatusBarSpacer);
    }
    // Reached only through a break. getResourceName gives the readable resource name of id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
