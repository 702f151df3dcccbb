/*
 * Binds the template preview dialog layout: header and title text, a scrolling content area, a
 * record selector, the preview card with its loading indicator and overlay, and the send and
 * cancel card buttons. inflate inflates the layout and passes it to bind. bind looks up twenty-one
 * children in a fixed order and either returns the binding or throws, naming the first child it
 * could not find. The root LinearLayout is stored twice, as rootView and as bottomSheet, so code
 * that changes one changes the same view.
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

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WhatsappTemplatePreviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomDivider;

  @NonNull
  public final LinearLayout bottomLay;

  /**
   * Not a child lookup. bind sets this to the root view, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final MaterialCardView cancelButton;

  @NonNull
  public final LinearLayout cannedDataContainer;

  @NonNull
  public final TextView chooseFilterFieldLabel;

  @NonNull
  public final ProgressBar compressLoading;

  /**
   * Must be a ScrollView in the layout. findChildViewById is generic, so a different class here
   * throws ClassCastException in bind instead of the missing-view error.
   */
  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView head;

  @NonNull
  public final MaterialCardView previewCard;

  @NonNull
  public final LinearLayout previewContent;

  @NonNull
  public final ProgressBar previewLoading;

  /**
   * Typed only as View, so any view class is accepted for this ID. bind checks that it is present
   * but not its type.
   */
  @NonNull
  public final View previewLoadingOverlay;

  @NonNull
  public final LinearLayout previewSection;

  @NonNull
  public final TextView record;

  @NonNull
  public final LinearLayout recordSelectorLayout;

  @NonNull
  public final MaterialCardView sendButton;

  @NonNull
  public final TextView sendButtonText;

  @NonNull
  public final TextView templateMessage;

  @NonNull
  public final TextView templateTitle;

  @NonNull
  public final LinearLayout topLay;

  /**
   * Takes every view ready-made and performs no checks. bind is the caller that supplies views all
   * found under one inflated root.
   */
  public WhatsappTemplatePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomDivider, @NonNull LinearLayout bottomLay,
      @NonNull LinearLayout bottomSheet, @NonNull MaterialCardView cancelButton,
      @NonNull LinearLayout cannedDataContainer, @NonNull TextView chooseFilterFieldLabel,
      @NonNull ProgressBar compressLoading, @NonNull ScrollView contentContainer,
      @NonNull FrameLayout divider, @NonNull TextView head, @NonNull MaterialCardView previewCard,
      @NonNull LinearLayout previewContent, @NonNull ProgressBar previewLoading,
      @NonNull View previewLoadingOverlay, @NonNull LinearLayout previewSection,
      @NonNull TextView record, @NonNull LinearLayout recordSelectorLayout,
      @NonNull MaterialCardView sendButton, @NonNull TextView sendButtonText,
      @NonNull TextView templateMessage, @NonNull TextView templateTitle,
      @NonNull LinearLayout topLay) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.bottomSheet = bottomSheet;
    this.cancelButton = cancelButton;
    this.cannedDataContainer = cannedDataContainer;
    this.chooseFilterFieldLabel = chooseFilterFieldLabel;
    this.compressLoading = compressLoading;
    this.contentContainer = contentContainer;
    this.divider = divider;
    this.head = head;
    this.previewCard = previewCard;
    this.previewContent = previewContent;
    this.previewLoading = previewLoading;
    this.previewLoadingOverlay = previewLoadingOverlay;
    this.previewSection = previewSection;
    this.record = record;
    this.recordSelectorLayout = recordSelectorLayout;
    this.sendButton = sendButton;
    this.sendButtonText = sendButtonText;
    this.templateMessage = templateMessage;
    this.templateTitle = templateTitle;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsappTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without parent-derived layout parameters and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatsappTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the layout root itself, which bind
    // needs. Attaching happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_whatsapp_template_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsappTemplatePreviewBinding bind(@NonNull View rootView) {
    int id;
    // This labeled block acts as a goto. Every failed lookup breaks out to the shared error path
    // after the block, and the only normal exit is the return at its end.
    missingId: {
      // id is updated before each lookup, so it names the view being searched when a break
      // happens. With both head and record missing, the error cites head, because head is checked
      // first.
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

      // The root itself serves as the bottom sheet, so this step has no lookup and cannot break.
      // It throws ClassCastException if the root is not a LinearLayout.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      // IDs in this layout mix camelCase and snake_case names. Each constant must match the layout
      // exactly, since renaming it in one place but not the other makes this lookup fail.
      id = R.id.cancelButton;
      MaterialCardView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cannedDataContainer;
      LinearLayout cannedDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (cannedDataContainer == null) {
        break missingId;
      }

      id = R.id.chooseFilterFieldLabel;
      TextView chooseFilterFieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (chooseFilterFieldLabel == null) {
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

      id = R.id.previewCard;
      MaterialCardView previewCard = ViewBindings.findChildViewById(rootView, id);
      if (previewCard == null) {
        break missingId;
      }

      id = R.id.previewContent;
      LinearLayout previewContent = ViewBindings.findChildViewById(rootView, id);
      if (previewContent == null) {
        break missingId;
      }

      id = R.id.previewLoading;
      ProgressBar previewLoading = ViewBindings.findChildViewById(rootView, id);
      if (previewLoading == null) {
        break missingId;
      }

      id = R.id.previewLoadingOverlay;
      View previewLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (previewLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.previewSection;
      LinearLayout previewSection = ViewBindings.findChildViewById(rootView, id);
      if (previewSection == null) {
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

      id = R.id.templateMessage;
      TextView templateMessage = ViewBindings.findChildViewById(rootView, id);
      if (templateMessage == null) {
        break missingId;
      }

      id = R.id.templateTitle;
      TextView templateTitle = ViewBindings.findChildViewById(rootView, id);
      if (templateTitle == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      // The root is cast again for rootView. It is the same object already cast for bottomSheet,
      // so both fields share one view.
      return new WhatsappTemplatePreviewBinding((LinearLayout) rootView, bottomDivider, bottomLay,
          bottomSheet, cancelButton, cannedDataContainer, chooseFilterFieldLabel, compressLoading,
          contentContainer, divider, head, previewCard, previewContent, previewLoading,
          previewLoadingOverlay, previewSection, record, recordSelectorLayout, sendButton,
          sendButtonText, templateMessage, templateTitle, topLay);
    }
    // The message carries the full resource name of the missing ID. getResourceName itself throws
    // Resources.NotFoundException if the ID does not belong to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
