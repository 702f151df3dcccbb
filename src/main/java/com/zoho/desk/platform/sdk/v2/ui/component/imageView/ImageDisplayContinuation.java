/*
 * Coroutine body that makes imageView visible, puts drawable into it and then calls onShown. The
 * view, drawable and callback are fixed at construction. create copies them into a new instance
 * for each run, and invoke runs that instance at once with no suspension, so all three steps
 * finish in one call.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.imageView;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ImageDisplayContinuation extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final ImageView imageView;

    public final Drawable drawable;

    public final Function0 onShown;

    public ImageDisplayContinuation(ImageView imageView, Drawable drawable, Function0 onShown, Continuation continuation) {
        super(2, continuation);
        this.imageView = imageView;
        this.drawable = drawable;
        this.onShown = onShown;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new ImageDisplayContinuation(this.imageView, this.drawable, this.onShown, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ImageDisplayContinuation)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override 
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // 0 is View.VISIBLE. The view is shown and filled before onShown runs, so the callback
        // sees the drawable in place. Because it touches the view directly, it belongs on the main
        // thread.
        this.imageView.setVisibility(0);
        this.imageView.setImageDrawable(this.drawable);
        this.onShown.invoke();
        return Unit.INSTANCE;
    }
}
