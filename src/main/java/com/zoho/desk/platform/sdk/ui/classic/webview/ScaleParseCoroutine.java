/*
 * Conditionally scrolls an editor web view. Only when the scale flag string reads as true does it
 * parse the value string as a float and pass the result to EditorWebView.scrollIntoView. The flag,
 * web view and value are captured at construction, and create copies them into each new instance.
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

public final class ScaleParseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $scale;
    public final String $value;
    public final EditorWebView $webView;

    public ScaleParseCoroutine(String str, EditorWebView editorWebView, String str2, Continuation continuation) {
        super(2, continuation);
        this.$scale = str;
        this.$webView = editorWebView;
        this.$value = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScaleParseCoroutine(this.$scale, this.$webView, this.$value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScaleParseCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // Boolean.parseBoolean accepts "true" in any letter case and treats everything else,
        // including null, as false; any other flag skips the scroll entirely.
        if (Boolean.parseBoolean(this.$scale)) {
            // Missing or unparsable values fall back to 0.
            Float parsed;
            // Example: flag "TRUE" with value "40" scrolls with 40.0f, and flag "true" with a null
            // value scrolls with 0.0f.
            float value = (this.$value != null && (parsed = StringsKt.toFloatOrNull(this.$value)) != null) ? parsed : 0.0f;
            EditorWebView.scrollIntoView(this.$webView, value);
        }
        return Unit.INSTANCE;
    }
}
