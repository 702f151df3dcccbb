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
 * Holds one reference per view of fragment_create_report, plus the binding for the included
 * tech_lay layout. Instances built by inflate or bind never have a null field.
 */
public final class CreateReportBinding2 implements kc.a_2 {
  @j.o0_2
  public final LinearLayout rootView;

  @j.o0_2
  public final TextView addGarteLor;

  @j.o0_2
  public final FrameLayout bottomDivider;

  @j.o0_2
  public final FrameLayout bottomDivider2;

  @j.o0_2
  public final LinearLayout bottomLay;

  @j.o0_2
  public final ProgressBar compressLoading;

  @j.o0_2
  public final Toolbar createReportToolbar;

  @j.o0_2
  public final LinearLayout detailLay;

  @j.o0_2
  public final LinearLayout displayLayout;

  @j.o0_2
  public final ImageView dot1;

  @j.o0_2
  public final ImageView dot2;

  @j.o0_2
  public final ProgressBar formLoading;

  @j.o0_2
  public final TextView fullError;

  @j.o0_2
  public final LinearLayout garteLorCont;

  @j.o0_2
  public final FlexboxLayout garteLorFlex;

  @j.o0_2
  public final ProgressBar loading;

  @j.o0_2
  public final NestedScrollView midLay;

  @j.o0_2
  public final LinearLayout middleLayout;

  @j.o0_2
  public final TextView modelError;

  @j.o0_2
  public final ImageButton modelIcon;

  @j.o0_2
  public final LinearLayout modelLay;

  @j.o0_2
  public final WebView modelPreview;

  @j.o0_2
  public final TextView modelText;

  @j.o0_2
  public final CoordinatorLayout newReportPage;

  @j.o0_2
  public final androidx.appcompat.widget.AppCompatButton primaryBtn;

  @j.o0_2
  public final RelativeLayout reportPage;

  @j.o0_2
  public final ImageButton signIcon;

  @j.o0_2
  public final LinearLayout signLay;

  @j.o0_2
  public final TextView signText;

  @j.o0_2
  public final androidx.appcompat.widget.AppCompatButton skipForm;

  @j.o0_2
  public final ImageButton techIcon;

  @j.o0_2
  public final ReportTechnicianFormBinding techLay;

  @j.o0_2
  public final TextView techText;

  @j.o0_2
  public final TextView templates;

  @j.o0_2
  public final RelativeLayout topLay;

  @j.o0_2
  public final LinearLayout topLayoutLay;

  @j.o0_2
  public final View viewStatusBarSpacer;

