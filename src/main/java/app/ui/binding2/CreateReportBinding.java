/*
 * Holds typed references to the views of the activity_create_report layout so callers can reach
 * them without repeated id lookups. inflate builds the view tree from that layout and hands its
 * root to bind. bind finds each required child by id in a fixed order, wraps the tech_lay include
 * in a ReportTechnicianFormBinding, and passes everything to the constructor. A caller either
 * inflates a fresh tree or binds one it already has, then keeps the returned instance and uses
 * getRoot() to reach the top view. If a required child is absent, bind throws rather than
 * returning a partial binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the constructor, so an instance reflects the one view tree
 * it was built from. Reaching a different tree means calling bind or inflate again.
 */
public final class CreateReportBinding implements ViewBinding {
  /**
   * The top LinearLayout of the tree. bind stores the same object here and in displayLayout, so
   * both fields refer to one view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addGarteLor;

  @NonNull
  public final FrameLayout bottomDivider;

  @NonNull
  public final FrameLayout bottomDivider2;

  @NonNull
  public final LinearLayout bottomLay;

  @NonNull
  public final ProgressBar compressLoading;

  @NonNull
  public final Toolbar createReportToolbar;

  @NonNull
  public final LinearLayout detailLay;

  /**
   * Not looked up by id, because bind casts the root itself into this field. For that reason it
   * can never be the view named in the missing-view exception.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ProgressBar formLoading;

  @NonNull
  public final TextView fullError;

  @NonNull
  public final LinearLayout garteLorCont;

  @NonNull
  public final FlexboxLayout garteLorFlex;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final NestedScrollView midLay;

  @NonNull
  public final LinearLayout middleLayout;

  @NonNull
  public final TextView modelError;

  @NonNull
  public final ImageButton modelIcon;

  @NonNull
  public final LinearLayout modelLay;

  @NonNull
  public final WebView modelPreview;

  @NonNull
  public final TextView modelText;

  @NonNull
  public final RelativeLayout newReportPage;

  @NonNull
  public final AppCompatButton primaryBtn;

  @NonNull
  public final ImageButton signIcon;

  @NonNull
  public final LinearLayout signLay;

  @NonNull
  public final TextView signText;

  @NonNull
  public final AppCompatButton skipForm;

  @NonNull
  public final ImageButton techIcon;

  /**
   * Holds a nested binding rather than a View. bind wraps the view found at R.id.tech_lay with
   * ReportTechnicianFormBinding.bind, so that include's children are reached through this object.
   */
  @NonNull
  public final ReportTechnicianFormBinding techLay;

  @NonNull
  public final TextView techText;

  @NonNull
  public final TextView templates;

  @NonNull
  public final RelativeLayout topLay;

