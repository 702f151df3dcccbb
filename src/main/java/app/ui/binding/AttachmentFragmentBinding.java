package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import kc.ViewBinding;
import kc.ViewBindings;

/**
 * Binds R.layout.fragment_attachment. This is a LinearLayout root with a file icon, name, size and
 * an open control, all required.
 */
public final class AttachmentFragmentBinding implements ViewBinding {
  @j.NonNull
  public final LinearLayout rootView;

  @j.NonNull
  public final ImageView fileIcon;

  @j.NonNull
  public final IMTextView fileNameText;

  @j.NonNull
  public final IMTextView fileSize;

  @j.NonNull
  public final IMTextView openButton;

  public AttachmentFragmentBinding(@j.NonNull LinearLayout rootView,
      @j.NonNull ImageView fileIcon, @j.NonNull IMTextView fileNameText,
      @j.NonNull IMTextView fileSize, @j.NonNull IMTextView openButton) {
    this.rootView = rootView;
    this.fileIcon = fileIcon;
    this.fileNameText = fileNameText;
    this.fileSize = fileSize;
    this.openButton = openButton;
  }

  @Override
  @j.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @j.NonNull
  public static AttachmentFragmentBinding bind(@j.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fileIcon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.fileNameText;
      IMTextView fileNameText = ViewBindings.findChildViewById(rootView, id);
      if (fileNameText == null) {
        break missingId;
      }

      id = R.id.fileSize;
      IMTextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      // openButton is an IMTextView, not a Button. Code that treats it as a Button widget would
      // fail the cast.
      id = R.id.openButton;
      IMTextView openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      return new AttachmentFragmentBinding((LinearLayout) rootView, fileIcon, fileNameText,
          fileSize, openButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @j.NonNull
  public static AttachmentFragmentBinding inflate(@j.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.NonNull
  public static AttachmentFragmentBinding inflate(@j.NonNull LayoutInflater inflater,
      @j.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params, and attaching is done separately. A
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
