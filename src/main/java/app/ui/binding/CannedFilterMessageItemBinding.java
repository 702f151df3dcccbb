/*
 * Turns the item_cannedfiltermessage layout into one object holding its root FrameLayout, a
 * preview ImageView and three IMTextView fields. Callers either inflate the layout through an
 * inflate overload, which always ends in bind, or pass an already inflated view straight to bind.
 * bind looks up every required id under the root and throws if any is absent, so a returned
 * binding always holds all four child views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * view mapping
 * <FrameLayout>                   (root)
 *  <ImageView/>   R.id.itemPreviewIcon
 *  <TextView/>    R.id.subject
 *  <TextView/>    R.id.summary
 *  <TextView/>    R.id.tagId
 * </FrameLayout>
 *
 */
public final class CannedFilterMessageItemBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;

  @NonNull public final ImageView itemPreviewIcon;

  @NonNull public final IMTextView subject;

  @NonNull public final IMTextView summary;

  @NonNull public final IMTextView tagId;

  public CannedFilterMessageItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView itemPreviewIcon, @NonNull IMTextView subject,
      @NonNull IMTextView summary, @NonNull IMTextView tagId) {
    this.rootView = rootView;
    this.itemPreviewIcon = itemPreviewIcon;
    this.subject = subject;
    this.summary = summary;
    this.tagId = tagId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CannedFilterMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannedFilterMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false so it returns the inflated root itself rather than the
    // parent; the parent still supplies layout params, and attaching is done by hand below.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_cannedfiltermessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannedFilterMessageItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view and
    // later views go unchecked. A view found under an id but of another class fails its cast with
    // ClassCastException instead.
    missingId: {
      id = R.id.itemPreviewIcon;
      ImageView itemPreviewIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemPreviewIcon == null) {
        break missingId;
      }

      id = R.id.subject;
      IMTextView subject = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.summary;
      IMTextView summary = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.tagId;
      IMTextView tagId = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (tagId == null) {
        break missingId;
      }

      return new CannedFilterMessageItemBinding((FrameLayout) rootView, itemPreviewIcon, subject, summary, tagId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
