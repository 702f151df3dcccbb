/*
 * Gives typed access to the views of the layout_attachment_skeleton layout: a FlexboxLayout root
 * and 24 children in six numbered sets, each set holding an attachItemLay and a centerLay
 * RelativeLayout, a previewLay ImageView and an underline View. bind resolves the children kind by
 * kind, all six attachItemLay IDs first, then centerLay, previewLay and underline, and stops at
 * the first missing one. Only after all 24 are found does it call the constructor, whose arguments
 * follow that same order.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutAttachmentSkeletonBinding implements ViewBinding {
  /**
   * The FlexboxLayout from the Flexbox library, returned by getRoot; bind casts the given root to
   * this class, so the layout must use it at the top.
   */
  @NonNull
  public final FlexboxLayout root;

  /**
   * Field attachItemLayN is filled from the ID attachItemLay_N, for N from 1 to 6; the other three
   * groups follow the same suffix rule with their own ID prefixes.
   */
  @NonNull
  public final RelativeLayout attachItemLay1;

  @NonNull
  public final RelativeLayout attachItemLay2;

  @NonNull
  public final RelativeLayout attachItemLay3;

  @NonNull
  public final RelativeLayout attachItemLay4;

  @NonNull
  public final RelativeLayout attachItemLay5;

  @NonNull
  public final RelativeLayout attachItemLay6;

  /**
   * The centerLay fields share RelativeLayout with the attachItemLay fields, so the compiler
   * cannot catch one group being passed in place of the other.
   */
  @NonNull
  public final RelativeLayout centerLay1;

  @NonNull
  public final RelativeLayout centerLay2;

  @NonNull
  public final RelativeLayout centerLay3;

  @NonNull
  public final RelativeLayout centerLay4;

  @NonNull
  public final RelativeLayout centerLay5;

  @NonNull
  public final RelativeLayout centerLay6;

  /**
   * ImageView typing means each preview_lay_N ID must sit on an ImageView or subclass, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final ImageView previewLay1;

  @NonNull
  public final ImageView previewLay2;

  @NonNull
  public final ImageView previewLay3;

  @NonNull
  public final ImageView previewLay4;

  @NonNull
  public final ImageView previewLay5;

  @NonNull
  public final ImageView previewLay6;

  /**
   * Typed only as View, so any view class carrying an underline_N ID is accepted.
   */
  @NonNull
  public final View underline1;

  @NonNull
  public final View underline2;

  @NonNull
  public final View underline3;

  @NonNull
  public final View underline4;

  @NonNull
  public final View underline5;

  @NonNull
  public final View underline6;

  /**
   * Takes 25 positional arguments in the order root, attachItemLay1 to 6, centerLay1 to 6,
   * previewLay1 to 6, underline1 to 6; since many neighbours share a type, swapping two compiles
   * yet wires the wrong view, so this parameter list and the call in bind must change together.
   */
  public LayoutAttachmentSkeletonBinding(@NonNull FlexboxLayout rootView,
      @NonNull RelativeLayout attachItemLay1, @NonNull RelativeLayout attachItemLay2,
      @NonNull RelativeLayout attachItemLay3, @NonNull RelativeLayout attachItemLay4,
      @NonNull RelativeLayout attachItemLay5, @NonNull RelativeLayout attachItemLay6,
      @NonNull RelativeLayout centerLay1, @NonNull RelativeLayout centerLay2,
      @NonNull RelativeLayout centerLay3, @NonNull RelativeLayout centerLay4,
      @NonNull RelativeLayout centerLay5, @NonNull RelativeLayout centerLay6,
      @NonNull ImageView previewLay1, @NonNull ImageView previewLay2,
      @NonNull ImageView previewLay3, @NonNull ImageView previewLay4,
      @NonNull ImageView previewLay5, @NonNull ImageView previewLay6, @NonNull View underline1,
      @NonNull View underline2, @NonNull View underline3, @NonNull View underline4,
      @NonNull View underline5, @NonNull View underline6) {
    this.root = rootView;
    this.attachItemLay1 = attachItemLay1;
    this.attachItemLay2 = attachItemLay2;
    this.attachItemLay3 = attachItemLay3;
    this.attachItemLay4 = attachItemLay4;
    this.attachItemLay5 = attachItemLay5;
    this.attachItemLay6 = attachItemLay6;
    this.centerLay1 = centerLay1;
    this.centerLay2 = centerLay2;
    this.centerLay3 = centerLay3;
    this.centerLay4 = centerLay4;
    this.centerLay5 = centerLay5;
    this.centerLay6 = centerLay6;
    this.previewLay1 = previewLay1;
    this.previewLay2 = previewLay2;
    this.previewLay3 = previewLay3;
    this.previewLay4 = previewLay4;
    this.previewLay5 = previewLay5;
    this.previewLay6 = previewLay6;
    this.underline1 = underline1;
    this.underline2 = underline2;
    this.underline3 = underline3;
    this.underline4 = underline4;
    this.underline5 = underline5;
    this.underline6 = underline6;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutAttachmentSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here: the root gets no parent-based layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflation only uses parent for layout params; the explicit addView
    // below does the attaching when asked.
    View root = inflater.inflate(R.layout.layout_attachment_skeleton, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, since it runs only when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachmentSkeletonBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup; a break leaves it naming the first view not found, e.g. if all
    // attachItemLay views exist but center_lay_1 is absent, id is R.id.center_lay_1 and the
    // remaining 17 lookups are skipped.
    int id;
    missingId: {
      id = R.id.attachItemLay_1;
      // findChildViewById looks below rootView and returns null when no view has the ID; the
      // result is cast to the declared type on assignment.
      RelativeLayout attachItemLay1 = ViewBindings.findChildViewById(rootView, id);
      if (attachItemLay1 == null) {
        break missingId;
      }

      id = R.id.attachItemLay_2;
      RelativeLayout attachItemLay2 = ViewBindings.findChildViewById(rootView, id);
      if (attachItemLay2 == null) {
        break missingId;
      }

      id = R.id.attachItemLay_3;
      RelativeLayout attachItemLay3 = ViewBindings.findChildViewById(rootView, id);
      if (attachItemLay3 == null) {
        break missingId;
      }

      id = R.id.attachItemLay_4;
      RelativeLayout attachItemLay4 = ViewBindings.findChildViewById(rootView, id);
      if (attachItemLay4 == null) {
        break missingId;
      }

      id = R.id.attachItemLay_5;
      RelativeLayout attachItemLay5 = ViewBindings.findChildViewById(rootView, id);
      if (attachItemLay5 == null) {
        break missingId;
      }

      id = R.id.attachItemLay_6;
      RelativeLayout attachItemLay6 = ViewBindings.findChildViewById(rootView, id);
      if (attachItemLay6 == null) {
        break missingId;
      }

      // Second group: the six centerLay views, looked up only after all attachItemLay views were
      // found.
      id = R.id.center_lay_1;
      RelativeLayout centerLay1 = ViewBindings.findChildViewById(rootView, id);
      if (centerLay1 == null) {
        break missingId;
      }

      id = R.id.center_lay_2;
      RelativeLayout centerLay2 = ViewBindings.findChildViewById(rootView, id);
      if (centerLay2 == null) {
        break missingId;
      }

      id = R.id.center_lay_3;
      RelativeLayout centerLay3 = ViewBindings.findChildViewById(rootView, id);
      if (centerLay3 == null) {
        break missingId;
      }

      id = R.id.center_lay_4;
      RelativeLayout centerLay4 = ViewBindings.findChildViewById(rootView, id);
      if (centerLay4 == null) {
        break missingId;
      }

      id = R.id.center_lay_5;
      RelativeLayout centerLay5 = ViewBindings.findChildViewById(rootView, id);
      if (centerLay5 == null) {
        break missingId;
      }

      id = R.id.center_lay_6;
      RelativeLayout centerLay6 = ViewBindings.findChildViewById(rootView, id);
      if (centerLay6 == null) {
        break missingId;
      }

      id = R.id.preview_lay_1;
      ImageView previewLay1 = ViewBindings.findChildViewById(rootView, id);
      if (previewLay1 == null) {
        break missingId;
      }

      id = R.id.preview_lay_2;
      ImageView previewLay2 = ViewBindings.findChildViewById(rootView, id);
      if (previewLay2 == null) {
        break missingId;
      }

      id = R.id.preview_lay_3;
      ImageView previewLay3 = ViewBindings.findChildViewById(rootView, id);
      if (previewLay3 == null) {
        break missingId;
      }

      id = R.id.preview_lay_4;
      ImageView previewLay4 = ViewBindings.findChildViewById(rootView, id);
      if (previewLay4 == null) {
        break missingId;
      }

      id = R.id.preview_lay_5;
      ImageView previewLay5 = ViewBindings.findChildViewById(rootView, id);
      if (previewLay5 == null) {
        break missingId;
      }

      id = R.id.preview_lay_6;
      ImageView previewLay6 = ViewBindings.findChildViewById(rootView, id);
      if (previewLay6 == null) {
        break missingId;
      }

      // Last group: the underline views; a miss here still discards every earlier lookup, since no
      // binding is built until all 24 succeed.
      id = R.id.underline_1;
      View underline1 = ViewBindings.findChildViewById(rootView, id);
      if (underline1 == null) {
        break missingId;
      }

      id = R.id.underline_2;
      View underline2 = ViewBindings.findChildViewById(rootView, id);
      if (underline2 == null) {
        break missingId;
      }

      id = R.id.underline_3;
      View underline3 = ViewBindings.findChildViewById(rootView, id);
      if (underline3 == null) {
        break missingId;
      }

      id = R.id.underline_4;
      View underline4 = ViewBindings.findChildViewById(rootView, id);
      if (underline4 == null) {
        break missingId;
      }

      id = R.id.underline_5;
      View underline5 = ViewBindings.findChildViewById(rootView, id);
      if (underline5 == null) {
        break missingId;
      }

      id = R.id.underline_6;
      View underline6 = ViewBindings.findChildViewById(rootView, id);
      if (underline6 == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeed; the argument order must match the constructor's
      // parameter list exactly.
      return new LayoutAttachmentSkeletonBinding((FlexboxLayout) rootView, attachItemLay1, attachItemLay2, attachItemLay3, attachItemLay4, attachItemLay5, attachItemLay6, centerLay1, centerLay2, centerLay3, centerLay4, centerLay5, centerLay6, previewLay1, previewLay2, previewLay3, previewLay4, previewLay5, previewLay6, underline1, underline2, underline3, underline4, underline5, underline6);
    }
    // getResourceName converts the failing numeric ID into its package:type/entry name for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout lacks a view this binding requires; callers
    // never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
