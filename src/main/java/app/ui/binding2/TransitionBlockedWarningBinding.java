/*
 * Gives typed access to the transition-blocked warning layout, a RelativeLayout root with a
 * message text and a warning icon. inflate passes the inflated root to bind, which finds the two
 * children by id and throws, naming the first missing one. The ids come from two different R
 * classes. message uses the imported one, while the layout and warning_icon use the one written
 * out in full.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.applock.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransitionBlockedWarningBinding implements ViewBinding {
   @NonNull
   public final RelativeLayout root;

   @NonNull
   public final TextView message;

   @NonNull
   public final ImageView warningIcon;

   public TransitionBlockedWarningBinding(@NonNull RelativeLayout rootView,
       @NonNull TextView message, @NonNull ImageView warningIcon) {
     this.root = rootView;
     this.message = message;
     this.warningIcon = warningIcon;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
     return root;
   }

   @NonNull
   public static TransitionBlockedWarningBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static TransitionBlockedWarningBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The layout id is taken from the R class named in full, not the imported R. parent must be
     // non-null when attachToParent is true.
     View root = inflater.inflate(com.zoho.platform.fsm.R.layout.transition_blocked_warning, parent,
         false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static TransitionBlockedWarningBinding bind(@NonNull View rootView) {
     // id holds the view being looked up, so the first missing one can be reported.
     int id;
     missingId: {
       // This id comes from the imported R class, so it must match the id of the message view in
       // the inflated layout or the lookup returns null.
       id = R.id.message;
       TextView message = ViewBindings.findChildViewById(rootView, id);
       if (message == null) {
         break missingId;
       }

       id = com.zoho.platform.fsm.R.id.warning_icon;
       ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
       if (warningIcon == null) {
         break missingId;
       }

       // Throws ClassCastException if the layout root is not a RelativeLayout.
       return new TransitionBlockedWarningBinding((RelativeLayout) rootView, message, warningIcon);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
