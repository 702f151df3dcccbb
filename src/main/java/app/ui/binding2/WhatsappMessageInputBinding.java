/*
 * Gives typed access to the views of the message input layout, including a nested binding for the
 * reply text container it embeds. The inflate overloads inflate the layout, optionally attach it
 * to a parent, and hand the root to bind. bind resolves each required child by id in a fixed
 * order, wraps the embedded reply container in its own binding class, and builds the holder only
 * when every view is present. On the first absent id it throws a NullPointerException naming that
 * id. All fields are final and fixed at construction.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

public final class WhatsappMessageInputBinding implements ViewBinding {
  /**
   * Root of the input layout, returned by getRoot. It is obtained by casting the view passed to
   * bind, not by a child lookup.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView attachButton;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final AppCompatButton endChatButton;

  @NonNull
  public final MaterialCardView endChatButtonOnMessage;

  @NonNull
  public final AppCompatImageView micButton;

  /**
   * Holds a binding object for the embedded container rather than a View; the views inside that
   * container are reached through this binding's own fields.
   */
  @NonNull
  public final ReplyTextContainerBinding replyTextContainer;

  @NonNull
  public final AppCompatImageView sendButton;

  @NonNull
  public final LinearLayout sendContainer;

  @NonNull
  public final MaterialCardView sessionErrorContainer;

  @NonNull
  public final TextView sessionErrorDescription;

  @NonNull
  public final AppCompatImageView sessionErrorIcon;

  @NonNull
  public final AppCompatButton sessionErrorRetry;

  @NonNull
  public final ProgressBar sessionErrorRetryProgress;

  @NonNull
  public final TextView sessionErrorTitle;

  @NonNull
  public final LinearLayout statusContainer;

  @NonNull
  public final AppCompatImageView templateButton;

  /**
   * Despite its name, this is the multi-autocomplete text entry view itself, not a layout wrapper.
   */
  @NonNull
  public final AppCompatMultiAutoCompleteTextView textInputLayout;

  /**
   * Assigns each argument to its field without checking for null; bind checks each view before
   * calling this.
   */
  public WhatsappMessageInputBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView attachButton, @NonNull LinearLayout bottomContainer,
      @NonNull AppCompatButton endChatButton,
      @NonNull MaterialCardView endChatButtonOnMessage, @NonNull AppCompatImageView micButton,
      @NonNull ReplyTextContainerBinding replyTextContainer,
      @NonNull AppCompatImageView sendButton, @NonNull LinearLayout sendContainer,
      @NonNull MaterialCardView sessionErrorContainer,
      @NonNull TextView sessionErrorDescription,
      @NonNull AppCompatImageView sessionErrorIcon,
      @NonNull AppCompatButton sessionErrorRetry, @NonNull ProgressBar sessionErrorRetryProgress,
      @NonNull TextView sessionErrorTitle, @NonNull LinearLayout statusContainer,
      @NonNull AppCompatImageView templateButton,
      @NonNull AppCompatMultiAutoCompleteTextView textInputLayout) {
    this.rootView = rootView;
    this.attachButton = attachButton;
    this.bottomContainer = bottomContainer;
    this.endChatButton = endChatButton;
    this.endChatButtonOnMessage = endChatButtonOnMessage;
    this.micButton = micButton;
    this.replyTextContainer = replyTextContainer;
    this.sendButton = sendButton;
    this.sendContainer = sendContainer;
    this.sessionErrorContainer = sessionErrorContainer;
    this.sessionErrorDescription = sessionErrorDescription;
    this.sessionErrorIcon = sessionErrorIcon;
    this.sessionErrorRetry = sessionErrorRetry;
    this.sessionErrorRetryProgress = sessionErrorRetryProgress;
    this.sessionErrorTitle = sessionErrorTitle;
    this.statusContainer = statusContainer;
    this.templateButton = templateButton;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller adds getRoot to a container itself.
   */
  @NonNull
  public static WhatsappMessageInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatsappMessageInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and a non-null parent only supplies layout parameters for
    // the root. The explicit addView below handles attachment, so bind always receives the
    // inflated root.
    View root = inflater.inflate(R.layout.whatsapp_message_input_container, parent, false);
    // Setting attachToParent to true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves views in the order written; the first one missing ends the block and decides the
   * message, so later views are not checked.
   */
  @NonNull
  public static WhatsappMessageInputBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.attachButton;
      AppCompatImageView attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.endChatButton;
      AppCompatButton endChatButton = ViewBindings.findChildViewById(rootView, id);
      if (endChatButton == null) {
        break missingId;
      }

      id = R.id.endChatButtonOnMessage;
      MaterialCardView endChatButtonOnMessage = ViewBindings.findChildViewById(rootView, id);
      if (endChatButtonOnMessage == null) {
        break missingId;
      }

      id = R.id.micButton;
      AppCompatImageView micButton = ViewBindings.findChildViewById(rootView, id);
      if (micButton == null) {
        break missingId;
      }

      id = R.id.replyTextContainer;
      // Found as a plain View because it is wrapped in its own binding right after the null check.
      View replyTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyTextContainer == null) {
        break missingId;
      }
      // The nested bind runs before sendButton and the remaining views are looked up. If one of
      // those is then missing, this nested binding is discarded along with everything else.
      ReplyTextContainerBinding binding_replyTextContainer = ReplyTextContainerBinding.bind(replyTextContainer);

      id = R.id.sendButton;
      AppCompatImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendContainer;
      LinearLayout sendContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendContainer == null) {
        break missingId;
      }

      id = R.id.session_error_container;
      MaterialCardView sessionErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (sessionErrorContainer == null) {
        break missingId;
      }

      id = R.id.session_error_description;
      TextView sessionErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (sessionErrorDescription == null) {
        break missingId;
      }

      id = R.id.session_error_icon;
      AppCompatImageView sessionErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (sessionErrorIcon == null) {
        break missingId;
      }

      id = R.id.session_error_retry;
      AppCompatButton sessionErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (sessionErrorRetry == null) {
        break missingId;
      }

      id = R.id.session_error_retry_progress;
      ProgressBar sessionErrorRetryProgress = ViewBindings.findChildViewById(rootView, id);
      if (sessionErrorRetryProgress == null) {
        break missingId;
      }

      id = R.id.session_error_title;
      TextView sessionErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (sessionErrorTitle == null) {
        break missingId;
      }

      id = R.id.statusContainer;
      LinearLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.templateButton;
      AppCompatImageView templateButton = ViewBindings.findChildViewById(rootView, id);
      if (templateButton == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      // Last lookup; once it succeeds, every required view is known to be present.
      AppCompatMultiAutoCompleteTextView textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all lookups, so a root of another type
      // passes every id check and then fails with a ClassCastException.
      return new WhatsappMessageInputBinding((FrameLayout) rootView, attachButton, bottomContainer,
          endChatButton, endChatButtonOnMessage, micButton, binding_replyTextContainer, sendButton,
          sendContainer, sessionErrorContainer, sessionErrorDescription, sessionErrorIcon,
          sessionErrorRetry, sessionErrorRetryProgress, sessionErrorTitle, statusContainer,
          templateButton, textInputLayout);
    }
    // Reached only by a break, with id holding the failed lookup. For instance, if sendContainer
    // is absent, id is R.id.sendContainer and its resource name follows the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
