/*
 * Records on an editor web view whether its content sits at the left and right edges. It writes
 * the two captured booleans into the view's atLeftEdge and atRightEdge fields in one step without
 * suspending. create rebuilds each instance with the same view and flags.
 */
package com.zoho.desk.platform.sdk.ui.classic.webview;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FlagsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $start;
    public final boolean $end;
    public final EditorWebView $webView;

    public FlagsCoroutine(EditorWebView editorWebView, boolean start, boolean end, Continuation continuation) {
        super(2, continuation);
        this.$webView = editorWebView;
        this.$start = start;
        this.$end = end;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FlagsCoroutine(this.$webView, this.$start, this.$end, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FlagsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        EditorWebView editorWebView = this.$webView;
        // Both fields are overwritten on every run; for example, start true and end false marks
        // the content as at its left edge only.
        editorWebView.atLeftEdge = this.$start;
        editorWebView.atRightEdge = this.$end;
        return Unit.INSTANCE;
    }
}
