/*
 * Gives typed access to the views of the activity_image_resolution_selector layout, so callers
 * need no lookups of their own. A caller gets an instance in one of two ways: inflate builds the
 * layout and passes the new root to bind, or bind is called directly on a view that already holds
 * this layout. bind checks that each required child exists and has the expected type before
 * anything is built. The constructor only stores the views in final fields, and the object keeps
 * no other state.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.platform.fsm.R;

public final class ImageResolutionSelectorBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final TextView desc;

  /**
   * bind does not look this up by id; it is the root view itself, so it is always the same object
   * as rootView.
   */
  @androidx.annotation.NonNull
  public final LinearLayout displayLayout;

  @androidx.annotation.NonNull
  public final ConstraintLayout imageResolutionSelectorLayout;

  @androidx.annotation.NonNull
  public final Toolbar imageUploadToolbar;

  @androidx.annotation.NonNull
  public final CardView resolutionCard;

  @androidx.annotation.NonNull
  public final ListView resolutionsList;

  /**
   * Declared as a plain View, so bind stores whatever view has this id without casting it.
   */
  @androidx.annotation.NonNull
  public final View viewStatusBarSpacer;

  public ImageResolutionSelectorBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull TextView desc,
      @androidx.annotation.NonNull LinearLayout displayLayout,
      @androidx.annotation.NonNull ConstraintLayout imageResolutionSelectorLayout,
      @androidx.annotation.NonNull Toolbar imageUploadToolbar, @androidx.annotation.NonNull CardView resolutionCard,
      @androidx.annotation.NonNull ListView resolutionsList, @androidx.annotation.NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.desc = desc;
    this.displayLayout = displayLayout;
    this.imageResolutionSelectorLayout = imageResolutionSelectorLayout;
    this.imageUploadToolbar = imageUploadToolbar;
    this.resolutionCard = resolutionCard;
    this.resolutionsList = resolutionsList;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  /**
   * The returned root is a LinearLayout only because bind casts it to that type; any other root
   * type fails there, before an instance exists.
   */
  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ImageResolutionSelectorBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ImageResolutionSelectorBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater use it to build the root's layout parameters
    // without adding the root to it; attaching, if asked for, happens just below.
    View root = inflater.inflate(R.layout.activity_image_resolution_selector, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent makes this call throw a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ImageResolutionSelectorBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.desc;
      // findChildViewById searches only inside rootView's children and returns null when no child
      // has this id; the cast throws ClassCastException if the found view is not a TextView.
      TextView desc = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // The root itself cannot be found by findChildViewById, so it is cast here instead; this
      // cast needs rootView to be a LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.image_resolution_selector_layout;
      ConstraintLayout imageResolutionSelectorLayout =
          (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageResolutionSelectorLayout == null) {
        break missingId;
      }

      id = R.id.image_upload_toolbar;
      Toolbar imageUploadToolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageUploadToolbar == null) {
        break missingId;
      }

      id = R.id.resolution_card;
      CardView resolutionCard = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (resolutionCard == null) {
        break missingId;
      }

      id = R.id.resolutions_list;
      ListView resolutionsList = (ListView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (resolutionsList == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded, so no field is ever null.
      return new ImageResolutionSelectorBinding((LinearLayout) rootView, desc, displayLayout,
          imageResolutionSelectorLayout, imageUploadToolbar, resolutionCard, resolutionsList,
          viewStatusBarSpacer);
    }
    // Example: if desc and image_resolution_selector_layout are found but image_upload_toolbar is
    // not, id still holds R.id.image_upload_toolbar here, and getResourceName gives its full name
    // in package:id/image_upload_toolbar form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
