/*
 * Gives typed access to one warehouse row layout: a TableRow root with name, stock, committed and
 * available text cells, plus a radio button for selecting the row. inflate passes the inflated
 * root to bind, which looks up the five children by id. bind then either builds the binding or
 * throws, naming the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WarehouseListBinding implements ViewBinding {
   @NonNull
   public final TableRow root;

   @NonNull
   public final TextView available;

   @NonNull
   public final TextView committed;

   @NonNull
   public final TextView name;

   /**
    * Filled from the view with id select.
    */
   @NonNull
   public final RadioButton selectButton;

   @NonNull
   public final TextView stock;

   /**
    * available, committed, name and stock are all TextViews, so swapping any two arguments would
    * compile yet bind the wrong cell to a field.
    */
   public WarehouseListBinding(@NonNull TableRow rootView, @NonNull TextView available,
       @NonNull TextView committed, @NonNull TextView name, @NonNull RadioButton select,
       @NonNull TextView stock) {
     this.root = rootView;
     this.available = available;
     this.committed = committed;
     this.name = name;
     this.selectButton = select;
     this.stock = stock;
   }

   @Override
   @NonNull
   public TableRow getRoot() {
     return root;
   }

   @NonNull
   public static WarehouseListBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static WarehouseListBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The layout resource is named warhouse_list. parent must be non-null when attachToParent is
     // true.
     View root = inflater.inflate(R.layout.warhouse_list, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static WarehouseListBinding bind(@NonNull View rootView) {
     // id holds the view being looked up, so the first missing one can be reported.
     int id;
     // The order is available, committed, name, select, stock. id is set before each search, so
     // the break leaves it on the first absent view.
     missingId: {
       id = R.id.available;
       TextView available = ViewBindings.findChildViewById(rootView, id);
       if (available == null) {
         break missingId;
       }

       id = R.id.committed;
       TextView committed = ViewBindings.findChildViewById(rootView, id);
       if (committed == null) {
         break missingId;
       }

       id = R.id.name;
       TextView name = ViewBindings.findChildViewById(rootView, id);
       if (name == null) {
         break missingId;
       }

       id = R.id.select;
       RadioButton select = ViewBindings.findChildViewById(rootView, id);
       if (select == null) {
         break missingId;
       }

       id = R.id.stock;
       TextView stock = ViewBindings.findChildViewById(rootView, id);
       if (stock == null) {
         break missingId;
       }

       // The cast requires the layout's root to be a TableRow; otherwise ClassCastException is
       // thrown here.
       return new WarehouseListBinding((TableRow) rootView, available, committed, name, select,
           stock);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
