/*
 * Binds the main toolbar layout: a Toolbar root holding ten child views, among them two rounded
 * images, several title text views, a title container, an info button and a status filter icon.
 * Both inflate overloads build the tree and pass its root to bind, which looks up each child by id
 * in declaration order and throws a NullPointerException naming the first id not found. The final
 * fields then give callers typed access to each view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;

public final class ToolbarLayoutBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final RoundedImageView assigneeImage;

  /**
   * A plain TextView, unlike the other title fields, which are IMTextView.
   */
  @NonNull
  public final TextView channelTitle;

  @NonNull
  public final IMTextView chatInfoTitle;

  /**
   * The field name differs from its id: bind finds it through R.id.im_toolbar.
   */
  @NonNull
  public final FrameLayout imToolbar;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final IMTextView messageTitle;

  @NonNull
  public final FrameLayout messageTitleContainer;

  @NonNull
  public final IMTextView organisationTitle;

  @NonNull
  public final ImageView sessionStatusFilter;

  @NonNull
  public final RoundedImageView userImage;

  /**
   * Assigns all eleven references as given, without lookup or null checks.
   */
  public ToolbarLayoutBinding(@NonNull Toolbar rootView,
      @NonNull RoundedImageView assigneeImage, @NonNull TextView channelTitle,
      @NonNull IMTextView chatInfoTitle, @NonNull FrameLayout imToolbar,
      @NonNull ImageView infoButton, @NonNull IMTextView messageTitle,
      @NonNull FrameLayout messageTitleContainer, @NonNull IMTextView organisationTitle,
      @NonNull ImageView sessionStatusFilter, @NonNull RoundedImageView userImage) {
    this.rootView = rootView;
    this.assigneeImage = assigneeImage;
    this.channelTitle = channelTitle;
    this.chatInfoTitle = chatInfoTitle;
    this.imToolbar = imToolbar;
    this.infoButton = infoButton;
    this.messageTitle = messageTitle;
    this.messageTitleContainer = messageTitleContainer;
    this.organisationTitle = organisationTitle;
    this.sessionStatusFilter = sessionStatusFilter;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout attributes have no container to build
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below so the call returns
    // this layout's Toolbar root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported.
    int id;
    // Each lookup sets id first, so a break reports the view being searched. For example, if
    // infoButton is absent, the four earlier lookups succeed, id stays at R.id.infoButton, and the
    // last five views are never searched.
    missingId: {
      id = R.id.assigneeImage;
      RoundedImageView assigneeImage = ViewBindings.findChildViewById(rootView, id);
      if (assigneeImage == null) {
        break missingId;
      }

      id = R.id.channelTitle;
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      id = R.id.chatInfoTitle;
      IMTextView chatInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (chatInfoTitle == null) {
        break missingId;
      }

      // Uses the snake_case id im_toolbar, while the field is imToolbar.
      id = R.id.im_toolbar;
      FrameLayout imToolbar = ViewBindings.findChildViewById(rootView, id);
      if (imToolbar == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.messageTitle;
      IMTextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.messageTitleContainer;
      FrameLayout messageTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageTitleContainer == null) {
        break missingId;
      }

      id = R.id.organisationTitle;
      IMTextView organisationTitle = ViewBindings.findChildViewById(rootView, id);
      if (organisationTitle == null) {
        break missingId;
      }

      id = R.id.sessionStatusFilter;
      ImageView sessionStatusFilter = ViewBindings.findChildViewById(rootView, id);
      if (sessionStatusFilter == null) {
        break missingId;
      }

      id = R.id.userImage;
      RoundedImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root must be a Toolbar or the cast throws
      // ClassCastException.
      return new ToolbarLayoutBinding((Toolbar) rootView, assigneeImage, channelTitle, chatInfoTitle,
          imToolbar, infoButton, messageTitle, messageTitleContainer, organisationTitle,
          sessionStatusFilter, userImage);
    }
    // getResourceName converts the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
