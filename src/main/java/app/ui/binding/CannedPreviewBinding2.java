/*
 * Gives typed access to the views of the fragment_cannedpreview layout. Both inflate overloads
 * build the tree and pass its root to bind, which resolves ten required children by ID and then
 * calls the constructor. If any child is absent, bind throws a NullPointerException naming the
 * first missing ID in lookup order, so an instance returned by bind has every field set. getRoot
 * returns the FrameLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

public final class CannedPreviewBinding2 implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts whatever root it receives to FrameLayout after all
   * child lookups succeed.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IMTextView canedTags;

  @NonNull
  public final FrameLayout cannedBottomContainer;

  @NonNull
  public final FrameLayout cannedEmptyContainer;

  @NonNull
  public final IMTextView zensaRioText;

  @NonNull
  public final IMTextView cannedTitle;

  @NonNull
  public final FrameLayout dataContainer;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final Button insertButton;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Takes the views as given; only bind checks that each one was found.
   */
  public CannedPreviewBinding2(@NonNull FrameLayout rootView, @NonNull IMTextView canedTags,
      @NonNull FrameLayout cannedBottomContainer, @NonNull FrameLayout cannedEmptyContainer,
      @NonNull IMTextView zensaRioText, @NonNull IMTextView cannedTitle,
      @NonNull FrameLayout dataContainer, @NonNull ImageView emptyImage,
      @NonNull Button insertButton, @NonNull FrameLayout loadingView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.canedTags = canedTags;
    this.cannedBottomContainer = cannedBottomContainer;
    this.cannedEmptyContainer = cannedEmptyContainer;
    this.zensaRioText = zensaRioText;
    this.cannedTitle = cannedTitle;
    this.dataContainer = dataContainer;
    this.emptyImage = emptyImage;
    this.insertButton = insertButton;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CannedPreviewBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannedPreviewBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout's root, which bind needs;
    // attaching, when requested, is done just after.
    View root = inflater.inflate(R.layout.fragment_cannedpreview, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannedPreviewBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Lookup order decides which ID is reported when several are missing: with both canedTags
      // and progressBar absent, the message names canedTags.
      id = R.id.canedTags;
      IMTextView canedTags = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (canedTags == null) {
        break missingId;
      }

      id = R.id.cannedBottomContainer;
      FrameLayout cannedBottomContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cannedBottomContainer == null) {
        break missingId;
      }

      id = R.id.cannedEmptyContainer;
      FrameLayout cannedEmptyContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cannedEmptyContainer == null) {
        break missingId;
      }

      id = R.id.zensaRioText;
      IMTextView zensaRioText = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (zensaRioText == null) {
        break missingId;
      }

      id = R.id.cannedTitle;
      IMTextView cannedTitle = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (cannedTitle == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      FrameLayout dataContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.insertButton;
      // A view found under this ID that is not a Button fails the cast with ClassCastException,
      // not the missing-ID error.
      Button insertButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (insertButton == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new CannedPreviewBinding2((FrameLayout) rootView, canedTags, cannedBottomContainer,
          cannedEmptyContainer, zensaRioText, cannedTitle, dataContainer, emptyImage,
          insertButton, loadingView, progressBar);
    }
    // id still holds the value set just before the failed lookup, so the message carries that
    // view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
