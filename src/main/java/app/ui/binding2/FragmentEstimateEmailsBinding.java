/*
 * Binds the estimate emails screen: a LinearLayout root with a NestedScrollView, a RecyclerView of
 * emails, a ProgressBar and an empty-state group made of a LinearLayout, a heading and a message
 * label. inflate builds the views from the layout resource and hands the root to bind. bind looks
 * up the six children by id and stops at the first one that is absent. The binding stores only the
 * found views, so switching between list, loading and empty state is up to the caller.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class FragmentEstimateEmailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView emailsList;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView noEmails;

  @NonNull
  public final TextView noEmailsHead;

  @NonNull
  public final LinearLayout noEmailsLay;

  @NonNull
  public final NestedScrollView scrollview;

  public FragmentEstimateEmailsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView emailsList, @NonNull ProgressBar loading, @NonNull TextView noEmails,
      @NonNull TextView noEmailsHead, @NonNull LinearLayout noEmailsLay,
      @NonNull NestedScrollView scrollview) {
    this.rootView = rootView;
    this.emailsList = emailsList;
    this.loading = loading;
    this.noEmails = noEmails;
    this.noEmailsHead = noEmailsHead;
    this.noEmailsLay = noEmailsLay;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEstimateEmailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEstimateEmailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it while attachToRoot stays false;
    // attaching, if asked for, is done by addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_estimate_emails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEstimateEmailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The first absent id breaks out with id still set to it; e.g. if only scrollview is
      // missing, the five earlier lookups succeed and the message names scrollview.
      id = R.id.emails_list;
      RecyclerView emailsList = ViewBindings.findChildViewById(rootView, id);
      if (emailsList == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.no_emails;
      TextView noEmails = ViewBindings.findChildViewById(rootView, id);
      if (noEmails == null) {
        break missingId;
      }

      id = R.id.no_emails_head;
      TextView noEmailsHead = ViewBindings.findChildViewById(rootView, id);
      if (noEmailsHead == null) {
        break missingId;
      }

      id = R.id.no_emails_lay;
      LinearLayout noEmailsLay = ViewBindings.findChildViewById(rootView, id);
      if (noEmailsLay == null) {
        break missingId;
      }

      id = R.id.scrollview;
      // The scroll view is searched among the root's descendants, so it is a child of the
      // LinearLayout root rather than the root itself.
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      // The root cast runs only after all six lookups succeeded, and throws ClassCastException if
      // the root is not a LinearLayout.
      return new FragmentEstimateEmailsBinding((LinearLayout) rootView, emailsList, loading,
          noEmails, noEmailsHead, noEmailsLay, scrollview);
    }
    // id here is the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
