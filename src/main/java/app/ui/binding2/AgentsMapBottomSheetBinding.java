/*
 * Wraps the views of the agents_map_bottom_sheet layout in one object, so callers reach the map,
 * the agent list, the title, the buttons, the progress bar and the no-location text through typed
 * final fields instead of repeated lookups. Both inflate overloads build the view tree and pass it
 * to bind. bind looks up each required child by id and hands the results to the constructor. bind
 * can also be called on a tree that was inflated elsewhere. After construction the object only
 * holds the references and never reassigns them.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AgentsMapBottomSheetBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value getRoot returns. bind passes this same object as
   * bottomSheet, so the two fields refer to one view.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MapView agentMap;

  @NonNull
  public final RecyclerView agentsListBottomSheet;

  @NonNull
  public final TextView agentsTitleBottomSheet;

  /**
   * Not filled by an id lookup: bind supplies the root itself here, so changing bottomSheet's
   * layout or visibility changes rootView too.
   */
  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final ImageButton closeSheet;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView head;

  @NonNull
  public final ImageButton locateMe;

  @NonNull
  public final CardView mapCard;

  @NonNull
  public final ProgressBar mapProgress;

  @NonNull
  public final TextView noLocation;

  @NonNull
  public final LinearLayout topLay;

  @NonNull
  public final ImageButton zoomOut;

  public AgentsMapBottomSheetBinding(@NonNull RelativeLayout rootView, @NonNull MapView agentMap,
      @NonNull RecyclerView agentsListBottomSheet, @NonNull TextView agentsTitleBottomSheet,
      @NonNull RelativeLayout bottomSheet, @NonNull ImageButton closeSheet,
      @NonNull FrameLayout divider, @NonNull TextView head, @NonNull ImageButton locateMe,
      @NonNull CardView mapCard, @NonNull ProgressBar mapProgress, @NonNull TextView noLocation,
      @NonNull LinearLayout topLay, @NonNull ImageButton zoomOut) {
    this.rootView = rootView;
    this.agentMap = agentMap;
    this.agentsListBottomSheet = agentsListBottomSheet;
    this.agentsTitleBottomSheet = agentsTitleBottomSheet;
    this.bottomSheet = bottomSheet;
    this.closeSheet = closeSheet;
    this.divider = divider;
    this.head = head;
    this.locateMe = locateMe;
    this.mapCard = mapCard;
    this.mapProgress = mapProgress;
    this.noLocation = noLocation;
    this.topLay = topLay;
    this.zoomOut = zoomOut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so layout parameters declared on the root
   * element have no container to be resolved against.
   */
  @NonNull
  public static AgentsMapBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgentsMapBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build layout params
    // for the root that suit the parent's type, and any attaching is done by hand just below.
    View root = inflater.inflate(R.layout.agents_map_bottom_sheet, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgentsMapBottomSheetBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, after a failed lookup, the code below the block
    // knows which id was missing. Views are checked in this order, and only the first missing one
    // is reported.
    int id;
    // Any break leaves this labeled block and drops to the error path. Only a tree in which every
    // lookup succeeds reaches the return.
    missingId: {
      id = R.id.agent_map;
      MapView agentMap = ViewBindings.findChildViewById(rootView, id);
      if (agentMap == null) {
        break missingId;
      }

      id = R.id.agents_list_bottom_sheet;
      RecyclerView agentsListBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (agentsListBottomSheet == null) {
        break missingId;
      }

      id = R.id.agents_title_bottom_sheet;
      TextView agentsTitleBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (agentsTitleBottomSheet == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps the previous value. If the root is not a
      // RelativeLayout, this cast throws ClassCastException instead of the missing-view error.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      id = R.id.close_sheet;
      ImageButton closeSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeSheet == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.locate_me;
      ImageButton locateMe = ViewBindings.findChildViewById(rootView, id);
      if (locateMe == null) {
        break missingId;
      }

      id = R.id.map_card;
      CardView mapCard = ViewBindings.findChildViewById(rootView, id);
      if (mapCard == null) {
        break missingId;
      }

      id = R.id.map_progress;
      ProgressBar mapProgress = ViewBindings.findChildViewById(rootView, id);
      if (mapProgress == null) {
        break missingId;
      }

      id = R.id.no_location;
      TextView noLocation = ViewBindings.findChildViewById(rootView, id);
      if (noLocation == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.zoom_out;
      ImageButton zoomOut = ViewBindings.findChildViewById(rootView, id);
      if (zoomOut == null) {
        break missingId;
      }

      // The root is cast again for rootView; it is the same object already cast for bottomSheet.
      return new AgentsMapBottomSheetBinding((RelativeLayout) rootView, agentMap,
          agentsListBottomSheet, agentsTitleBottomSheet, bottomSheet, closeSheet, divider, head,
          locateMe, mapCard, mapProgress, noLocation, topLay, zoomOut);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // names the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException. Callers cannot tell it apart from
    // other null failures by type, only by this message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
