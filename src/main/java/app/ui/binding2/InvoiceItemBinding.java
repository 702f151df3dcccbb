/*
 * Binds the invoice list row layout, whose root is a RelativeLayout, to seventeen typed child-view
 * references held in final fields. Either inflate overload inflates the layout and passes the root
 * to bind. bind resolves each child by id in a fixed sequence and builds the binding only when all
 * of them exist; otherwise it throws, naming the first missing id. The field pairs rowBackground
 * and rowForeground, and the title/value text pairs, are all separate views found in the same
 * single pass.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds no state beyond the view references, so a new binding can be made from the same root at
 * any time by calling bind again.
 */
public final class InvoiceItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView balanceTitle;

  @NonNull
  public final TextView balanceValue;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final TextView dateValue;

  @NonNull
  public final LinearLayout deleteTask;

  @NonNull
  public final TextView dueTitle;

  @NonNull
  public final TextView dueValue;

  @NonNull
  public final LinearLayout editTask;

  @NonNull
  public final LinearLayout invoiceBalance;

  @NonNull
  public final TextView invoiceStatus;

  @NonNull
  public final TextView invoiceTitle;

  @NonNull
  public final LinearLayout invoiceTotal;

  /**
   * Bound from the id rowBG; the field name is longer than both the id and the constructor
   * parameter.
   */
  @NonNull
  public final LinearLayout rowBackground;

  /**
   * Bound from the id rowFG, and like rowBackground it is a separate lookup, not the root.
   */
  @NonNull
  public final RelativeLayout rowForeground;

  @NonNull
  public final TextView totalTitle;

  @NonNull
  public final TextView totalValue;

  /**
   * Parameters bottomLay, rowBG and rowFG are stored under the longer field names bottomLayout,
   * rowBackground and rowForeground. Since most arguments are TextViews, a reordered call still
   * compiles and binds the wrong view.
   */
  public InvoiceItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView balanceTitle,
      @NonNull TextView balanceValue, @NonNull LinearLayout bottomLay,
      @NonNull TextView dateTitle, @NonNull TextView dateValue, @NonNull LinearLayout deleteTask,
      @NonNull TextView dueTitle, @NonNull TextView dueValue, @NonNull LinearLayout editTask,
      @NonNull LinearLayout invoiceBalance, @NonNull TextView invoiceStatus,
      @NonNull TextView invoiceTitle, @NonNull LinearLayout invoiceTotal,
      @NonNull LinearLayout rowBG, @NonNull RelativeLayout rowFG,
      @NonNull TextView totalTitle, @NonNull TextView totalValue) {
    this.rootView = rootView;
    this.balanceTitle = balanceTitle;
    this.balanceValue = balanceValue;
    this.bottomLayout = bottomLay;
    this.dateTitle = dateTitle;
    this.dateValue = dateValue;
    this.deleteTask = deleteTask;
    this.dueTitle = dueTitle;
    this.dueValue = dueValue;
    this.editTask = editTask;
    this.invoiceBalance = invoiceBalance;
    this.invoiceStatus = invoiceStatus;
    this.invoiceTitle = invoiceTitle;
    this.invoiceTotal = invoiceTotal;
    this.rowBackground = rowBG;
    this.rowForeground = rowFG;
    this.totalTitle = totalTitle;
    this.totalValue = totalValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates item_invoices_list without attaching it; the parent, if given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_invoices_list, parent, false);
    // attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path below. Because id
    // is reassigned before every lookup, it still names the failing view when the block is left.
    missingId: {
      id = R.id.balance_title;
      TextView balanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitle == null) {
        break missingId;
      }

      id = R.id.balance_value;
      TextView balanceValue = ViewBindings.findChildViewById(rootView, id);
      if (balanceValue == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.date_title;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.date_value;
      TextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.delete_task;
      LinearLayout deleteTask = ViewBindings.findChildViewById(rootView, id);
      if (deleteTask == null) {
        break missingId;
      }

      id = R.id.due_title;
      TextView dueTitle = ViewBindings.findChildViewById(rootView, id);
      if (dueTitle == null) {
        break missingId;
      }

      id = R.id.due_value;
      TextView dueValue = ViewBindings.findChildViewById(rootView, id);
      if (dueValue == null) {
        break missingId;
      }

      id = R.id.edit_task;
      LinearLayout editTask = ViewBindings.findChildViewById(rootView, id);
      if (editTask == null) {
        break missingId;
      }

      id = R.id.invoice_balance;
      LinearLayout invoiceBalance = ViewBindings.findChildViewById(rootView, id);
      if (invoiceBalance == null) {
        break missingId;
      }

      id = R.id.invoice_status;
      TextView invoiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (invoiceStatus == null) {
        break missingId;
      }

      id = R.id.invoice_title;
      TextView invoiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTitle == null) {
        break missingId;
      }

      id = R.id.invoice_total;
      LinearLayout invoiceTotal = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTotal == null) {
        break missingId;
      }

      // Ids here use camel case (rowBG, rowFG) while the others use underscores; the lookup uses
      // the id exactly as declared.
      id = R.id.rowBG;
      LinearLayout rowBackground = ViewBindings.findChildViewById(rootView, id);
      if (rowBackground == null) {
        break missingId;
      }

      id = R.id.rowFG;
      RelativeLayout rowForeground = ViewBindings.findChildViewById(rootView, id);
      if (rowForeground == null) {
        break missingId;
      }

      id = R.id.total_title;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      id = R.id.total_value;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only at this point, after all lookups succeed, so a
      // root of the wrong type throws ClassCastException rather than the missing-view error.
      return new InvoiceItemBinding((RelativeLayout) rootView, balanceTitle, balanceValue,
          bottomLayout, dateTitle, dateValue, deleteTask, dueTitle, dueValue, editTask,
          invoiceBalance, invoiceStatus, invoiceTitle, invoiceTotal, rowBackground, rowForeground,
          totalTitle, totalValue);
    }
    // Reached only by a break, so id is always assigned here, and the resource name gives a
    // readable "package:id/name" string instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
