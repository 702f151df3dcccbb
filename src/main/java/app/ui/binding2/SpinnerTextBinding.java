/*
 * Binds the spinner text layout, whose root is itself a TextView, so no child lookups happen.
 * inflate passes the inflated root to bind, and the binding holds that TextView under two names.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class SpinnerTextBinding implements ViewBinding {
   @NonNull
   public final TextView rootView;

   /**
    * Same reference as rootView, set from the cast root in bind.
    */
   @NonNull
   public final TextView customView;

   public SpinnerTextBinding(@NonNull TextView rootView, @NonNull TextView customView) {
     this.rootView = rootView;
     this.customView = customView;
   }

   @Override
   @NonNull
   public TextView getRoot() {
     return rootView;
   }

   @NonNull
   public static SpinnerTextBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static SpinnerTextBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(R.layout.spinner_text, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static SpinnerTextBinding bind(@NonNull View rootView) {
     // Checked up front because no id lookup follows that would otherwise report a null root by
     // name.
     if (rootView == null) {
       throw new NullPointerException("rootView");
     }

     // Throws ClassCastException if the layout root is not a TextView.
     TextView customView = (TextView) rootView;

     return new SpinnerTextBinding((TextView) rootView, customView);
   }
}
