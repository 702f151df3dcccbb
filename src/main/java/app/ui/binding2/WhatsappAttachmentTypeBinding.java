/*
 * Binds a layout whose root is a LinearLayout holding a startIcon ImageView, a title TextView and
 * an endIcon ImageButton. inflate builds the tree and calls bind, which looks up the three
 * children by id. bind also stores the root a second time as card, so card and rootView refer to
 * the same view. A missing child ends bind with a NullPointerException naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WhatsappAttachmentTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView; bind fills it from the root, not through an id lookup.
   */
  @NonNull
  public final LinearLayout card;

  @NonNull
  public final ImageButton endIcon;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final TextView title;

  /**
   * The parameter is named cardView but is stored in card; bind passes the root itself for it.
   */
  public WhatsappAttachmentTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardView, @NonNull ImageButton endIcon, @NonNull ImageView startIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.card = cardView;
    this.endIcon = endIcon;
    this.startIcon = startIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsappAttachmentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatsappAttachmentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the code below; attachToParent true with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.item_whatsapp_attachment_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsappAttachmentTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Runs before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // first. No break comes before id is first assigned, so Java sees id as set once control
      // leaves the block.
      LinearLayout card = (LinearLayout) rootView;

      id = R.id.end_icon;
      // Order is end_icon, start_icon, title; if end_icon and title are both missing, the message
      // names end_icon.
      ImageButton endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.start_icon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and card get the same cast root.
      return new WhatsappAttachmentTypeBinding((LinearLayout) rootView, card, endIcon, startIcon,
          title);
    }
    // id names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
