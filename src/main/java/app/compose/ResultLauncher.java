/*
 * An ActivityResultLauncher that sends launches through an ActivityResultHolder and reports the
 * contract held in a Compose State. Each call therefore uses whatever launcher and contract are
 * current. Unregistering is refused, because registration is handled elsewhere.
 */
package app.compose;

import androidx.compose.runtime.State;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.core.app.ActivityOptionsCompat;

@StabilityInferred(parameters = 0)
public final class ResultLauncher<I, O> extends ActivityResultLauncher<I> {
   public static final int STABLE_FLAG = 8;
   @org.jetbrains.annotations.NotNull
   public final ActivityResultHolder<I> holder;
   @org.jetbrains.annotations.NotNull
   public final State<ActivityResultContract<I, O>> resultState;

    public ResultLauncher(@org.jetbrains.annotations.NotNull ActivityResultHolder<I> holder,@org.jetbrains.annotations.NotNull State<? extends ActivityResultContract<I, O>> resultState) {
        this.holder=holder;
        // The cast only narrows the wildcard, so the contract can be returned with exact type
        // parameters.
        this.resultState = (State<ActivityResultContract<I,O>>)resultState;
    }

    @Override
    public void launch(I input, @org.jetbrains.annotations.Nullable ActivityOptionsCompat options){
        // Throws IllegalStateException while the holder has no launcher set.
        this.holder.launch(input,options);
    }

    @Override
    @kotlin.Deprecated(message = "Registration is automatically handled by rememberLauncherForActivityResult")
    public void unregister(){
       throw new UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult");
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public ActivityResultContract<I,O> getContract(){
        // Read on each call, so a contract changed in the State is seen at once.
        return this.resultState.getValue();
    }
}
