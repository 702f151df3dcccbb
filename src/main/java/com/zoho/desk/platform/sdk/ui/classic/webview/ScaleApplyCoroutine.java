/*
 * Parses a string value as a float and passes it, with the editor web view, to
 * EditorWebView.scrollIntoView as a one-shot coroutine body. The web view and raw string are
 * captured at construction, and create copies them into each fresh instance.
 */
package com.zoho.desk.platform.sdk.ui.classic.webview;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class ScaleApplyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $value;
    public final EditorWebView $webView;

    public ScaleApplyCoroutine(EditorWebView editorWebView, String str, Continuation continuation) {
        super(2, continuation);
        this.$webView = editorWebView;
        this.$value = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScaleApplyCoroutine(this.$webView, this.$value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScaleApplyCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        EditorWebView editorWebView = this.$webView;
        String str = this.$value;
        // Missing or unparsable values fall back to 0.
        Float parsed;
        // toFloatOrNull returns null instead of throwing; for example, "12.5" gives 12.5f, while
        // "abc" or a null value gives 0.0f.
        float value = (str != null && (parsed = StringsKt.toFloatOrNull(str)) != null) ? parsed : 0.0f;
        EditorWebView.scrollIntoView(editorWebView, value);
        return Unit.INSTANCE;
    }
}
