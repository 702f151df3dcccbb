/*
 * Gives typed access to the views of the record image preview layout: a RelativeLayout root,
 * cancel and error text, a close button, a heading and the preview image. inflate passes the
 * inflated root to bind, which looks up the five children by id. bind then either builds the
 * binding or throws, naming the first child not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecordImagePreviewBinding implements ViewBinding {
   /**
    * Returned by getRoot; it is the same view that was passed to bind.
    */
   @NonNull
   public final RelativeLayout rootView;

   @NonNull
   public final TextView cancel;

   @NonNull
   public final AppCompatButton close;

   @NonNull
   public final TextView error;

   @NonNull
   public final TextView head;

   @NonNull
   public final ImageView imagePreview;

   public RecordImagePreviewBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
       @NonNull AppCompatButton close, @NonNull TextView error, @NonNull TextView head,
       @NonNull ImageView imagePreview) {
     this.rootView = rootView;
     this.cancel = cancel;
     this.close = close;
     this.error = error;
     this.head = head;
     this.imagePreview = imagePreview;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static RecordImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
     // Uses a null parent and no attaching, so the caller must add the returned root to a view
     // hierarchy itself.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static RecordImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(R.layout.record_image_preview_layout, parent, false);
     // parent must be non-null here, because addView is called on it.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static RecordImagePreviewBinding bind(@NonNull View rootView) {
     // id holds the view being looked up, so the first missing one can be reported.
     int id;
     // Lookups go cancel, close, error, head, image_preview. id is set before each one, so the
     // break leaves it on the first missing view.
     missingId: {
       id = R.id.cancel;
       TextView cancel = ViewBindings.findChildViewById(rootView, id);
       if (cancel == null) {
         break missingId;
       }

       id = R.id.close;
       AppCompatButton close = ViewBindings.findChildViewById(rootView, id);
       if (close == null) {
         break missingId;
       }

       id = R.id.error;
       TextView error = ViewBindings.findChildViewById(rootView, id);
       if (error == null) {
         break missingId;
       }

       id = R.id.head;
       TextView head = ViewBindings.findChildViewById(rootView, id);
       if (head == null) {
         break missingId;
       }

       id = R.id.image_preview;
       ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
       if (imagePreview == null) {
         break missingId;
       }

       // A root that is not a RelativeLayout fails this cast with ClassCastException rather than
       // the missing-view exception below.
       return new RecordImagePreviewBinding((RelativeLayout) rootView, cancel, close, error, head,
           imagePreview);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