  /**
   * The constructor only assigns its arguments and checks nothing. Nulls passed here stay in the
   * fields, so callers other than bind must supply every view themselves.
   */
  public CreateReportBinding2(@j.o0_2 LinearLayout rootView,
      @j.o0_2 TextView addGarteLor, @j.o0_2 FrameLayout bottomDivider,
      @j.o0_2 FrameLayout bottomDivider2, @j.o0_2 LinearLayout bottomLay,
      @j.o0_2 ProgressBar compressLoading, @j.o0_2 Toolbar createReportToolbar,
      @j.o0_2 LinearLayout detailLay, @j.o0_2 LinearLayout displayLayout,
      @j.o0_2 ImageView dot1, @j.o0_2 ImageView dot2, @j.o0_2 ProgressBar formLoading,
      @j.o0_2 TextView fullError, @j.o0_2 LinearLayout garteLorCont,
      @j.o0_2 FlexboxLayout garteLorFlex, @j.o0_2 ProgressBar loading,
      @j.o0_2 NestedScrollView midLay, @j.o0_2 LinearLayout middleLayout,
      @j.o0_2 TextView modelError, @j.o0_2 ImageButton modelIcon,
      @j.o0_2 LinearLayout modelLay, @j.o0_2 WebView modelPreview,
      @j.o0_2 TextView modelText, @j.o0_2 CoordinatorLayout newReportPage,
      @j.o0_2 androidx.appcompat.widget.AppCompatButton primaryBtn,
      @j.o0_2 RelativeLayout reportPage, @j.o0_2 ImageButton signIcon,
      @j.o0_2 LinearLayout signLay, @j.o0_2 TextView signText,
      @j.o0_2 androidx.appcompat.widget.AppCompatButton skipForm,
      @j.o0_2 ImageButton techIcon, @j.o0_2 ReportTechnicianFormBinding techLay,
      @j.o0_2 TextView techText, @j.o0_2 TextView templates,
      @j.o0_2 RelativeLayout topLay, @j.o0_2 LinearLayout topLayoutLay,
      @j.o0_2 View viewStatusBarSpacer) {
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
  @j.o0_2
  public LinearLayout getRoot() {
    // This is the LinearLayout given to bind, which is the same object as displayLayout.
    return rootView;
  }

  @j.o0_2
  public static CreateReportBinding2 inflate(@j.o0_2 LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes in the XML have nothing to resolve against,
    // and the view is never attached.
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static CreateReportBinding2 inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when a parent is given. This lets the
    // parent's LayoutParams apply to the root without adding it, and addView below then attaches
    // it at most once.
    View root = inflater.inflate(R.layout.fragment_create_report, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static CreateReportBinding2 bind(@j.o0_2 View rootView) {
    // id is declared outside the labeled block so that it still holds the last id tried after a
    // break. The error message below reads it.
    int id;
    // Each lookup sets id before checking its result, and the first null ends the block. Only the
    // first missing view, in this order, is ever reported, even if several are absent.
    missingId: {
      id = R.id.addGarteLor;
      TextView addGarteLor = kc.b_2.a(rootView, id);
      if (addGarteLor == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      FrameLayout bottomDivider = kc.b_2.a(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_divider_2;
      FrameLayout bottomDivider2 = kc.b_2.a(rootView, id);
      if (bottomDivider2 == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = kc.b_2.a(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.compress_loading;
      ProgressBar compressLoading = kc.b_2.a(rootView, id);
      if (compressLoading == null) {
        break missingId;
      }

      id = R.id.create_report_toolbar;
      Toolbar createReportToolbar = kc.b_2.a(rootView, id);
      if (createReportToolbar == null) {
        break missingId;
      }

      id = R.id.detail_lay;
      LinearLayout detailLay = kc.b_2.a(rootView, id);
      if (detailLay == null) {
        break missingId;
      }

      // The root view itself is the display layout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      // displayLayout comes from the cast above, not from an id lookup. If rootView is not a
      // LinearLayout, binding fails with ClassCastException before any further checks.
      id = R.id.dot_1;
      ImageView dot1 = kc.b_2.a(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot_2;
      ImageView dot2 = kc.b_2.a(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.form_loading;
      ProgressBar formLoading = kc.b_2.a(rootView, id);
      if (formLoading == null) {
        break missingId;
      }

      id = R.id.full_error;
      TextView fullError = kc.b_2.a(rootView, id);
      if (fullError == null) {
        break missingId;
      }

      id = R.id.garteLorCont;
      LinearLayout garteLorCont = kc.b_2.a(rootView, id);
      if (garteLorCont == null) {
        break missingId;
      }

      id = R.id.garteLorFlex;
      FlexboxLayout garteLorFlex = kc.b_2.a(rootView, id);
      if (garteLorFlex == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = kc.b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mid_lay;
      NestedScrollView midLay = kc.b_2.a(rootView, id);
      if (midLay == null) {
        break missingId;
      }

      id = R.id.middleLayout;
      LinearLayout middleLayout = kc.b_2.a(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.model_error;
      TextView modelError = kc.b_2.a(rootView, id);
      if (modelError == null) {
        break missingId;
      }

      id = R.id.model_icon;
      ImageButton modelIcon = kc.b_2.a(rootView, id);
      if (modelIcon == null) {
        break missingId;
      }

      id = R.id.model_lay;
      LinearLayout modelLay = kc.b_2.a(rootView, id);
      if (modelLay == null) {
        break missingId;
      }

      id = R.id.model_preview;
      WebView modelPreview = kc.b_2.a(rootView, id);
      if (modelPreview == null) {
        break missingId;
      }

      id = R.id.model_text;
      TextView modelText = kc.b_2.a(rootView, id);
      if (modelText == null) {
        break missingId;
      }

      id = R.id.new_report_page;
      CoordinatorLayout newReportPage = kc.b_2.a(rootView, id);
      if (newReportPage == null) {
        break missingId;
      }

      id = R.id.primary_btn;
      androidx.appcompat.widget.AppCompatButton primaryBtn = kc.b_2.a(rootView, id);
      if (primaryBtn == null) {
        break missingId;
      }

      id = R.id.report_page;
      RelativeLayout reportPage = kc.b_2.a(rootView, id);
      if (reportPage == null) {
        break missingId;
      }

      id = R.id.sign_icon;
      ImageButton signIcon = kc.b_2.a(rootView, id);
      if (signIcon == null) {
        break missingId;
      }

      id = R.id.sign_lay;
      LinearLayout signLay = kc.b_2.a(rootView, id);
      if (signLay == null) {
        break missingId;
      }

      id = R.id.sign_text;
      TextView signText = kc.b_2.a(rootView, id);
      if (signText == null) {
        break missingId;
      }

      id = R.id.skip_form;
      androidx.appcompat.widget.AppCompatButton skipForm = kc.b_2.a(rootView, id);
      if (skipForm == null) {
        break missingId;
      }

      id = R.id.tech_icon;
      ImageButton techIcon = kc.b_2.a(rootView, id);
      if (techIcon == null) {
        break missingId;
      }

      // This is an included layout. It is fetched as a plain View and then wrapped, so the techLay
      // field holds a ReportTechnicianFormBinding rather than the view itself.
      id = R.id.tech_lay;
      View techLay = kc.b_2.a(rootView, id);
      if (techLay == null) {
        break missingId;
      }
      ReportTechnicianFormBinding binding_techLay = ReportTechnicianFormBinding.a(techLay);

      id = R.id.tech_text;
      TextView techText = kc.b_2.a(rootView, id);
      if (techText == null) {
        break missingId;
      }

      id = R.id.templates;
      TextView templates = kc.b_2.a(rootView, id);
      if (templates == null) {
        break missingId;
      }

      id = R.id.top_lay;
      RelativeLayout topLay = kc.b_2.a(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.top_layout_lay;
      LinearLayout topLayoutLay = kc.b_2.a(rootView, id);
      if (topLayoutLay == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = kc.b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // rootView is cast again here and is the same object as displayLayout, so getRoot() and
      // displayLayout refer to one view. Reaching this line means every looked-up reference is
      // non-null.
      return new CreateReportBinding2((LinearLayout) rootView, addGarteLor, bottomDivider,
          bottomDivider2, bottomLay, compressLoading, createReportToolbar, detailLay,
          displayLayout, dot1, dot2, formLoading, fullError, garteLorCont, garteLorFlex, loading,
          midLay, middleLayout, modelError, modelIcon, modelLay, modelPreview, modelText,
          newReportPage, primaryBtn, reportPage, signIcon, signLay, signText, skipForm, techIcon,
          binding_techLay, techText, templates, topLay, topLayoutLay, viewStatusBarSpacer);
    }
    // Reached only through a break, so id is the one whose lookup returned null. getResourceName
    // gives the full "package:type/entry" form of the name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException naming the resource, not as a null
    // field in a returned binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
