/*
 * Turns system back gestures into a flow consumed by the action, one GetInvoiceDetailUseCase per
 * gesture. Start creates a predictive handler, progress events are sent to it, and a cancelled
 * gesture cancels it. A completed back closes it, creating a non-predictive handler first if there
 * is none. current holds the handler of the latest gesture, and backInProgress is true from start
 * until completion or cancellation. updateEnabled cancels the handler when the callback is
 * switched off outside a gesture.
 */
package app.compose;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedCallback;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

public final class BackCallback extends OnBackPressedCallback {
   /**
    * True only between handleOnBackStarted and handleOnBackPressed or handleOnBackCancelled.
    * updateEnabled reads it.
    */
   public boolean backInProgress;
   @org.jetbrains.annotations.Nullable
   public GetInvoiceDetailUseCase current;
   @org.jetbrains.annotations.NotNull
   public CoroutineScope scope;
   @org.jetbrains.annotations.NotNull
   public Function2<? super Flow<BackEventCompat>, ? super Continuation<? super Unit>, ? extends Object> action;

    public BackCallback(boolean enabled, @org.jetbrains.annotations.NotNull final CoroutineScope scope,@org.jetbrains.annotations.NotNull final Function2<? super Flow<BackEventCompat>, ? super Continuation<? super Unit>, ? extends Object> action) {
        super(enabled);
        this.scope=scope;
        this.action=action;
    }

    @org.jetbrains.annotations.NotNull
    public final Function2<Flow<BackEventCompat>,Continuation<? super Unit>,Object> getAction(){
        return (Function2)this.action;
    }

    @org.jetbrains.annotations.NotNull
    public final CoroutineScope getScope(){
        return this.scope;
    }

    public final void setAction(@org.jetbrains.annotations.NotNull final Function2<? super Flow<BackEventCompat>,? super Continuation<? super Unit>,?> action){
        this.action=action;
    }

    /**
     * Disabling cancels the current handler only if the callback was enabled and no gesture is
     * running. A gesture in progress is left to finish or cancel itself.
     */
    public final void updateEnabled(boolean enabled){
        if (!enabled && !this.backInProgress){
            if (this.isEnabled()!=false){
                GetInvoiceDetailUseCase currentFlow = this.current;
                if (currentFlow!=null){
                    currentFlow.cancel();
                }
            }
        }
        this.setEnabled(enabled);
    }

    public final void setScope(@org.jetbrains.annotations.NotNull CoroutineScope scope){
        this.scope=scope;
    }

    @Override
    public void handleOnBackCancelled(){
        super.handleOnBackCancelled();
        // The handler is cancelled and marked non-predictive, but kept in current.
        GetInvoiceDetailUseCase currentFlow=this.current;
        if (currentFlow!=null){
            currentFlow.cancel();
        }

        currentFlow=this.current;
        if (currentFlow!=null){
            currentFlow.setPredictive(false);
        }
        this.backInProgress=false;
    }

    @Override
    public void handleOnBackPressed(){
        GetInvoiceDetailUseCase currentFlow;
        // A non-predictive handler left from an earlier press is cancelled and dropped. A
        // predictive one, from a started gesture, is kept so it can be completed.
        if (this.current!=null){
            currentFlow=this.current;

            if (currentFlow!=null){
                boolean completed = true;

                if (currentFlow.isPredictive()) {
                    completed = false;
                }

                if (completed) {
                    currentFlow.cancel();
                    this.current = null;
                }
            }
        }

        // A press with no started gesture gets a fresh non-predictive handler.
        if (this.current==null){
            this.current = new GetInvoiceDetailUseCase(this.scope, false, this.action, this);
        }

        currentFlow = this.current;
        if (currentFlow!=null){
            // Closing the current handler completes this back for the action.
            currentFlow.close();
        }

        currentFlow = this.current;
        if (currentFlow!=null){
            currentFlow.setPredictive(false);
        }

        this.backInProgress = false;
    }

    @Override
    public void handleOnBackProgressed(@org.jetbrains.annotations.NotNull BackEventCompat backEvent){
        super.handleOnBackProgressed(backEvent);
        GetInvoiceDetailUseCase currentFlow=this.current;
        if (currentFlow!=null){
            // Each progress event is sent to the handler of the running gesture. Events before any
            // start are dropped.
            currentFlow.send(backEvent);
        }
    }

    @Override
    public void handleOnBackStarted(@org.jetbrains.annotations.NotNull BackEventCompat backEvent){
        super.handleOnBackStarted(backEvent);
        GetInvoiceDetailUseCase currentFlow=this.current;
        if (currentFlow!=null){
            // Any handler from an earlier gesture is cancelled before a new one starts.
            currentFlow.cancel();
        }
        // A new predictive handler is made only while enabled; backInProgress is set either way.
        if (this.isEnabled()!=false){
            this.current=new GetInvoiceDetailUseCase(this.scope,true, this.action, this);
        }
        this.backInProgress=true;
    }
}
