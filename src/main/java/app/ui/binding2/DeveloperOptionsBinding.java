/*
 * Gives typed access to the views of the fragment_developer_options layout. inflate builds the
 * view tree and hands its root to bind, which looks up each required child by id in a fixed order.
 * bind then either returns a binding holding every view or throws, naming the first id it could
 * not find. The root LinearLayout is stored twice, as rootView and as displayLayout, because bind
 * takes displayLayout to be the root itself rather than looking it up. All fields are final and
 * set once by the constructor, so a binding always refers to the tree it was bound to.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * View binding for the fragment_developer_options layout.
 */
public final class DeveloperOptionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar developerToolbar;

  /**
   * Not found by id: bind assigns the root view here, so this and rootView always refer to the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ImageView download;

  @NonNull
  public final CardView errorExportLogsCard;

  @NonNull
  public final Button exportErrorLogs;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView pushTxt;

  @NonNull
  public final ImageView register;

  @NonNull
  public final CardView registerCard;

  @NonNull
  public final TextView registerTitle;

  @NonNull
  public final TextView registerTxt;

  @NonNull
  public final TextView title;

  @NonNull
  public final CardView unsyncCard;

  @NonNull
  public final TextView unsyncTitle;

  @NonNull
  public final View viewStatusBarSpacer;

  public DeveloperOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar developerToolbar, @NonNull LinearLayout displayLayout,
      @NonNull ImageView download, @NonNull CardView errorExportLogsCard,
      @NonNull Button exportErrorLogs, @NonNull ImageView image, @NonNull RelativeLayout mainLayout,
      @NonNull TextView pushTxt, @NonNull ImageView register, @NonNull CardView registerCard,
      @NonNull TextView registerTitle, @NonNull TextView registerTxt, @NonNull TextView title,
      @NonNull CardView unsyncCard, @NonNull TextView unsyncTitle,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.developerToolbar = developerToolbar;
    this.displayLayout = displayLayout;
    this.download = download;
    this.errorExportLogsCard = errorExportLogsCard;
    this.exportErrorLogs = exportErrorLogs;
    this.image = image;
    this.mainLayout = mainLayout;
    this.pushTxt = pushTxt;
    this.register = register;
    this.registerCard = registerCard;
    this.registerTitle = registerTitle;
    this.registerTxt = registerTxt;
    this.title = title;
    this.unsyncCard = unsyncCard;
    this.unsyncTitle = unsyncTitle;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeveloperOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so layout params are generated for it, but always with attach false. With
    // attach true the inflater would return the parent instead of the layout root, and bind must
    // receive the layout root.
    View root = inflater.inflate(R.layout.fragment_developer_options, parent, false);
    // A true attachToParent requires a non-null parent; otherwise addView is invoked on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperOptionsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; each step assigns it before searching, so when a
    // break leaves the block it names the view that was missing.
    int id;
    missingId: {
      id = R.id.developer_toolbar;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // is cast to the declared type on assignment, so a view with this id but another class fails
      // with ClassCastException, not the missing-view error.
      Toolbar developerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (developerToolbar == null) {
        break missingId;
      }

      // The root is cast directly; if the layout root is not a LinearLayout this throws
      // ClassCastException before any remaining lookup runs.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.download;
      ImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.error_export_logs_card;
      CardView errorExportLogsCard = ViewBindings.findChildViewById(rootView, id);
      if (errorExportLogsCard == null) {
        break missingId;
      }

      id = R.id.export_error_logs;
      Button exportErrorLogs = ViewBindings.findChildViewById(rootView, id);
      if (exportErrorLogs == null) {
        break missingId;
      }

      // This id comes from a different generated R class than the layout and the other ids, and it
      // must be present in the inflated tree.
      id = com.zoho.applock.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.push_txt;
      TextView pushTxt = ViewBindings.findChildViewById(rootView, id);
      if (pushTxt == null) {
        break missingId;
      }

      id = R.id.register;
      ImageView register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.register_card;
      CardView registerCard = ViewBindings.findChildViewById(rootView, id);
      if (registerCard == null) {
        break missingId;
      }

      id = R.id.register_title;
      TextView registerTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerTitle == null) {
        break missingId;
      }

      id = R.id.register_txt;
      TextView registerTxt = ViewBindings.findChildViewById(rootView, id);
      if (registerTxt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unsync_card;
      CardView unsyncCard = ViewBindings.findChildViewById(rootView, id);
      if (unsyncCard == null) {
        break missingId;
      }

      id = R.id.unsync_title;
      TextView unsyncTitle = ViewBindings.findChildViewById(rootView, id);
      if (unsyncTitle == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new DeveloperOptionsBinding((LinearLayout) rootView, developerToolbar, displayLayout,
          download, errorExportLogsCard, exportErrorLogs, image, mainLayout, pushTxt, register,
          registerCard, registerTitle, registerTxt, title, unsyncCard, unsyncTitle,
          viewStatusBarSpacer);
    }

    // Only the first absent id in lookup order is reported. getResourceName returns
    // package:type/entry form, so a missing download view gives a message ending in :id/download.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
