/*
 * Gives typed access to the search lookup empty-state layout, a LinearLayout root holding one
 * error message text. bind looks up that text by its error_msg id and throws, naming the id, when
 * it is absent; both inflate overloads end in bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchLookupEmptyBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;

   /**
    * Filled from the view with id error_msg.
    */
   @NonNull
   public final TextView errorMessage;

   public SearchLookupEmptyBinding(@NonNull LinearLayout rootView,
       @NonNull TextView errorMessage) {
     this.rootView = rootView;
     this.errorMessage = errorMessage;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static SearchLookupEmptyBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static SearchLookupEmptyBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(R.layout.search_lookup_empty_ui, parent, false);
     // parent must be non-null when attachToParent is true, or addView throws.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static SearchLookupEmptyBinding bind(@NonNull View rootView) {
     // id holds the view being looked up, so a missing one can be reported.
     int id;
     // With a single lookup, a break can only mean error_msg was not found, and id holds that
     // value for the message.
     missingId: {
       id = R.id.error_msg;
       TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
       if (errorMsg == null) {
         break missingId;
       }

       // Throws ClassCastException if the layout root is not a LinearLayout.
       return new SearchLookupEmptyBinding((LinearLayout) rootView, errorMsg);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
