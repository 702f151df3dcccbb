/*
 * Wraps the dialog_attachment_module_record_select layout, exposing twenty-four children of a
 * LinearLayout root as typed final fields. Callers inflate through either inflate method or pass
 * an already inflated view to bind; both routes end in the same constructor. bind searches for
 * twenty-three children by id in a fixed order and takes the root itself as bottomSheet. It stops
 * at the first missing id and throws, so a binding object only exists when every required view was
 * found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.harissk.pdfpreview.PDFView;
import com.zoho.platform.fsm.R;

public final class DialogAttachmentModuleRecordSelectBinding implements ViewBinding {
  /**
   * The LinearLayout that getRoot returns; it is the same object as bottomSheet.
   */
  @NonNull public final LinearLayout rootView;

  @NonNull public final FrameLayout bottomDivider;

  @NonNull public final LinearLayout bottomLay;

  /**
   * Set from the root by a cast rather than found by id, so it never appears in the missing-view
   * message.
   */
  @NonNull public final LinearLayout bottomSheet;

  @NonNull public final MaterialCardView cancelButton;

  @NonNull public final TextView chooseRecordLabel;

  @NonNull public final ProgressBar compressLoading;

  @NonNull public final ScrollView contentContainer;

  @NonNull public final FrameLayout divider;

  @NonNull public final TextView head;

  @NonNull public final TextView noPreviewSelected;

  /**
   * Comes from the pdfpreview library; bind checks only that a view with id pdfView exists and has
   * this type.
   */
  @NonNull public final PDFView pdfView;

  @NonNull public final MaterialCardView previewCard;

  @NonNull public final ProgressBar previewLoading;

  /**
   * Typed as plain View, so a widget of any type with this id satisfies bind.
   */
  @NonNull public final View previewLoadingOverlay;

  @NonNull public final LinearLayout previewSection;

  @NonNull public final LinearLayout previewSelectLayout;

  @NonNull public final TextView previewType;

  @NonNull public final TextView record;

  @NonNull public final LinearLayout recordSelectorLayout;

  @NonNull public final MaterialCardView sendButton;

  @NonNull public final TextView sendButtonText;

  @NonNull public final TextView templateTags;

  @NonNull public final LinearLayout topLay;

  @NonNull public final LinearLayout webPreview;

  /**
   * Takes twenty-five arguments, several of the same type next to each other (LinearLayouts,
   * TextViews, MaterialCardViews), so swapped arguments still compile; bind passes them in field
   * order.
   */
  public DialogAttachmentModuleRecordSelectBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomDivider, @NonNull LinearLayout bottomLay,
      @NonNull LinearLayout bottomSheet, @NonNull MaterialCardView cancelButton,
      @NonNull TextView chooseRecordLabel, @NonNull ProgressBar compressLoading,
      @NonNull ScrollView contentContainer, @NonNull FrameLayout divider, @NonNull TextView head,
      @NonNull TextView noPreviewSelected, @NonNull PDFView pdfView,
      @NonNull MaterialCardView previewCard, @NonNull ProgressBar previewLoading,
      @NonNull View previewLoadingOverlay, @NonNull LinearLayout previewSection,
      @NonNull LinearLayout previewSelectLayout, @NonNull TextView previewType,
      @NonNull TextView record, @NonNull LinearLayout recordSelectorLayout,
      @NonNull MaterialCardView sendButton, @NonNull TextView sendButtonText,
      @NonNull TextView templateTags, @NonNull LinearLayout topLay,
      @NonNull LinearLayout webPreview) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.bottomSheet = bottomSheet;
    this.cancelButton = cancelButton;
    this.chooseRecordLabel = chooseRecordLabel;
    this.compressLoading = compressLoading;
    this.contentContainer = contentContainer;
    this.divider = divider;
    this.head = head;
    this.noPreviewSelected = noPreviewSelected;
    this.pdfView = pdfView;
    this.previewCard = previewCard;
    this.previewLoading = previewLoading;
    this.previewLoadingOverlay = previewLoadingOverlay;
    this.previewSection = previewSection;
    this.previewSelectLayout = previewSelectLayout;
    this.previewType = previewType;
    this.record = record;
    this.recordSelectorLayout = recordSelectorLayout;
    this.sendButton = sendButton;
    this.sendButtonText = sendButtonText;
    this.templateTags = templateTags;
    this.topLay = topLay;
    this.webPreview = webPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAttachmentModuleRecordSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not applied and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAttachmentModuleRecordSelectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root, not the parent; with
    // attachToParent true, a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_attachment_module_record_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAttachmentModuleRecordSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // id holds the lookup in progress so that the code after the block can name it; if
    // bottom_divider and bottom_lay exist but cancelButton does not, the message names
    // cancelButton and the later ids are never checked.
    missingId: {
      id = R.id.bottom_divider;
      FrameLayout bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      // Placed between lookups; if the root is not a LinearLayout this cast throws
      // ClassCastException rather than reporting a missing id.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      id = R.id.cancelButton;
      // The lookup returns the type of its assignment target, so a view with this id but a
      // different class fails with ClassCastException here, not through the missing-view path.
      MaterialCardView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.chooseRecordLabel;
      TextView chooseRecordLabel = ViewBindings.findChildViewById(rootView, id);
      if (chooseRecordLabel == null) {
        break missingId;
      }

      id = R.id.compress_loading;
      ProgressBar compressLoading = ViewBindings.findChildViewById(rootView, id);
      if (compressLoading == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.no_preview_selected;
      TextView noPreviewSelected = ViewBindings.findChildViewById(rootView, id);
      if (noPreviewSelected == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.previewCard;
      MaterialCardView previewCard = ViewBindings.findChildViewById(rootView, id);
      if (previewCard == null) {
        break missingId;
      }

      id = R.id.previewLoading;
      ProgressBar previewLoading = ViewBindings.findChildViewById(rootView, id);
      if (previewLoading == null) {
        break missingId;
      }

      id = R.id.previewLoadingOverlay;
      // Any View subclass is accepted here, unlike the typed lookups before and after it.
      View previewLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (previewLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.previewSection;
      LinearLayout previewSection = ViewBindings.findChildViewById(rootView, id);
      if (previewSection == null) {
        break missingId;
      }

      id = R.id.previewSelectLayout;
      LinearLayout previewSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewSelectLayout == null) {
        break missingId;
      }

      id = R.id.previewType;
      TextView previewType = ViewBindings.findChildViewById(rootView, id);
      if (previewType == null) {
        break missingId;
      }

      id = R.id.record;
      TextView record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.recordSelectorLayout;
      LinearLayout recordSelectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordSelectorLayout == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialCardView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendButtonText;
      TextView sendButtonText = ViewBindings.findChildViewById(rootView, id);
      if (sendButtonText == null) {
        break missingId;
      }

      id = R.id.templateTags;
      TextView templateTags = ViewBindings.findChildViewById(rootView, id);
      if (templateTags == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.webPreview;
      LinearLayout webPreview = ViewBindings.findChildViewById(rootView, id);
      if (webPreview == null) {
        break missingId;
      }

      // rootView and bottomSheet are passed as the same root object.
      return new DialogAttachmentModuleRecordSelectBinding((LinearLayout) rootView, bottomDivider,
          bottomLay, bottomSheet, cancelButton, chooseRecordLabel, compressLoading, contentContainer,
          divider, head, noPreviewSelected, pdfView, previewCard, previewLoading,
          previewLoadingOverlay, previewSection, previewSelectLayout, previewType, record,
          recordSelectorLayout, sendButton, sendButtonText, templateTags, topLay, webPreview);
    }
    // getResourceName returns the full package:type/entry name of the id that broke the block, so
    // the message identifies the exact view absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
