/*
 * Inflates and binds a form layout that holds attachment, image-size and technician sections. bind
 * looks up eighteen ids in a fixed order and stops at the first one missing, throwing
 * NullPointerException with that id's resource name. One id is an included section, which is
 * wrapped in its own AddAttachmentBinding. The rest are stored as views. The root is stored twice,
 * as rootView and as techLay, so both fields refer to one object.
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

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

public final class ReportTechnicianFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds a binding object rather than a view. Views inside the included section are reached
   * through this field, not through fields of this class.
   */
  @NonNull
  public final AddAttachmentBinding addAttachmentLayout;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout attachmentCard;

  /**
   * FlexboxLayout comes from the flexbox library, so that dependency must be on the classpath for
   * this binding to load.
   */
  @NonNull
  public final FlexboxLayout attachmentFlex;

  @NonNull
  public final TextView attachmentHint;

  @NonNull
  public final TextView attachmentNote;

  @NonNull
  public final TextView attachmentText;

  @NonNull
  public final RelativeLayout attachmentValueLay;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final FrameLayout imageSizeDivider;

  @NonNull
  public final TextView imageSizeValueText;

  /**
   * This is a MaterialCardView from the Material Components library, not a plain layout. The
   * lookup below casts to that type.
   */
  @NonNull
  public final MaterialCardView oldAttachmentLay;

  @NonNull
  public final ImageView previewImg;

  @NonNull
  public final LinearLayout reportImageSizeLay;

  @NonNull
  public final TextView reportImageSizeText;

  @NonNull
  public final RelativeLayout reportImageSizeValueLay;

  @NonNull
  public final LinearLayout saLay;

  @NonNull
  public final LinearLayout techForm;

  /**
   * This is the same view object as rootView, because bind uses the root for both fields. Changes
   * made through either field act on the form's top LinearLayout.
   */
  @NonNull
  public final LinearLayout techLay;

  public ReportTechnicianFormBinding(@NonNull LinearLayout rootView,
      @NonNull AddAttachmentBinding addAttachmentLayout, @NonNull ImageView arrow,
      @NonNull LinearLayout attachmentCard, @NonNull FlexboxLayout attachmentFlex,
      @NonNull TextView attachmentHint, @NonNull TextView attachmentNote,
      @NonNull TextView attachmentText, @NonNull RelativeLayout attachmentValueLay,
      @NonNull ImageView downArrow, @NonNull FrameLayout imageSizeDivider,
      @NonNull TextView imageSizeValueText, @NonNull MaterialCardView oldAttachmentLay,
      @NonNull ImageView previewImg, @NonNull LinearLayout reportImageSizeLay,
      @NonNull TextView reportImageSizeText, @NonNull RelativeLayout reportImageSizeValueLay,
      @NonNull LinearLayout saLay, @NonNull LinearLayout techForm, @NonNull LinearLayout techLay) {
    this.rootView = rootView;
    this.addAttachmentLayout = addAttachmentLayout;
    this.arrow = arrow;
    this.attachmentCard = attachmentCard;
    this.attachmentFlex = attachmentFlex;
    this.attachmentHint = attachmentHint;
    this.attachmentNote = attachmentNote;
    this.attachmentText = attachmentText;
    this.attachmentValueLay = attachmentValueLay;
    this.downArrow = downArrow;
    this.imageSizeDivider = imageSizeDivider;
    this.imageSizeValueText = imageSizeValueText;
    this.oldAttachmentLay = oldAttachmentLay;
    this.previewImg = previewImg;
    this.reportImageSizeLay = reportImageSizeLay;
    this.reportImageSizeText = reportImageSizeText;
    this.reportImageSizeValueLay = reportImageSizeValueLay;
    this.saLay = saLay;
    this.techForm = techForm;
    this.techLay = techLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportTechnicianFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportTechnicianFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent
    // without adding it. The manual addView then attaches it only when asked. If attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.report_technician_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportTechnicianFormBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // The first id that cannot be found ends the block. The error then names only that id. For
    // example, if both arrow and preview_img are absent, the message names arrow, because arrow is
    // checked first.
    missingId: {
      id = R.id.add_attachment_layout;
      // This is kept as a plain View because it is handed to AddAttachmentBinding.bind, and only
      // the returned binding is stored. That call runs before arrow or any later id is checked, so
      // anything it throws comes out ahead of a missing-view error for those ids.
      View addAttachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentLayout == null) {
        break missingId;
      }
      AddAttachmentBinding binding_addAttachmentLayout = AddAttachmentBinding.bind(addAttachmentLayout);

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.attachment_card;
      LinearLayout attachmentCard = ViewBindings.findChildViewById(rootView, id);
      if (attachmentCard == null) {
        break missingId;
      }

      id = R.id.attachment_flex;
      FlexboxLayout attachmentFlex = ViewBindings.findChildViewById(rootView, id);
      if (attachmentFlex == null) {
        break missingId;
      }

      id = R.id.attachment_hint;
      TextView attachmentHint = ViewBindings.findChildViewById(rootView, id);
      if (attachmentHint == null) {
        break missingId;
      }

      id = R.id.attachment_note;
      TextView attachmentNote = ViewBindings.findChildViewById(rootView, id);
      if (attachmentNote == null) {
        break missingId;
      }

      id = R.id.attachment_text;
      TextView attachmentText = ViewBindings.findChildViewById(rootView, id);
      if (attachmentText == null) {
        break missingId;
      }

      id = R.id.attachment_value_lay;
      RelativeLayout attachmentValueLay = ViewBindings.findChildViewById(rootView, id);
      if (attachmentValueLay == null) {
        break missingId;
      }

      id = R.id.down_arrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.image_size_divider;
      FrameLayout imageSizeDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageSizeDivider == null) {
        break missingId;
      }

      id = R.id.image_size_value_text;
      TextView imageSizeValueText = ViewBindings.findChildViewById(rootView, id);
      if (imageSizeValueText == null) {
        break missingId;
      }

      // The id old_attachmentLay mixes underscore and camel case, unlike its neighbours. Here it
      // is used exactly as spelled.
      id = R.id.old_attachmentLay;
      MaterialCardView oldAttachmentLay = ViewBindings.findChildViewById(rootView, id);
      if (oldAttachmentLay == null) {
        break missingId;
      }

      id = R.id.preview_img;
      ImageView previewImg = ViewBindings.findChildViewById(rootView, id);
      if (previewImg == null) {
        break missingId;
      }

      id = R.id.report_image_size_lay;
      LinearLayout reportImageSizeLay = ViewBindings.findChildViewById(rootView, id);
      if (reportImageSizeLay == null) {
        break missingId;
      }

      id = R.id.report_image_size_text;
      TextView reportImageSizeText = ViewBindings.findChildViewById(rootView, id);
      if (reportImageSizeText == null) {
        break missingId;
      }

      id = R.id.report_image_size_value_lay;
      RelativeLayout reportImageSizeValueLay = ViewBindings.findChildViewById(rootView, id);
      if (reportImageSizeValueLay == null) {
        break missingId;
      }

      id = R.id.sa_lay;
      LinearLayout saLay = ViewBindings.findChildViewById(rootView, id);
      if (saLay == null) {
        break missingId;
      }

      id = R.id.tech_form;
      LinearLayout techForm = ViewBindings.findChildViewById(rootView, id);
      if (techForm == null) {
        break missingId;
      }

      // No id is looked up for this field. findChildViewById searches only below the view it is
      // given, so the root itself is cast and reused.
      LinearLayout techLay = (LinearLayout) rootView;

      // Both casts assume the layout's root is a LinearLayout. Any other root throws
      // ClassCastException after every child has already been found.
      return new ReportTechnicianFormBinding((LinearLayout) rootView, binding_addAttachmentLayout,
          arrow, attachmentCard, attachmentFlex, attachmentHint, attachmentNote, attachmentText,
          attachmentValueLay, downArrow, imageSizeDivider, imageSizeValueText, oldAttachmentLay,
          previewImg, reportImageSizeLay, reportImageSizeText, reportImageSizeValueLay, saLay,
          techForm, techLay);
    }
    // The message carries the resource name of the first id not found. Ids checked after it are
    // never reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
