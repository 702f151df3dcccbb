package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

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
public final class CannedFilterMessageItemBinding implements a_2 {
  @o0_2 public final FrameLayout rootView;

  @o0_2 public final ImageView itemPreviewIcon;

  @o0_2 public final IMTextView subject;

  @o0_2 public final IMTextView summary;

  @o0_2 public final IMTextView tagId;

  public CannedFilterMessageItemBinding(@o0_2 FrameLayout rootView,
      @o0_2 ImageView itemPreviewIcon, @o0_2 IMTextView subject,
      @o0_2 IMTextView summary, @o0_2 IMTextView tagId) {
    this.rootView = rootView;
    this.itemPreviewIcon = itemPreviewIcon;
    this.subject = subject;
    this.summary = summary;
    this.tagId = tagId;
  }

  @Override
  @o0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static CannedFilterMessageItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static CannedFilterMessageItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false applies the parent's layout params. The returned root is
    // always the inflated view, not the parent.
    View root = inflater.inflate(R.layout.item_cannedfiltermessage, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static CannedFilterMessageItemBinding bind(@o0_2 View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // The four lookups run in field order, so the exception names the first missing id:
    // itemPreviewIcon, then subject, summary, tagId.
    missingId: {
      id = R.id.itemPreviewIcon;
      ImageView itemPreviewIcon = (ImageView) b_2.a(rootView, id);
      if (itemPreviewIcon == null) {
        break missingId;
      }

      id = R.id.subject;
      // A view under this id that is not an IMTextView fails this cast with ClassCastException
      // instead of breaking out. The same applies to summary and tagId.
      IMTextView subject = (IMTextView) b_2.a(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.summary;
      IMTextView summary = (IMTextView) b_2.a(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.tagId;
      IMTextView tagId = (IMTextView) b_2.a(rootView, id);
      if (tagId == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a FrameLayout.
      return new CannedFilterMessageItemBinding((FrameLayout) rootView, itemPreviewIcon, subject, summary, tagId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
