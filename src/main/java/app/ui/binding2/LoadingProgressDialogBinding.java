package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds loading_progress_dialog, a RelativeLayout root holding a progress bar and a message text.
 * Both are required.
 */
public final class LoadingProgressDialogBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final ProgressBar loading;

  @o0_2
  public final TextView loadingMsg;

  public LoadingProgressDialogBinding(@o0_2 RelativeLayout rootView,
      @o0_2 ProgressBar loading, @o0_2 TextView loadingMsg) {
    this.rootView = rootView;
    this.loading = loading;
    this.loadingMsg = loadingMsg;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static LoadingProgressDialogBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static LoadingProgressDialogBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. With attachToParent true the parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.loading_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static LoadingProgressDialogBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.loading;
      ProgressBar loading = (ProgressBar) b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_msg;
      TextView loadingMsg = (TextView) b_2.a(rootView, id);
      if (loadingMsg == null) {
        break missingId;
      }

      // Both views were found. The root cast throws ClassCastException if the layout's root is not
      // a RelativeLayout.
      return new LoadingProgressDialogBinding((RelativeLayout) rootView, loading, loadingMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