  @NonNull
  public final LinearLayout topLayoutLay;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores the references as given, with no checks. Only bind ensures that every view was found in
   * the same tree, so code calling this directly has to pass views that belong together itself.
   */
  public CreateReportBinding(@NonNull LinearLayout rootView, @NonNull TextView addGarteLor,
      @NonNull FrameLayout bottomDivider, @NonNull FrameLayout bottomDivider2,
      @NonNull LinearLayout bottomLay, @NonNull ProgressBar compressLoading,
      @NonNull Toolbar createReportToolbar, @NonNull LinearLayout detailLay,
      @NonNull LinearLayout displayLayout, @NonNull ImageView dot1, @NonNull ImageView dot2,
      @NonNull ProgressBar formLoading, @NonNull TextView fullError,
      @NonNull LinearLayout garteLorCont, @NonNull FlexboxLayout garteLorFlex,
      @NonNull ProgressBar loading, @NonNull NestedScrollView midLay,
      @NonNull LinearLayout middleLayout, @NonNull TextView modelError,
      @NonNull ImageButton modelIcon, @NonNull LinearLayout modelLay,
      @NonNull WebView modelPreview, @NonNull TextView modelText,
      @NonNull RelativeLayout newReportPage, @NonNull AppCompatButton primaryBtn,
      @NonNull ImageButton signIcon, @NonNull LinearLayout signLay, @NonNull TextView signText,
      @NonNull AppCompatButton skipForm, @NonNull ImageButton techIcon,
      @NonNull ReportTechnicianFormBinding techLay, @NonNull TextView techText,
      @NonNull TextView templates, @NonNull RelativeLayout topLay,
      @NonNull LinearLayout topLayoutLay, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.addGarteLor = addGarteLor;
    this.bottomDivider = bottomDivider;
    this.bottomDivider2 = bottomDivider2;
    this.bottomLay = bottomLay;
    this.compressLoading = compressLoading;
    this.createReportToolbar = createReportToolbar;
    this.detailLay = detailLay;
    this.displayLayout = displayLayout;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.formLoading = formLoading;
    this.fullError = fullError;
    this.garteLorCont = garteLorCont;
    this.garteLorFlex = garteLorFlex;
    this.loading = loading;
    this.midLay = midLay;
    this.middleLayout = middleLayout;
    this.modelError = modelError;
    this.modelIcon = modelIcon;
    this.modelLay = modelLay;
    this.modelPreview = modelPreview;
    this.modelText = modelText;
    this.newReportPage = newReportPage;
    this.primaryBtn = primaryBtn;
    this.signIcon = signIcon;
    this.signLay = signLay;
    this.signText = signText;
    this.skipForm = skipForm;
    this.techIcon = techIcon;
    this.techLay = techLay;
    this.techText = techText;
    this.templates = templates;
    this.topLay = topLay;
    this.topLayoutLay = topLayoutLay;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  /**
   * Returns the LinearLayout that bind received, which is the same object as displayLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no ViewGroup to build layout parameters for the root, and
   * nothing is attached. The caller has to add getRoot() to a container itself.
   */
  @NonNull
  public static CreateReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, even when attachToParent is true. Passing
    // parent still lets it create matching LayoutParams for the root. Attaching by hand afterwards
    // keeps root as the inflated layout, whereas inflating with attach set to true would return
    // the parent instead.
    View root = inflater.inflate(R.layout.activity_create_report, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all 34 id lookups succeed; the root-derived displayLayout needs no
   * lookup. The lookups stop at the first absent id.
   */
  @NonNull
  public static CreateReportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // This is a labelled block. A failed lookup breaks out with id still holding the id just
    // tried, and control falls through to the throw after the block. Only the final return leaves
    // the block normally.
    missingId: {
      id = R.id.addGarteLor;
      // findChildViewById is generic, so the cast to the declared type happens on assignment. A
      // view that has this id but is of another class fails with ClassCastException, not with the
      // missing-view exception.
      TextView addGarteLor = ViewBindings.findChildViewById(rootView, id);
      if (addGarteLor == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      FrameLayout bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_divider_2;
      FrameLayout bottomDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider2 == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.compress_loading;
      ProgressBar compressLoading = ViewBindings.findChildViewById(rootView, id);
      if (compressLoading == null) {
        break missingId;
      }

      id = R.id.create_report_toolbar;
      Toolbar createReportToolbar = ViewBindings.findChildViewById(rootView, id);
      if (createReportToolbar == null) {
        break missingId;
      }

      id = R.id.detail_lay;
      LinearLayout detailLay = ViewBindings.findChildViewById(rootView, id);
      if (detailLay == null) {
        break missingId;
      }

      // There is no lookup here, because the root itself is the display layout. The cast means a
      // root that is not a LinearLayout fails with ClassCastException at this step, after the
      // first seven lookups have already passed.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.dot_1;
      ImageView dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      // Example: if dot_2 is absent, every lookup up to dot_1 succeeds, and the check below breaks
      // with id = R.id.dot_2. The message then ends with the resource name for dot_2 in
      // package:id/dot_2 form.
      id = R.id.dot_2;
      ImageView dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.form_loading;
      ProgressBar formLoading = ViewBindings.findChildViewById(rootView, id);
      if (formLoading == null) {
        break missingId;
      }

      id = R.id.full_error;
      TextView fullError = ViewBindings.findChildViewById(rootView, id);
      if (fullError == null) {
        break missingId;
      }

      id = R.id.garteLorCont;
      LinearLayout garteLorCont = ViewBindings.findChildViewById(rootView, id);
      if (garteLorCont == null) {
        break missingId;
      }

      id = R.id.garteLorFlex;
      FlexboxLayout garteLorFlex = ViewBindings.findChildViewById(rootView, id);
      if (garteLorFlex == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mid_lay;
      NestedScrollView midLay = ViewBindings.findChildViewById(rootView, id);
      if (midLay == null) {
        break missingId;
      }

      id = R.id.middleLayout;
      LinearLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.model_error;
      TextView modelError = ViewBindings.findChildViewById(rootView, id);
      if (modelError == null) {
        break missingId;
      }

      id = R.id.model_icon;
      ImageButton modelIcon = ViewBindings.findChildViewById(rootView, id);
      if (modelIcon == null) {
        break missingId;
      }

      id = R.id.model_lay;
      LinearLayout modelLay = ViewBindings.findChildViewById(rootView, id);
      if (modelLay == null) {
        break missingId;
      }

      id = R.id.model_preview;
      WebView modelPreview = ViewBindings.findChildViewById(rootView, id);
      if (modelPreview == null) {
        break missingId;
      }

      id = R.id.model_text;
      TextView modelText = ViewBindings.findChildViewById(rootView, id);
      if (modelText == null) {
        break missingId;
      }

      id = R.id.new_report_page;
      RelativeLayout newReportPage = ViewBindings.findChildViewById(rootView, id);
      if (newReportPage == null) {
        break missingId;
      }

      id = R.id.primary_btn;
      AppCompatButton primaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (primaryBtn == null) {
        break missingId;
      }

      id = R.id.sign_icon;
      ImageButton signIcon = ViewBindings.findChildViewById(rootView, id);
      if (signIcon == null) {
        break missingId;
      }

      id = R.id.sign_lay;
      LinearLayout signLay = ViewBindings.findChildViewById(rootView, id);
      if (signLay == null) {
        break missingId;
      }

      id = R.id.sign_text;
      TextView signText = ViewBindings.findChildViewById(rootView, id);
      if (signText == null) {
        break missingId;
      }

      id = R.id.skip_form;
      AppCompatButton skipForm = ViewBindings.findChildViewById(rootView, id);
      if (skipForm == null) {
        break missingId;
      }

      id = R.id.tech_icon;
      ImageButton techIcon = ViewBindings.findChildViewById(rootView, id);
      if (techIcon == null) {
        break missingId;
      }

      id = R.id.tech_lay;
      // Fetched as a plain View, since only its presence matters here. The typed wrapper is built
      // from it on the next step.
      View techLay = ViewBindings.findChildViewById(rootView, id);
      if (techLay == null) {
        break missingId;
      }
      // Runs before the remaining lookups. So whatever ReportTechnicianFormBinding.bind does with
      // this view happens even if a later id, such as tech_text, turns out to be missing.
      ReportTechnicianFormBinding binding_techLay = ReportTechnicianFormBinding.bind(techLay);

      id = R.id.tech_text;
      TextView techText = ViewBindings.findChildViewById(rootView, id);
      if (techText == null) {
        break missingId;
      }

      id = R.id.templates;
      TextView templates = ViewBindings.findChildViewById(rootView, id);
      if (templates == null) {
        break missingId;
      }

      id = R.id.top_lay;
      RelativeLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.top_layout_lay;
      LinearLayout topLayoutLay = ViewBindings.findChildViewById(rootView, id);
      if (topLayoutLay == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as displayLayout.
      return new CreateReportBinding((LinearLayout) rootView, addGarteLor, bottomDivider,
          bottomDivider2, bottomLay, compressLoading, createReportToolbar, detailLay, displayLayout,
          dot1, dot2, formLoading, fullError, garteLorCont, garteLorFlex, loading, midLay,
          middleLayout, modelError, modelIcon, modelLay, modelPreview, modelText, newReportPage,
          primaryBtn, signIcon, signLay, signText, skipForm, techIcon, binding_techLay, techText,
          templates, topLay, topLayoutLay, viewStatusBarSpacer);
    }
    // Resources.getResourceName turns the numeric id into its package:type/name form, so the
    // message names the view. It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of building an instance with a null field, keeps every @NonNull field
    // backed by a real view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
