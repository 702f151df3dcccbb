/*
 * Keeps a replaceable ActivityResultLauncher so callers can hold one stable object while the real
 * launcher is set or swapped later. launch and unregister forward to the current launcher, and
 * throw IllegalStateException while none is set.
 */
package app.compose;

import androidx.activity.result.ActivityResultLauncher;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.core.app.ActivityOptionsCompat;

/**
 * Holder for an activity result launcher.
 * This class enables launching activities using the same launcher
 */

@StabilityInferred(parameters = 0)
public final class ActivityResultHolder<I> {

    public static final int STABLE_FLAG = 8;
   public  @org.jetbrains.annotations.Nullable ActivityResultLauncher<I> launcher;
    public final @org.jetbrains.annotations.Nullable ActivityResultLauncher<I> getLauncher(){
        return launcher;
    }

    public final void launch(I input,@org.jetbrains.annotations.Nullable ActivityOptionsCompat options){
        if (launcher!=null){
            // Forwards the input and the optional options unchanged.
            launcher.launch(input,options);
        }else {
           throw new IllegalStateException("Launcher has not been initialized");
        }
    }

    public final void setLauncher(@org.jetbrains.annotations.Nullable ActivityResultLauncher<I> launcher){
        this.launcher=launcher;
    }

    /**
     * The field is kept after unregistering; only setLauncher replaces it.
     */
    public final void unregister(){
        if (launcher!=null){
            launcher.unregister();
        }else {
            throw new IllegalStateException("Launcher has not been initialized");
        }
    }
}
