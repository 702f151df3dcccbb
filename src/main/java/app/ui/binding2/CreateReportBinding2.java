/*
 * Binds the views of the create-report layout to typed final fields, so callers reach each widget
 * without their own lookups. A caller gets an instance in one of two ways: inflate builds
 * R.layout.fragment_create_report and hands its root to bind, or bind is called directly on a root
 * that is already inflated. bind looks up each required child by ID in a fixed order and stops at
 * the first one that is absent, throwing with that ID's resource name. The constructor then only
 * stores the references it is given. The tech_lay child is wrapped in its own
 * ReportTechnicianFormBinding, and apart from these references the object keeps no other state.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.platform.fsm.R;

/**
 * Implementing ViewBinding lets code that handles any binding type reach the top view through
 * getRoot without knowing this class's fields.
 */
public final class CreateReportBinding2 implements androidx.viewbinding.ViewBinding {
  /**
   * The top of the inflated tree must be a LinearLayout because bind casts it to one, and
   * displayLayout refers to this same object.
   */
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final TextView addGarteLor;

  @androidx.annotation.NonNull
  public final FrameLayout bottomDivider;

  @androidx.annotation.NonNull
  public final FrameLayout bottomDivider2;

  @androidx.annotation.NonNull
  public final LinearLayout bottomLay;

  @androidx.annotation.NonNull
  public final ProgressBar compressLoading;

  @androidx.annotation.NonNull
  public final Toolbar createReportToolbar;

  @androidx.annotation.NonNull
  public final LinearLayout detailLay;

  /**
   * This view is never looked up by ID, because bind sets it to the root itself, so it and
   * rootView are the same view whenever the binding comes from bind.
   */
  @androidx.annotation.NonNull
  public final LinearLayout displayLayout;

  @androidx.annotation.NonNull
  public final ImageView dot1;

  @androidx.annotation.NonNull
  public final ImageView dot2;

  @androidx.annotation.NonNull
  public final ProgressBar formLoading;

  @androidx.annotation.NonNull
  public final TextView fullError;

  @androidx.annotation.NonNull
  public final LinearLayout garteLorCont;

  @androidx.annotation.NonNull
  public final FlexboxLayout garteLorFlex;

  @androidx.annotation.NonNull
  public final ProgressBar loading;

  @androidx.annotation.NonNull
  public final NestedScrollView midLay;

  @androidx.annotation.NonNull
  public final LinearLayout middleLayout;

  @androidx.annotation.NonNull
  public final TextView modelError;

  @androidx.annotation.NonNull
  public final ImageButton modelIcon;

  @androidx.annotation.NonNull
  public final LinearLayout modelLay;

  @androidx.annotation.NonNull
  public final WebView modelPreview;

  @androidx.annotation.NonNull
  public final TextView modelText;

  @androidx.annotation.NonNull
  public final CoordinatorLayout newReportPage;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatButton primaryBtn;

  @androidx.annotation.NonNull
  public final RelativeLayout reportPage;

  @androidx.annotation.NonNull
  public final ImageButton signIcon;

  @androidx.annotation.NonNull
  public final LinearLayout signLay;

  @androidx.annotation.NonNull
  public final TextView signText;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatButton skipForm;

  @androidx.annotation.NonNull
  public final ImageButton techIcon;

  /**
   * This field holds a nested binding, not a view; the tech_lay view found under the root is
   * reachable through that binding's own getRoot.
   */
  @androidx.annotation.NonNull
  public final ReportTechnicianFormBinding techLay;

  @androidx.annotation.NonNull
  public final TextView techText;

  @androidx.annotation.NonNull
  public final TextView templates;

  @androidx.annotation.NonNull
  public final RelativeLayout topLay;

  @androidx.annotation.NonNull
  public final LinearLayout topLayoutLay;

  /**
   * The field is typed only as View, so the element under view_status_bar_spacer may be any widget
   * class without causing a cast failure during bind.
   */
  @androidx.annotation.NonNull
  public final View viewStatusBarSpacer;

