/*
 * Sets a composable as an activity's content. If the first child of the window's content frame is
 * already a ComposeView, that view gets the new parent context and content. Otherwise a new
 * ComposeView is made, the activity is registered as view tree owner where none is set, and the
 * view becomes the content view with wrap-content size.
 */
package app.compose;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionContext;

import kotlin.Unit;

public final class ComposeSetupKt {

@androidx.compose.runtime.ComposableInferredTarget(
        scheme = "[0[0]]"
)
 public static final void setComposeContent(@org.jetbrains.annotations.NotNull androidx.activity.ComponentActivity activity, @org.jetbrains.annotations.Nullable CompositionContext parent, @org.jetbrains.annotations.NotNull final kotlin.jvm.functions.Function2<? super Composer,? super Integer,Unit> content) {
      ViewGroup contentRoot = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
      // An empty content frame gives null here, which fails the instanceof check and leads to a
      // new view.
      View onlyChild = contentRoot.getChildAt(0);
      ComposeView composeView = onlyChild instanceof ComposeView ? (ComposeView) onlyChild : null;
      if(composeView != null) {
         composeView.setParentCompositionContext(parent);
         composeView.setContent(content);
      } else {
          ComposeView compose = new ComposeView(activity, null, 0);
          compose.setParentCompositionContext(parent);
          compose.setContent(content);
          // Owners are set before setContentView because a ComposeView looks up its lifecycle and
          // saved-state owners from the view tree once attached.
          ensureViewTreeOwners(activity);
          activity.setContentView(compose, WRAP_CONTENT_PARAMS);
      }

   }

   /**
    * Fills in the omitted parent as null, then calls the full method.
    */
   public static void setComposeContent$default(androidx.activity.ComponentActivity activity, CompositionContext parent, kotlin.jvm.functions.Function2 content, int mask, Object marker) {
      // bit 0 of the mask marks the parent as omitted
      if((mask & 1)!= 0) {
         parent = null;
      }

      setComposeContent(activity, parent, content);
   }
/**
 * -2 is WRAP_CONTENT for both width and height.
 */
@org.jetbrains.annotations.NotNull
 public static final ViewGroup.LayoutParams WRAP_CONTENT_PARAMS = new ViewGroup.LayoutParams(-2, -2);

   // Registers the activity as view tree owner of the decor view wherever none is set yet
   public static final void ensureViewTreeOwners(androidx.activity.ComponentActivity activity) {
      // Owners already present on the decor view are left in place; only missing ones are set to
      // the activity.
      View decorView = activity.getWindow().getDecorView();
      if(ViewTreeLifecycleOwner.get(decorView) == null) {
         ViewTreeLifecycleOwner.set(decorView, activity);
      }

      if(androidx.lifecycle.ViewTreeViewModelStoreOwner.get(decorView) == null) {
         androidx.lifecycle.ViewTreeViewModelStoreOwner.set(decorView, activity);
      }

      if(ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
         ViewTreeSavedStateRegistryOwner.set(decorView, activity);
      }

   }
}
