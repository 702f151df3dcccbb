/*
 * Wraps an inflated attachment row layout in an object that exposes its RelativeLayout root and
 * twelve required child views as final fields. Callers either inflate the layout through inflate
 * or inflateWithParent, or pass an already inflated view to bind. Both inflation paths end in
 * bind, which looks up every child by id in a fixed order and only then runs the constructor. A
 * layout missing any required id fails at once with a NullPointerException naming that id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class AttachmentItemBinding
    implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to RelativeLayout; getRoot hands it back
   * unchanged.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView attachmentDelete;

  @NonNull
  public final ImageView attachmentImage;

  @NonNull
  public final TextView attachmentTitle;

  @NonNull
  public final ImageView cancelSync;

  @NonNull
  public final RelativeLayout details;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final ImageView errorSync;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final RelativeLayout greyedLay;

  @NonNull
  public final TextView menu;

  @NonNull
  public final FrameLayout seperator;

  @NonNull
  public final LinearLayout syncError;

  /**
   * Stores the views exactly as given, with no checks; bind is the path that guarantees they all
   * came from one inflated layout.
   */
  public AttachmentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView attachmentDelete, @NonNull ImageView attachmentImage,
      @NonNull TextView attachmentTitle, @NonNull ImageView cancelSync,
      @NonNull RelativeLayout details, @NonNull LinearLayout error,
      @NonNull ImageView errorSync, @NonNull TextView fileSize,
      @NonNull RelativeLayout greyedLay, @NonNull TextView menu,
      @NonNull FrameLayout seperator, @NonNull LinearLayout syncError) {
    this.root = rootView;
    this.attachmentDelete = attachmentDelete;
    this.attachmentImage = attachmentImage;
    this.attachmentTitle = attachmentTitle;
    this.cancelSync = cancelSync;
    this.details = details;
    this.error = error;
    this.errorSync = errorSync;
    this.fileSize = fileSize;
    this.greyedLay = greyedLay;
    this.menu = menu;
    this.seperator = seperator;
    this.syncError = syncError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflating with no parent means the root's XML layout params are not resolved against any
   * container, so the caller must supply params when it adds the view somewhere.
   */
  @NonNull
public static AttachmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
public static AttachmentItemBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the inflater returns the inflated root itself; parent,
    // when present, only supplies layout params, and attaching is done separately below.
    View view = inflater.inflate(R.layout.attachment_item, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
        parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Does no inflation itself, so it can bind a view produced elsewhere; a root that is not a
   * RelativeLayout fails with ClassCastException at the constructor call instead of the
   * missing-view error.
   */
  @NonNull
public static AttachmentItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
// id always holds the last id tried, so an early exit leaves it on the absent view; for example,
// if cancel_sync is absent, the three earlier lookups succeed and the message names cancel_sync.
missingId: {
      id = R.id.attachment_delete;
      ImageView attachmentDelete = ViewBindings.findChildViewById(rootView, id);
      if (attachmentDelete == null) {
        break missingId;
      }

      id = R.id.attachment_image;
      ImageView attachmentImage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImage == null) {
        break missingId;
      }

      id = R.id.attachment_title;
      TextView attachmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (attachmentTitle == null) {
        break missingId;
      }

      id = R.id.cancel_sync;
      ImageView cancelSync = ViewBindings.findChildViewById(rootView, id);
      if (cancelSync == null) {
        break missingId;
      }

      id = R.id.details;
      RelativeLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.error;
      LinearLayout error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.error_sync;
      ImageView errorSync = ViewBindings.findChildViewById(rootView, id);
      if (errorSync == null) {
        break missingId;
      }

      id = R.id.file_size;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.greyed_lay;
      RelativeLayout greyedLay = ViewBindings.findChildViewById(rootView, id);
      if (greyedLay == null) {
        break missingId;
      }

      id = R.id.menu;
      TextView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.seperator;
      FrameLayout seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.sync_error;
      LinearLayout syncError = ViewBindings.findChildViewById(rootView, id);
      if (syncError == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new AttachmentItemBinding((RelativeLayout) rootView, attachmentDelete, attachmentImage,
          attachmentTitle, cancelSync, details, error, errorSync, fileSize, greyedLay, menu,
          seperator, syncError);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException if those resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
