/*
 * Holds typed references to the views of the agents_line_item layout. inflate builds the view tree
 * and hands it to bind, which finds each required child and wraps them with the root in one
 * immutable object, or throws a NullPointerException naming the first absent id. The root is
 * stored twice, as root and as cardView, so both fields point at the same RelativeLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AgentsLineItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageButton agentMenu;

  /**
   * Same instance as root; bind fills it by casting rootView rather than by a child lookup.
   */
  @NonNull
  public final RelativeLayout cardView;

  @NonNull
  public final ImageView participantIcon;

  @NonNull
  public final TextView participantName;

  public AgentsLineItemBinding(@NonNull RelativeLayout root, @NonNull ImageButton agentMenu,
      @NonNull RelativeLayout cardView, @NonNull ImageView participantIcon,
      @NonNull TextView participantName) {
    this.root = root;
    this.agentMenu = agentMenu;
    this.cardView = cardView;
    this.participantIcon = participantIcon;
    this.participantName = participantName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AgentsLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgentsLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // but still return the inflated root rather than parent; attaching is then done by hand below.
    // A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.agents_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgentsLineItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.agent_menu;
      ImageButton agentMenu = ViewBindings.findChildViewById(rootView, id);
      if (agentMenu == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException, before
      // participant_icon and participant_name are checked.
      RelativeLayout cardView = (RelativeLayout) rootView;

      id = R.id.participant_icon;
      ImageView participantIcon = ViewBindings.findChildViewById(rootView, id);
      if (participantIcon == null) {
        break missingId;
      }

      id = R.id.participant_name;
      TextView participantName = ViewBindings.findChildViewById(rootView, id);
      if (participantName == null) {
        break missingId;
      }

      return new AgentsLineItemBinding((RelativeLayout) rootView, agentMenu, cardView,
          participantIcon, participantName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
