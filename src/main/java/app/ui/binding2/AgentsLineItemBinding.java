package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of agents_line_item. Every field is final and is set only through the
 * constructor.
 */
public final class AgentsLineItemBinding implements a_2 {
  @o0_2
  public final RelativeLayout root;

  @o0_2
  public final ImageButton agentMenu;

  @o0_2
  public final RelativeLayout cardView;

  @o0_2
  public final ImageView participantIcon;

  @o0_2
  public final TextView participantName;

  public AgentsLineItemBinding(@o0_2 RelativeLayout root, @o0_2 ImageButton agentMenu,
      @o0_2 RelativeLayout cardView, @o0_2 ImageView participantIcon,
      @o0_2 TextView participantName) {
    this.root = root;
    this.agentMenu = agentMenu;
    this.cardView = cardView;
    this.participantIcon = participantIcon;
    this.participantName = participantName;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @o0_2
  public static AgentsLineItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static AgentsLineItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach stays false. The root's layout parameters then come from
    // parent, and the returned view is the layout root rather than parent. Attaching happens
    // below, and only when asked.
    View root = inflater.inflate(R.layout.agents_line_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here. The one-argument inflate never reaches
      // this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static AgentsLineItemBinding bind(@o0_2 View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.agent_menu;
      ImageButton agentMenu = b_2.a(rootView, id);
      if (agentMenu == null) {
        break missingId;
      }

      // The root itself serves as the card, so it needs no lookup and can never be reported
      // missing. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout cardView = (RelativeLayout) rootView;

      id = R.id.participant_icon;
      ImageView participantIcon = b_2.a(rootView, id);
      if (participantIcon == null) {
        break missingId;
      }

      id = R.id.participant_name;
      TextView participantName = b_2.a(rootView, id);
      if (participantName == null) {
        break missingId;
      }

      return new AgentsLineItemBinding((RelativeLayout) rootView, agentMenu, cardView,
          participantIcon, participantName);
    }
    // id still holds the last lookup tried, so the message names the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