  /**
   * The constructor does no lookups or checks of its own and stores each argument as given; bind
   * is the path that ensures each argument was actually found in the tree.
   */
  public CreateReportBinding2(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull TextView addGarteLor, @androidx.annotation.NonNull FrameLayout bottomDivider,
      @androidx.annotation.NonNull FrameLayout bottomDivider2, @androidx.annotation.NonNull LinearLayout bottomLay,
      @androidx.annotation.NonNull ProgressBar compressLoading, @androidx.annotation.NonNull Toolbar createReportToolbar,
      @androidx.annotation.NonNull LinearLayout detailLay, @androidx.annotation.NonNull LinearLayout displayLayout,
      @androidx.annotation.NonNull ImageView dot1, @androidx.annotation.NonNull ImageView dot2, @androidx.annotation.NonNull ProgressBar formLoading,
      @androidx.annotation.NonNull TextView fullError, @androidx.annotation.NonNull LinearLayout garteLorCont,
      @androidx.annotation.NonNull FlexboxLayout garteLorFlex, @androidx.annotation.NonNull ProgressBar loading,
      @androidx.annotation.NonNull NestedScrollView midLay, @androidx.annotation.NonNull LinearLayout middleLayout,
      @androidx.annotation.NonNull TextView modelError, @androidx.annotation.NonNull ImageButton modelIcon,
      @androidx.annotation.NonNull LinearLayout modelLay, @androidx.annotation.NonNull WebView modelPreview,
      @androidx.annotation.NonNull TextView modelText, @androidx.annotation.NonNull CoordinatorLayout newReportPage,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatButton primaryBtn,
      @androidx.annotation.NonNull RelativeLayout reportPage, @androidx.annotation.NonNull ImageButton signIcon,
      @androidx.annotation.NonNull LinearLayout signLay, @androidx.annotation.NonNull TextView signText,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatButton skipForm,
      @androidx.annotation.NonNull ImageButton techIcon, @androidx.annotation.NonNull ReportTechnicianFormBinding techLay,
      @androidx.annotation.NonNull TextView techText, @androidx.annotation.NonNull TextView templates,
      @androidx.annotation.NonNull RelativeLayout topLay, @androidx.annotation.NonNull LinearLayout topLayoutLay,
      @androidx.annotation.NonNull View viewStatusBarSpacer) {
    // Each assignment copies one argument into the field of the same name, and no field depends on
    // another, so the order of these lines has no effect.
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
    this.reportPage = reportPage;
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

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, which is the view a host attaches to its window or parent
    // container.
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CreateReportBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Passing a null parent and false inflates the layout without a parent's layout params and
    // leaves it detached, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CreateReportBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. With true, LayoutInflater returns
    // the parent rather than the layout's own root, and bind needs that root. A non-null parent
    // still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_create_report, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional addView, so the returned object refers to the same views
    // that now sit in the parent.
    return bind(root);
  }

