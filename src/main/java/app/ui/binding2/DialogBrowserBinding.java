/*
 * Binds an inflated browser dialog layout: a toolbar with title, a progress bar, a status-bar
 * spacer and a web view inside a frame. The inflate overloads inflate that layout and route its
 * root through bind. bind returns the binding only when every required child exists and otherwise
 * throws with the missing ID's resource name. Fields are final and set once by the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * <p>ViewBinding implementation for {@code R.layout.dialog_browser}.</p>
 */
public final class DialogBrowserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout object as rootView, because bind assigns it from the root by
   * cast rather than by lookup.
   */
  @NonNull
  public final LinearLayout browserRoot;

  @NonNull
  public final FrameLayout mainLay;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final WebView webView;

  public DialogBrowserBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout browserRoot,
      @NonNull FrameLayout mainLay, @NonNull ProgressBar progress, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull View viewStatusBarSpacer, @NonNull WebView webView) {
    this.rootView = rootView;
    this.browserRoot = browserRoot;
    this.mainLay = mainLay;
    this.progress = progress;
    this.title = title;
    this.toolbar = toolbar;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the layout's root rather than the parent,
    // which is the view bind expects.
    View root = inflater.inflate(R.layout.dialog_browser, parent, false);
    // Requires a non-null parent when true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBrowserBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // before any ID is checked.
      LinearLayout browserRoot = (LinearLayout) rootView;

      // From here on, each break leaves id set to the child that was not found.
      id = R.id.main_lay;
      FrameLayout mainLay = ViewBindings.findChildViewById(rootView, id);
      if (mainLay == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new DialogBrowserBinding((LinearLayout) rootView, browserRoot, mainLay, progress,
          title, toolbar, viewStatusBarSpacer, webView);
    }
    // If, say, the toolbar is absent, main_lay, progress and title pass, and id is R.id.toolbar
    // when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
