/*
 * Reports that an editor web view has finished loading. The listener is told the content loaded
 * and, when the view's platformV2 flag is set, also receives the loaded HTML as a content change.
 * The body runs once without suspending, and create copies the web view and HTML into each new
 * instance.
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

public final class ContentLoadedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $html;
    public final EditorWebView $webView;

    public ContentLoadedCoroutine(EditorWebView editorWebView, String str, Continuation continuation) {
        super(2, continuation);
        this.$webView = editorWebView;
        this.$html = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContentLoadedCoroutine(this.$webView, this.$html, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ContentLoadedCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        WebViewListener webViewListener = this.$webView.getWebViewListener$ui_builder_sdk_release();
        if (webViewListener != null) {
            webViewListener.onContentLoaded();
        }
        // Without platformV2 only onContentLoaded fires and the HTML is not passed on.
        if (this.$webView.platformV2) {
            // The listener is read again rather than reused, so a listener replaced during
            // onContentLoaded is the one that receives onContentChanged.
            WebViewListener webViewListener2 = this.$webView.getWebViewListener$ui_builder_sdk_release();
            if (webViewListener2 != null) {
                webViewListener2.onContentChanged(this.$html);
            }
        }
        return Unit.INSTANCE;
    }
}
