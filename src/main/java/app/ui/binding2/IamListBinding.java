/*
 * Holds typed references to the views of the iam_list_fragment layout, so callers use fields
 * instead of repeated id lookups. inflate builds the layout and passes its root to bind. bind
 * looks up every required child by id, wraps the included empty-state view in its own binding, and
 * hands all results to the constructor. If a child is missing, bind stops with an exception that
 * names that id. After construction the fields never change, and getRoot returns the same view
 * that bind received.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.customViews.SearchNotificationView;

public final class IamListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView channelLabel;

  @NonNull
  public final LinearLayout channelLayout;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final Toolbar contactToolbar;

  @NonNull
  public final TextView conversationSelection;

  @NonNull
  public final LinearLayout conversationSelectionLayout;

  /**
   * Same object as rootView, because bind assigns both from one cast of the root, so changes made
   * through either field act on one view.
   */
  @NonNull
  public final RelativeLayout displayLayout;

  /**
   * A nested binding rather than a View; the views of the included empty-state layout are reached
   * through its own fields.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyLay;

  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final RecyclerView rvWhatsappConversations;

  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final LinearLayout whatsappHeader;

  @NonNull
  public final SearchNotificationView whatsappSearchFilters;

  /**
   * Stores the references exactly as given, with no checks; bind is the path that ensures none of
   * them is null.
   */
  public IamListBinding(@NonNull RelativeLayout rootView, @NonNull TextView channelLabel,
      @NonNull LinearLayout channelLayout, @NonNull TextView channelName,
      @NonNull Toolbar contactToolbar, @NonNull TextView conversationSelection,
      @NonNull LinearLayout conversationSelectionLayout,
      @NonNull RelativeLayout displayLayout, @NonNull ListPageEmptyLayoutBinding emptyLay,
      @NonNull ContentLoadingProgressBar loading,
      @NonNull RecyclerView rvWhatsappConversations, @NonNull View viewStatusBarSpacer,
      @NonNull LinearLayout whatsappHeader,
      @NonNull SearchNotificationView whatsappSearchFilters) {
    this.rootView = rootView;
    this.channelLabel = channelLabel;
    this.channelLayout = channelLayout;
    this.channelName = channelName;
    this.contactToolbar = contactToolbar;
    this.conversationSelection = conversationSelection;
    this.conversationSelectionLayout = conversationSelectionLayout;
    this.displayLayout = displayLayout;
    this.emptyLay = emptyLay;
    this.loading = loading;
    this.rvWhatsappConversations = rvWhatsappConversations;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.whatsappHeader = whatsappHeader;
    this.whatsappSearchFilters = whatsappSearchFilters;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and its own layout_ attributes have no parent to
    // build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout's root rather than the parent, which is
    // the view bind needs; the parent is still passed so layout params are built from it. If
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.iam_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamListBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the error.
    int id;
    // The first null lookup breaks out of this block, skipping every later lookup and the
    // constructor, so only the first missing id is reported even when several are absent.
    missingId: {
      id = R.id.channel_label;
      // findChildViewById searches the views beneath rootView; its generic result is cast to the
      // declared type, so a view with this id but of another class throws ClassCastException here.
      TextView channelLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelLabel == null) {
        break missingId;
      }

      id = R.id.channel_layout;
      LinearLayout channelLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelLayout == null) {
        break missingId;
      }

      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.contact_toolbar;
      Toolbar contactToolbar = ViewBindings.findChildViewById(rootView, id);
      if (contactToolbar == null) {
        break missingId;
      }

      id = R.id.conversation_selection;
      TextView conversationSelection = ViewBindings.findChildViewById(rootView, id);
      if (conversationSelection == null) {
        break missingId;
      }

      id = R.id.conversation_selection_layout;
      LinearLayout conversationSelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (conversationSelectionLayout == null) {
        break missingId;
      }

      // No lookup here, because displayLayout is the root itself; the cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout displayLayout = (RelativeLayout) rootView;

      id = R.id.empty_lay;
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      // The included view is wrapped as soon as it is found, so this nested bind runs before the
      // remaining lookups.
      ListPageEmptyLayoutBinding binding_emptyLay = ListPageEmptyLayoutBinding.bind(emptyLay);

      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rv_whatsapp_conversations;
      RecyclerView rvWhatsappConversations = ViewBindings.findChildViewById(rootView, id);
      if (rvWhatsappConversations == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.whatsapp_header;
      LinearLayout whatsappHeader = ViewBindings.findChildViewById(rootView, id);
      if (whatsappHeader == null) {
        break missingId;
      }

      id = R.id.whatsapp_search_filters;
      SearchNotificationView whatsappSearchFilters = ViewBindings.findChildViewById(rootView, id);
      if (whatsappSearchFilters == null) {
        break missingId;
      }

      return new IamListBinding((RelativeLayout) rootView, channelLabel, channelLayout, channelName,
          contactToolbar, conversationSelection, conversationSelectionLayout, displayLayout,
          binding_emptyLay, loading, rvWhatsappConversations, viewStatusBarSpacer, whatsappHeader,
          whatsappSearchFilters);
    }
    // Reached only through a break, with id holding the lookup that failed; getResourceName
    // returns a "package:type/entry" name, ending in "id/channel_label" when the first lookup
    // fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
