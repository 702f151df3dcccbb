package app.compose;

import c4.r7_2;

import app.activityresult.i_2;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.core.app.ActivityOptionsCompat;

@StabilityInferred(parameters = 0)
public final class ResultLauncher<I, O> extends i_2<I> {
   public static final int STABLE_FLAG = 8;
   @org.jetbrains.annotations.NotNull
   public final ActivityResultHolder<I> holder;
   @org.jetbrains.annotations.NotNull
   public final r7_2<i.a_2<I, O>> resultState;

    public ResultLauncher(@org.jetbrains.annotations.NotNull ActivityResultHolder<I> holder,@org.jetbrains.annotations.NotNull r7_2<? extends i.a_2<I, O>> resultState) {
        this.holder=holder;
        this.resultState = (r7_2<i.a_2<I,O>>)resultState;
    }

    @Override
    public void c(I input, @org.jetbrains.annotations.Nullable ActivityOptionsCompat options){
        this.holder.launch(input,options);
    }

    /**
     * This always throws, so callers cannot unregister through this object.
     */
    @Override
    @kotlin.Deprecated(message = "Registration is automatically handled by rememberLauncherForActivityResult")
    public void d(){
       throw new UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult");
    }

    /**
     * resultState is read on every call, so a later change to the state is seen here.
     */
    @Override
    @org.jetbrains.annotations.NotNull
    public i.a_2<I,O> a(){
        return this.resultState.getValue();
    }
}
