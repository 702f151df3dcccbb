/*
 * Binds the logs layout: a ConstraintLayout root holding one IMTextView, logsContent. Both inflate
 * paths return a binding over the freshly inflated root. bind fails fast with a
 * NullPointerException naming logsContent's resource if that view is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

public final class LogsActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IMTextView logsContent;

  public LogsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull IMTextView logsContent) {
    this.rootView = rootView;
    this.logsContent = logsContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height attributes are not applied at
    // inflation. The three-argument form with a parent applies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so the failure path can name the view that was searched for.
      id = R.id.logsContent;
      IMTextView logsContent = ViewBindings.findChildViewById(rootView, id);
      if (logsContent == null) {
        break missingId;
      }

      return new LogsActivityBinding((ConstraintLayout) rootView, logsContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
