/*
 * Delivers an editor content change as a one-shot coroutine body. It moves focus to the editor web
 * view, then passes the changed text to the view's web view listener if one is set. The web view
 * and text are captured at construction, and create copies them into each new instance.
 */
package com.zoho.desk.platform.sdk.ui.classic.webview;

import com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ContentChangedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $text;
    public final EditorWebView $webView;

    public ContentChangedCoroutine(EditorWebView editorWebView, String str, Continuation continuation) {
        super(2, continuation);
        this.$webView = editorWebView;
        this.$text = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContentChangedCoroutine(this.$webView, this.$text, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ContentChangedCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // Focus is requested even when no listener is attached, so the editor gains focus whether
        // or not anyone is notified.
        this.$webView.requestFocus();
        WebViewListener webViewListener = this.$webView.getWebViewListener$ui_builder_sdk_release();
        if (webViewListener != null) {
            webViewListener.onContentChanged(this.$text);
        }
        return Unit.INSTANCE;
    }
}
