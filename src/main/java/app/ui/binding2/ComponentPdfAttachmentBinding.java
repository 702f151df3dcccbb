/*
 * Wraps the component_pdf_attachment layout in an object whose eight child fields are typed views
 * found once, at bind time. Both inflate methods finish in bind, which also accepts an already
 * inflated view. bind looks up seven children by id in a fixed order and reuses the root itself
 * for the eighth. The fields never change afterwards, so a holder can keep the binding for as long
 * as the view lives.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ComponentPdfAttachmentBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout object as rootView, because bind assigns the root to it
   * instead of searching for a child.
   */
  @NonNull public final ConstraintLayout attachPdfPreviewLay;

  @NonNull public final ImageView closeIconImage;

  @NonNull public final ImageView endIconImage;

  @NonNull public final ImageView pdfIconImage;

  @NonNull public final LinearLayout pdfInputContainer;

  @NonNull public final EditText pdfNameEdit;

  @NonNull public final TextView pdfSuffixText;

  @NonNull public final ImageView tickIconImage;

  /**
   * Stores the views without any check; the argument order must match the field order that bind
   * uses.
   */
  public ComponentPdfAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout attachPdfPreviewLay, @NonNull ImageView closeIconImage,
      @NonNull ImageView endIconImage, @NonNull ImageView pdfIconImage,
      @NonNull LinearLayout pdfInputContainer, @NonNull EditText pdfNameEdit,
      @NonNull TextView pdfSuffixText, @NonNull ImageView tickIconImage) {
    this.rootView = rootView;
    this.attachPdfPreviewLay = attachPdfPreviewLay;
    this.closeIconImage = closeIconImage;
    this.endIconImage = endIconImage;
    this.pdfIconImage = pdfIconImage;
    this.pdfInputContainer = pdfInputContainer;
    this.pdfNameEdit = pdfNameEdit;
    this.pdfSuffixText = pdfSuffixText;
    this.tickIconImage = tickIconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPdfAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unresolved and the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPdfAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the new root itself; when attachToParent is true, parent
    // must not be null or addView throws.
    View root = inflater.inflate(R.layout.component_pdf_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPdfAttachmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // This assignment needs no lookup and can never take the missing-view path; if the root is
      // not a ConstraintLayout, the cast throws ClassCastException before any child is searched.
      ConstraintLayout attachPdfPreviewLay = (ConstraintLayout) rootView;

      // From here on, id tracks the current lookup; if close_icon_image is found but
      // end_icon_image is not, the block breaks with id equal to R.id.end_icon_image and the
      // thrown message names that resource.
      id = R.id.close_icon_image;
      ImageView closeIconImage = ViewBindings.findChildViewById(rootView, id);
      if (closeIconImage == null) {
        break missingId;
      }

      id = R.id.end_icon_image;
      ImageView endIconImage = ViewBindings.findChildViewById(rootView, id);
      if (endIconImage == null) {
        break missingId;
      }

      id = R.id.pdf_icon_image;
      ImageView pdfIconImage = ViewBindings.findChildViewById(rootView, id);
      if (pdfIconImage == null) {
        break missingId;
      }

      id = R.id.pdf_input_container;
      LinearLayout pdfInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (pdfInputContainer == null) {
        break missingId;
      }

      id = R.id.pdf_name_edit;
      EditText pdfNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (pdfNameEdit == null) {
        break missingId;
      }

      id = R.id.pdf_suffix_text;
      TextView pdfSuffixText = ViewBindings.findChildViewById(rootView, id);
      if (pdfSuffixText == null) {
        break missingId;
      }

      id = R.id.tick_icon_image;
      ImageView tickIconImage = ViewBindings.findChildViewById(rootView, id);
      if (tickIconImage == null) {
        break missingId;
      }

      // rootView and attachPdfPreviewLay are passed as the same object.
      return new ComponentPdfAttachmentBinding((ConstraintLayout) rootView, attachPdfPreviewLay,
          closeIconImage, endIconImage, pdfIconImage, pdfInputContainer, pdfNameEdit, pdfSuffixText,
          tickIconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
