/*
 * Gives typed access to the views of the multi-dropdown popup layout, which are its RelativeLayout
 * root and four children. Both inflate overloads inflate the layout and pass the root to bind.
 * bind looks up each child by id and builds the binding only if every lookup succeeds; otherwise
 * it throws and names the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MultiDropdownPopupBinding implements ViewBinding {
   @NonNull
   public final RelativeLayout root;

   @NonNull
   public final AppCompatButton completeButton;

   @NonNull
   public final TextView header;

   @NonNull
   public final ScrollView scroll;

   @NonNull
   public final LinearLayout serviceContainer;

   public MultiDropdownPopupBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton complete,
       @NonNull TextView header, @NonNull ScrollView lay, @NonNull LinearLayout serviceContainer) {
     this.root = rootView;
     this.completeButton = complete;
     this.header = header;
     // The scroll field takes the view found under the lay id.
     this.scroll = lay;
     this.serviceContainer = serviceContainer;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
     return root;
   }

   @NonNull
   public static MultiDropdownPopupBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static MultiDropdownPopupBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The parent is passed so the inflater can build layout params for the root, but attaching is
     // done separately below. When attachToParent is true, parent must not be null or addView
     // throws.
     View root = inflater.inflate(R.layout.multi_dropdown_popup, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static MultiDropdownPopupBinding bind(@NonNull View rootView) {
     // id holds the view being looked up, so the first missing one can be reported.
     int id;
     // Each step sets id before searching, so a break leaves id on the first child not found. The
     // order is complete, header, lay, service_container.
     missingId: {
       id = R.id.complete;
       AppCompatButton complete = ViewBindings.findChildViewById(rootView, id);
       if (complete == null) {
         break missingId;
       }

       id = R.id.header;
       TextView header = ViewBindings.findChildViewById(rootView, id);
       if (header == null) {
         break missingId;
       }

       id = R.id.lay;
       ScrollView lay = ViewBindings.findChildViewById(rootView, id);
       if (lay == null) {
         break missingId;
       }

       id = R.id.service_container;
       LinearLayout serviceContainer = ViewBindings.findChildViewById(rootView, id);
       if (serviceContainer == null) {
         break missingId;
       }

       // The cast assumes the layout's root is a RelativeLayout; any other root type throws
       // ClassCastException here instead of the missing-view error.
       return new MultiDropdownPopupBinding((RelativeLayout) rootView, complete, header, lay,
           serviceContainer);
     }
     // The int id is turned into its resource name, so the message names the missing view rather
     // than a bare number.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
