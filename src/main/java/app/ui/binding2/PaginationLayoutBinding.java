/*
 * Gives typed access to the views of the pagination bar layout: a LinearLayout root, next and
 * previous image buttons, and a page-number text. inflate feeds the inflated root to bind, which
 * looks up the three children by id and throws, naming the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaginationLayoutBinding implements ViewBinding {
   @NonNull
   public final LinearLayout root;

   @NonNull
   public final ImageButton next;

   @NonNull
   public final ImageButton previous;

   @NonNull
   public final TextView pageNumber;

   /**
    * Refers to the same object as root, because bind takes it from the root view rather than from
    * an id lookup.
    */
   @NonNull
   public final LinearLayout paginationLayout;

   public PaginationLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnNext,
       @NonNull ImageButton btnPrevious, @NonNull TextView pageNumber,
       @NonNull LinearLayout paginationLayout) {
     this.root = rootView;
     this.next = btnNext;
     this.previous = btnPrevious;
     this.pageNumber = pageNumber;
     this.paginationLayout = paginationLayout;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return root;
   }

   @NonNull
   public static PaginationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
     // With no parent, the inflater gives the root no layout params from its XML, so the caller
     // supplies them when adding it.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static PaginationLayoutBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(R.layout.pagination_layout, parent, false);
     // parent must be non-null when attachToParent is true, or addView throws.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static PaginationLayoutBinding bind(@NonNull View rootView) {
     // id holds the view being looked up, so the first missing one can be reported.
     int id;
     // Lookups run btnNext, btnPrevious, pageNumber, and id is set before each, so after a break
     // it holds the first id that was not found.
     missingId: {
       id = R.id.btnNext;
       ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
       if (btnNext == null) {
         break missingId;
       }

       id = R.id.btnPrevious;
       ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
       if (btnPrevious == null) {
         break missingId;
       }

       id = R.id.pageNumber;
       TextView pageNumber = ViewBindings.findChildViewById(rootView, id);
       if (pageNumber == null) {
         break missingId;
       }

       // The root itself serves as paginationLayout; if the root is not a LinearLayout this cast
       // throws ClassCastException.
       LinearLayout paginationLayout = (LinearLayout) rootView;

       return new PaginationLayoutBinding((LinearLayout) rootView, btnNext, btnPrevious, pageNumber,
           paginationLayout);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
