/*
 * Binds the fragment_messages layout. Its CoordinatorLayout root holds the message RecyclerView
 * inside a RelativeLayout container, an IMMessageInputLayout, attach, canned and send buttons, an
 * empty-state image and container, a scroll-to-last button and a sticky header text. It also holds
 * a group of session error views: title, description, icon, retry text and retry progress. bind
 * resolves all nineteen child ids in a fixed order and throws at the first one that is absent, so
 * a returned instance has every field set. inflate builds the tree detached and routes it through
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.components.IMMessageInputLayout;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;

public final class MessagesBinding implements ViewBinding {
  /**
   * The root is a CoordinatorLayout, unlike the LinearLayout or RelativeLayout roots of the other
   * bindings here. bind casts to that type, so a different root fails with ClassCastException.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView attachButton;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final ImageView cannedButton;

  @NonNull
  public final ImageView emptyImageView;

  @NonNull
  public final FrameLayout infoContainer;

  @NonNull
  public final FrameLayout messageEmptyContainer;

  @NonNull
  public final IMMessageInputLayout messageInputView;

  @NonNull
  public final RecyclerView messagesRecyclerView;

  @NonNull
  public final RelativeLayout recyclerContainer;

  @NonNull
  public final RoundedImageView scrollToLastButton;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final FrameLayout sendContainer;

  /**
   * The session error fields come from layout ids written in snake case, such as
   * session_error_description, and are exposed under camel-case names.
   */
  @NonNull
  public final IMTextView sessionErrorDescriptionView;

  @NonNull
  public final ImageView sessionErrorIconView;

  @NonNull
  public final IMTextView sessionErrorRetryView;

  /**
   * sessionErrorRetryProgress is a ProgressBar rather than a text view. It is a separate child
   * from sessionErrorRetryView and is looked up by its own id.
   */
  @NonNull
  public final ProgressBar sessionErrorRetryProgress;

  @NonNull
  public final IMTextView sessionErrorTitleView;

  @NonNull
  public final LinearLayout statusContainer;

  @NonNull
  public final IMTextView stickyMessageHeaderView;

  /**
   * Takes the root plus the nineteen children in the same order bind resolves them. Argument order
   * matters because many parameters share a type: swapping two ImageViews or two FrameLayouts
   * would compile yet store them under the wrong fields.
   */
  public MessagesBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView attachButton,
      @NonNull FrameLayout bottomContainer, @NonNull ImageView cannedButton,
      @NonNull ImageView emptyImageView, @NonNull FrameLayout infoContainer,
      @NonNull FrameLayout messageEmptyContainer,
      @NonNull IMMessageInputLayout messageInputView,
      @NonNull RecyclerView messagesRecyclerView, @NonNull RelativeLayout recyclerContainer,
      @NonNull RoundedImageView scrollToLastButton, @NonNull ImageView sendButton,
      @NonNull FrameLayout sendContainer, @NonNull IMTextView sessionErrorDescriptionView,
      @NonNull ImageView sessionErrorIconView, @NonNull IMTextView sessionErrorRetryView,
      @NonNull ProgressBar sessionErrorRetryProgress, @NonNull IMTextView sessionErrorTitleView,
      @NonNull LinearLayout statusContainer, @NonNull IMTextView stickyMessageHeaderView) {
    this.rootView = rootView;
    this.attachButton = attachButton;
    this.bottomContainer = bottomContainer;
    this.cannedButton = cannedButton;
    this.emptyImageView = emptyImageView;
    this.infoContainer = infoContainer;
    this.messageEmptyContainer = messageEmptyContainer;
    this.messageInputView = messageInputView;
    this.messagesRecyclerView = messagesRecyclerView;
    this.recyclerContainer = recyclerContainer;
    this.scrollToLastButton = scrollToLastButton;
    this.sendButton = sendButton;
    this.sendContainer = sendContainer;
    this.sessionErrorDescriptionView = sessionErrorDescriptionView;
    this.sessionErrorIconView = sessionErrorIconView;
    this.sessionErrorRetryView = sessionErrorRetryView;
    this.sessionErrorRetryProgress = sessionErrorRetryProgress;
    this.sessionErrorTitleView = sessionErrorTitleView;
    this.statusContainer = statusContainer;
    this.stickyMessageHeaderView = stickyMessageHeaderView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the CoordinatorLayout root itself. A true
    // attachToParent then adds it with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // The lookups run in a fixed order, and each one overwrites id before searching, so id holds
      // the id being sought whenever a break happens.
      id = R.id.attachButton;
      // The generic lookup returns the view cast to the declared type. A view with this id but
      // another class therefore fails at the assignment with ClassCastException rather than
      // leaving the block.
      ImageView attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.cannedButton;
      ImageView cannedButton = ViewBindings.findChildViewById(rootView, id);
      if (cannedButton == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyImageView == null) {
        break missingId;
      }

      // The layout id is infocontainer, all lower case, while the field is infoContainer; both
      // names must be kept exactly as written.
      id = R.id.infocontainer;
      FrameLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.messageEmptyContainer;
      FrameLayout messageEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageEmptyContainer == null) {
        break missingId;
      }

      id = R.id.messageInputView;
      IMMessageInputLayout messageInputView = ViewBindings.findChildViewById(rootView, id);
      if (messageInputView == null) {
        break missingId;
      }

      id = R.id.messagesRecyclerView;
      RecyclerView messagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerContainer;
      RelativeLayout recyclerContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContainer == null) {
        break missingId;
      }

      id = R.id.scrollToLastButton;
      RoundedImageView scrollToLastButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollToLastButton == null) {
        break missingId;
      }

      id = R.id.sendButton;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendContainer;
      FrameLayout sendContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendContainer == null) {
        break missingId;
      }

      // The session error views are checked one after another. If session_error_icon is absent
      // while session_error_description is present, the message names session_error_icon, and the
      // later retry and title views are never searched.
      id = R.id.session_error_description;
      IMTextView sessionErrorDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (sessionErrorDescriptionView == null) {
        break missingId;
      }

      id = R.id.session_error_icon;
      ImageView sessionErrorIconView = ViewBindings.findChildViewById(rootView, id);
      if (sessionErrorIconView == null) {
        break missingId;
      }

      id = R.id.session_error_retry;
      IMTextView sessionErrorRetryView = ViewBindings.findChildViewById(rootView, id);
      if (sessionErrorRetryView == null) {
        break missingId;
      }

      id = R.id.session_error_retry_progress;
      ProgressBar sessionErrorRetryProgress = ViewBindings.findChildViewById(rootView, id);
      if (sessionErrorRetryProgress == null) {
        break missingId;
      }

      id = R.id.session_error_title;
      IMTextView sessionErrorTitleView = ViewBindings.findChildViewById(rootView, id);
      if (sessionErrorTitleView == null) {
        break missingId;
      }

      id = R.id.statusContainer;
      LinearLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.stickyMessageHeader;
      IMTextView stickyMessageHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (stickyMessageHeaderView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly, and the root is cast to
      // CoordinatorLayout to match getRoot.
      return new MessagesBinding((CoordinatorLayout) rootView, attachButton, bottomContainer,
          cannedButton, emptyImageView, infoContainer, messageEmptyContainer,
          messageInputView, messagesRecyclerView, recyclerContainer, scrollToLastButton,
          sendButton, sendContainer, sessionErrorDescriptionView, sessionErrorIconView,
          sessionErrorRetryView, sessionErrorRetryProgress, sessionErrorTitleView,
          statusContainer, stickyMessageHeaderView);
    }
    // Example: on a tree lacking only stickyMessageHeader, eighteen lookups succeed and the
    // nineteenth breaks with id equal to R.id.stickyMessageHeader. The thrown NullPointerException
    // then carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
