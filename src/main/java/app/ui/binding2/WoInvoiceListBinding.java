/*
 * Binds the fragment_wo_invoice_list layout, whose root is a SwipeRefreshLayout containing an
 * included empty-state layout, a RecyclerView and a ProgressBar. inflate builds the tree, and bind
 * looks these up in that order, wrapping the included layout in its own binding. bind then passes
 * them with the root to the constructor. The first missing child aborts bind with a
 * NullPointerException naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class WoInvoiceListBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  /**
   * Built from the child under empty_list_view. Field names and constructor parameter names differ
   * here, so match arguments by position when calling the constructor.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyList;

  @NonNull
  public final RecyclerView invoiceRecyclerView;

  @NonNull
  public final ProgressBar loading;

  /**
   * Same object as rootView, taken from the root cast in bind.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public WoInvoiceListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ListPageEmptyLayoutBinding emptyListView, @NonNull RecyclerView invoiceRecyclerView,
      @NonNull ProgressBar loading, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyList = emptyListView;
    this.invoiceRecyclerView = invoiceRecyclerView;
    this.loading = loading;
    this.swipeRefresh = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WoInvoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoInvoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false plus a manual addView returns the new root while a parent still supplies layout
    // params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wo_invoice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoInvoiceListBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.empty_list_view;
      View emptyList = ViewBindings.findChildViewById(rootView, id);
      // If empty_list_view is missing, control skips the nested block and reaches the throw with
      // id still set to empty_list_view.
      if (emptyList != null) {
        ListPageEmptyLayoutBinding binding_emptyList = ListPageEmptyLayoutBinding.bind(emptyList);
        id = R.id.invoice_recycler_view;
        RecyclerView invoiceRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (invoiceRecyclerView == null) {
          break missingId;
        }

        // A missing loading view breaks with id set to loading, so the message names it.
        id = R.id.loading;
        ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
        if (loading == null) {
          break missingId;
        }

        // The cast runs only after every lookup succeeds; a root that is not a SwipeRefreshLayout
        // fails here with ClassCastException.
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

        return new WoInvoiceListBinding((SwipeRefreshLayout) rootView, binding_emptyList,
            invoiceRecyclerView, loading, swipeRefresh);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