  /**
   * Resolves every required child of rootView, wraps the included tech_lay layout in its own
   * binding, and returns a fully populated instance. The only other outcome is an exception that
   * names the first ID not found.
   */
  @androidx.annotation.NonNull
  public static CreateReportBinding2 bind(@androidx.annotation.NonNull View rootView) {
    // id always holds the most recently requested ID, so after a break the code below the block
    // knows which lookup failed.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, and only a
    // complete pass reaches the return inside it. For example, if both dot_1 and loading are
    // absent, the break at dot_1 fires first, so the exception names dot_1, not loading.
    missingId: {
      id = R.id.addGarteLor;
      // findChildViewById searches beneath the root and returns null when no descendant has the
      // ID. Its generic result is cast to the variable's type, so a view with the right ID but a
      // different class fails with ClassCastException rather than the missing-ID exception.
      TextView addGarteLor = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addGarteLor == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      FrameLayout bottomDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_divider_2;
      FrameLayout bottomDivider2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider2 == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.compress_loading;
      ProgressBar compressLoading = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (compressLoading == null) {
        break missingId;
      }

      id = R.id.create_report_toolbar;
      Toolbar createReportToolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (createReportToolbar == null) {
        break missingId;
      }

      id = R.id.detail_lay;
      LinearLayout detailLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (detailLay == null) {
        break missingId;
      }

      // The root view itself is the display layout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      // id is not reassigned for displayLayout, because the root cannot be missing, so any later
      // break reports the ID set at the most recent lookup such as this one.
      id = R.id.dot_1;
      ImageView dot1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot_2;
      ImageView dot2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.form_loading;
      ProgressBar formLoading = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (formLoading == null) {
        break missingId;
      }

      id = R.id.full_error;
      TextView fullError = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fullError == null) {
        break missingId;
      }

      id = R.id.garteLorCont;
      LinearLayout garteLorCont = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (garteLorCont == null) {
        break missingId;
      }

      id = R.id.garteLorFlex;
      FlexboxLayout garteLorFlex = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (garteLorFlex == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mid_lay;
      NestedScrollView midLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (midLay == null) {
        break missingId;
      }

      id = R.id.middleLayout;
      LinearLayout middleLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.model_error;
      TextView modelError = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (modelError == null) {
        break missingId;
      }

      id = R.id.model_icon;
      ImageButton modelIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (modelIcon == null) {
        break missingId;
      }

      id = R.id.model_lay;
      LinearLayout modelLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (modelLay == null) {
        break missingId;
      }

      id = R.id.model_preview;
      WebView modelPreview = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (modelPreview == null) {
        break missingId;
      }

      id = R.id.model_text;
      TextView modelText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (modelText == null) {
        break missingId;
      }

      id = R.id.new_report_page;
      CoordinatorLayout newReportPage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (newReportPage == null) {
        break missingId;
      }

      id = R.id.primary_btn;
      androidx.appcompat.widget.AppCompatButton primaryBtn = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (primaryBtn == null) {
        break missingId;
      }

      id = R.id.report_page;
      RelativeLayout reportPage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (reportPage == null) {
        break missingId;
      }

      id = R.id.sign_icon;
      ImageButton signIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (signIcon == null) {
        break missingId;
      }

      id = R.id.sign_lay;
      LinearLayout signLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (signLay == null) {
        break missingId;
      }

      id = R.id.sign_text;
      TextView signText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (signText == null) {
        break missingId;
      }

      id = R.id.skip_form;
      androidx.appcompat.widget.AppCompatButton skipForm = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (skipForm == null) {
        break missingId;
      }

      id = R.id.tech_icon;
      ImageButton techIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (techIcon == null) {
        break missingId;
      }

      id = R.id.tech_lay;
      // tech_lay is fetched as a plain View because it serves as the root handed to
      // ReportTechnicianFormBinding, which binds the views inside it.
      View techLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (techLay == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind is not caught here and reaches the caller of this
      // bind unchanged.
      ReportTechnicianFormBinding binding_techLay = ReportTechnicianFormBinding.bind(techLay);

      id = R.id.tech_text;
      TextView techText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (techText == null) {
        break missingId;
      }

      id = R.id.templates;
      TextView templates = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (templates == null) {
        break missingId;
      }

      id = R.id.top_lay;
      RelativeLayout topLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.top_layout_lay;
      LinearLayout topLayoutLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topLayoutLay == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // This is the last lookup, so passing its null check means every required ID in this layout
      // was found.
      View viewStatusBarSpacer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeds. The root is cast to LinearLayout
      // again and passed alongside displayLayout, so both constructor arguments are the same
      // object.
      return new CreateReportBinding2((LinearLayout) rootView, addGarteLor, bottomDivider,
          bottomDivider2, bottomLay, compressLoading, createReportToolbar, detailLay,
          displayLayout, dot1, dot2, formLoading, fullError, garteLorCont, garteLorFlex, loading,
          midLay, middleLayout, modelError, modelIcon, modelLay, modelPreview, modelText,
          newReportPage, primaryBtn, reportPage, signIcon, signLay, signText, skipForm, techIcon,
          binding_techLay, techText, templates, topLay, topLayoutLay, viewStatusBarSpacer);
    }
    // This line runs only after a break. getResourceName turns the numeric ID back into its full
    // resource name of the form package:id/entry, which for a failed sign_text lookup ends in
    // id/sign_text.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException carrying that name, so the caller sees which
    // required view the given root lacked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
