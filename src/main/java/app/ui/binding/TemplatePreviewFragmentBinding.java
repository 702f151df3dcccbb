package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import kc.ViewBinding;
import kc.ViewBindings;

/**
 * Binds R.layout.fragment_templatepreview. Each field name matches the view id it is read from,
 * canedTags included. Renaming an id in the layout changes which lookup fails.
 */
public final class TemplatePreviewFragmentBinding implements ViewBinding {
  @j.NonNull
  public final FrameLayout rootView;

  @j.NonNull
  public final IMTextView canedTags;

  @j.NonNull
  public final FrameLayout cannedContainerHolder;

  @j.NonNull
  public final LinearLayout cannedDataContainer;

  @j.NonNull
  public final FrameLayout cannedEmptyContainer;

  @j.NonNull
  public final IMTextView cannedTitle;

  @j.NonNull
  public final FrameLayout dataContainer;

  @j.NonNull
  public final ImageView emptyImage;

  @j.NonNull
  public final Button insertButton;

  @j.NonNull
  public final FrameLayout loadingView;

  @j.NonNull
  public final ProgressBar progressBar;

  @j.NonNull
  public final FrameLayout sendOrInsert;

  public TemplatePreviewFragmentBinding(@j.NonNull FrameLayout rootView,
      @j.NonNull IMTextView canedTags, @j.NonNull FrameLayout cannedContainerHolder,
      @j.NonNull LinearLayout cannedDataContainer, @j.NonNull FrameLayout cannedEmptyContainer,
      @j.NonNull IMTextView cannedTitle, @j.NonNull FrameLayout dataContainer,
      @j.NonNull ImageView emptyImage, @j.NonNull Button insertButton,
      @j.NonNull FrameLayout loadingView, @j.NonNull ProgressBar progressBar,
      @j.NonNull FrameLayout sendOrInsert) {
    this.rootView = rootView;
    this.canedTags = canedTags;
    this.cannedContainerHolder = cannedContainerHolder;
    this.cannedDataContainer = cannedDataContainer;
    this.cannedEmptyContainer = cannedEmptyContainer;
    this.cannedTitle = cannedTitle;
    this.dataContainer = dataContainer;
    this.emptyImage = emptyImage;
    this.insertButton = insertButton;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
    this.sendOrInsert = sendOrInsert;
  }

  @Override
  @j.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @j.NonNull
  public static TemplatePreviewFragmentBinding bind(@j.NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup, so the error path reports exactly the view that was
      // absent.
      id = R.id.canedTags;
      IMTextView canedTags = ViewBindings.findChildViewById(rootView, id);
      if (canedTags == null) {
        break missingId;
      }

      id = R.id.cannedContainerHolder;
      FrameLayout cannedContainerHolder = ViewBindings.findChildViewById(rootView, id);
      if (cannedContainerHolder == null) {
        break missingId;
      }

      id = R.id.cannedDataContainer;
      LinearLayout cannedDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (cannedDataContainer == null) {
        break missingId;
      }

      id = R.id.cannedEmptyContainer;
      FrameLayout cannedEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (cannedEmptyContainer == null) {
        break missingId;
      }

      id = R.id.cannedTitle;
      IMTextView cannedTitle = ViewBindings.findChildViewById(rootView, id);
      if (cannedTitle == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      FrameLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.insertButton;
      Button insertButton = ViewBindings.findChildViewById(rootView, id);
      if (insertButton == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendOrInsert;
      FrameLayout sendOrInsert = ViewBindings.findChildViewById(rootView, id);
      if (sendOrInsert == null) {
        break missingId;
      }

      // All fields are non-null here. A partly built binding is never returned, because any absent
      // child throws first.
      return new TemplatePreviewFragmentBinding((FrameLayout) rootView, canedTags,
          cannedContainerHolder, cannedDataContainer, cannedEmptyContainer, cannedTitle,
          dataContainer, emptyImage, insertButton, loadingView, progressBar, sendOrInsert);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @j.NonNull
  public static TemplatePreviewFragmentBinding inflate(@j.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.NonNull
  public static TemplatePreviewFragmentBinding inflate(@j.NonNull LayoutInflater inflater,
      @j.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. With attachToParent true it must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_templatepreview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
