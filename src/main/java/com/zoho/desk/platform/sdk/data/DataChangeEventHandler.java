/*
 * Routes a single data-change event to the matching callback among thirteen optional one-argument
 * callbacks. invoke hands the event to create, which copies every callback and the image source
 * into a new instance and stores the event there. invokeSuspend on that copy tests the event's
 * type in a fixed order and runs only the first matching branch. Image events never read their own
 * payload and instead feed the callback the current value of the shared image source. A
 * value-changed event fans out to the date, max-length and text callbacks.
 */
package com.zoho.desk.platform.sdk.data;

import com.zoho.desk.platform.binder.core.data.ZPDataItem;

import kotlin.coroutines.Continuation;

/**
 * Instances built by the constructor serve as templates, and the work happens on the copies that
 * create returns.
 */
public final class DataChangeEventHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set only on copies made by create, then cast to a data-change event in invokeSuspend, so it
     * must hold one before that method runs.
     */
    public Object event;
    public final kotlin.jvm.functions.Function1 $conditionalValueCallback;
    public final kotlin.jvm.functions.Function1 $dataColorCallback;
    public final kotlin.jvm.functions.Function1 $datasourceCallback;
    public final kotlin.jvm.functions.Function1 $imageValueCallback;
    /**
     * Read without a null check in each image branch, so it must be non-null whenever
     * imageValueCallback is set and an image event can arrive.
     */
    public final ZPDataItem $imageValueSource;
    public final kotlin.jvm.functions.Function1 $isCheckedCallback;
    public final kotlin.jvm.functions.Function1 $enabledCallback;
    public final kotlin.jvm.functions.Function1 $placeholderCallback;
    public final kotlin.jvm.functions.Function1 $progressCallback;
    public final kotlin.jvm.functions.Function1 $dateCallback;
    public final kotlin.jvm.functions.Function1 $maxLengthCallback;
    public final kotlin.jvm.functions.Function1 $textCallback;
    public final kotlin.jvm.functions.Function1 $visibilityCallback;
    public final kotlin.jvm.functions.Function1 $accessibilityCallback;

    /**
     * Any callback may be null, which turns off its events. The 2 given to the base is the
     * argument count that matches invoke.
     */
    public DataChangeEventHandler(kotlin.jvm.functions.Function1 conditionalValueCallback, kotlin.jvm.functions.Function1 dataColorCallback, kotlin.jvm.functions.Function1 datasourceCallback, kotlin.jvm.functions.Function1 imageValueCallback, ZPDataItem imageValueSource, kotlin.jvm.functions.Function1 isCheckedCallback, kotlin.jvm.functions.Function1 enabledCallback, kotlin.jvm.functions.Function1 placeholderCallback, kotlin.jvm.functions.Function1 progressCallback, kotlin.jvm.functions.Function1 dateCallback, kotlin.jvm.functions.Function1 maxLengthCallback, kotlin.jvm.functions.Function1 textCallback, kotlin.jvm.functions.Function1 visibilityCallback, kotlin.jvm.functions.Function1 accessibilityCallback, Continuation continuation) {
        super(2, continuation);
        this.$conditionalValueCallback = conditionalValueCallback;
        this.$dataColorCallback = dataColorCallback;
        this.$datasourceCallback = datasourceCallback;
        this.$imageValueCallback = imageValueCallback;
        this.$imageValueSource = imageValueSource;
        this.$isCheckedCallback = isCheckedCallback;
        this.$enabledCallback = enabledCallback;
        this.$placeholderCallback = placeholderCallback;
        this.$progressCallback = progressCallback;
        this.$dateCallback = dateCallback;
        this.$maxLengthCallback = maxLengthCallback;
        this.$textCallback = textCallback;
        this.$visibilityCallback = visibilityCallback;
        this.$accessibilityCallback = accessibilityCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the references themselves, so the new instance shares the same callback objects
        // and the same image source.
        DataChangeEventHandler handler = new DataChangeEventHandler(this.$conditionalValueCallback, this.$dataColorCallback, this.$datasourceCallback, this.$imageValueCallback, this.$imageValueSource, this.$isCheckedCallback, this.$enabledCallback, this.$placeholderCallback, this.$progressCallback, this.$dateCallback, this.$maxLengthCallback, this.$textCallback, this.$visibilityCallback, this.$accessibilityCallback, continuation);
        handler.event = obj;
        return handler;
    }

    @Override
    public final Object invoke(Object event, Object continuation) {
        // Anything that is not a data-change event fails this cast before any callback runs. Each
        // call gets its own copy, so the template's event field is never written.
        return ((DataChangeEventHandler) this.create((ZPDataItem.ZPDataChangeEvent) event, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the result carries a failure. invoke always passes Unit, so on that path
        // execution continues normally.
        kotlin.ResultKt.throwOnFailure($result);
        ZPDataItem.ZPDataChangeEvent event = (ZPDataItem.ZPDataChangeEvent) this.event;
        // Exactly one branch can run. An event type that none of these tests match falls through
        // without calling anything, and Unit is still returned.
        if (event instanceof ZPDataItem.ZPDataChangeEvent.OnDatasourceChanged) {
            kotlin.jvm.functions.Function1 callback = this.$datasourceCallback;
            if (callback != null) {
                callback.invoke(((ZPDataItem.ZPDataChangeEvent.OnDatasourceChanged) event).getDatasource());
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnImageValueDrawableChanged) {
            kotlin.jvm.functions.Function1 callback = this.$imageValueCallback;
            if (callback != null) {
                // Passes the value read from imageValueSource at this moment, not data from the
                // event. The drawable, bitmap, URL, URI and plain image events therefore all
                // deliver that same current value.
                callback.invoke(this.$imageValueSource.getImageValue());
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnAccessibilityChanged) {
            // Like the other callbacks, the accessibility, conditional-value, enabled and visibility
            // callbacks are skipped when null.
            if (this.$accessibilityCallback != null) {
                this.$accessibilityCallback.invoke(((ZPDataItem.ZPDataChangeEvent.OnAccessibilityChanged) event).getAccessibility());
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnPlaceholderChanged) {
            kotlin.jvm.functions.Function1 callback = this.$placeholderCallback;
            if (callback != null) {
                callback.invoke(((ZPDataItem.ZPDataChangeEvent.OnPlaceholderChanged) event).getPlaceholder());
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnImageValueBitmapChanged) {
            // Same handling as the drawable branch: the bitmap is not taken from the event.
            kotlin.jvm.functions.Function1 callback = this.$imageValueCallback;
            if (callback != null) {
                callback.invoke(this.$imageValueSource.getImageValue());
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnIsCheckedChanged) {
            kotlin.jvm.functions.Function1 callback = this.$isCheckedCallback;
            if (callback != null) {
                // The boolean is boxed because the callback takes an Object. The enabled and
                // visibility branches box their flags the same way.
                callback.invoke(kotlin.coroutines.jvm.internal.Boxing.boxBoolean(((ZPDataItem.ZPDataChangeEvent.OnIsCheckedChanged) event).isChecked()));
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnValueTextChanged) {
            kotlin.jvm.functions.Function1 callback = this.$textCallback;
            if (callback != null) {
                callback.invoke(((ZPDataItem.ZPDataChangeEvent.OnValueTextChanged) event).getText());
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnImageValueUrlChanged) {
            kotlin.jvm.functions.Function1 callback = this.$imageValueCallback;
            if (callback != null) {
                callback.invoke(this.$imageValueSource.getImageValue());
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnConditionalValueChanged) {
            // Skipped when conditionalValueCallback is null.
            if (this.$conditionalValueCallback != null) {
                this.$conditionalValueCallback.invoke(((ZPDataItem.ZPDataChangeEvent.OnConditionalValueChanged) event).getConditionalValue());
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnIsEnabledChanged) {
            // Skipped when enabledCallback is null.
            if (this.$enabledCallback != null) {
                this.$enabledCallback.invoke(kotlin.coroutines.jvm.internal.Boxing.boxBoolean(((ZPDataItem.ZPDataChangeEvent.OnIsEnabledChanged) event).isEnabled()));
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnValueDateChanged) {
            kotlin.jvm.functions.Function1 callback = this.$dateCallback;
            if (callback != null) {
                // The date is forwarded exactly as the event returns it.
                callback.invoke(((ZPDataItem.ZPDataChangeEvent.OnValueDateChanged) event).getDate());
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnProgressValueChanged) {
            kotlin.jvm.functions.Function1 callback = this.$progressCallback;
            if (callback != null) {
                // The progress value arrives as an int and is boxed to an Integer for the
                // callback.
                callback.invoke(kotlin.coroutines.jvm.internal.Boxing.boxInt(((ZPDataItem.ZPDataChangeEvent.OnProgressValueChanged) event).getProgressValue()));
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnValueMaxLengthChanged) {
            kotlin.jvm.functions.Function1 callback = this.$maxLengthCallback;
            if (callback != null) {
                callback.invoke(((ZPDataItem.ZPDataChangeEvent.OnValueMaxLengthChanged) event).getMaxLength());
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnImageValueUriChanged) {
            kotlin.jvm.functions.Function1 callback = this.$imageValueCallback;
            if (callback != null) {
                callback.invoke(this.$imageValueSource.getImageValue());
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnDataColorChanged) {
            kotlin.jvm.functions.Function1 callback = this.$dataColorCallback;
            if (callback != null) {
                callback.invoke(((ZPDataItem.ZPDataChangeEvent.OnDataColorChanged) event).getDataColor());
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnImageValueChanged) {
            // Last of the five image branches, all of which share imageValueCallback and
            // imageValueSource.
            kotlin.jvm.functions.Function1 callback = this.$imageValueCallback;
            if (callback != null) {
                callback.invoke(this.$imageValueSource.getImageValue());
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnValueChanged) {
            // Each of the three callbacks is null-checked on its own. A missing date callback
            // therefore does not stop the max length or the text from being delivered.
            kotlin.jvm.functions.Function1 dateCallback = this.$dateCallback;
            if (dateCallback != null) {
                // getValue() is dereferenced for every callback that is set, so it must be
                // non-null whenever any of the three is present.
                dateCallback.invoke(((ZPDataItem.ZPDataChangeEvent.OnValueChanged) event).getValue().getDate());
            }
            kotlin.jvm.functions.Function1 maxLengthCallback = this.$maxLengthCallback;
            if (maxLengthCallback != null) {
                maxLengthCallback.invoke(((ZPDataItem.ZPDataChangeEvent.OnValueChanged) event).getValue().getMaxLength());
            }
            kotlin.jvm.functions.Function1 textCallback = this.$textCallback;
            if (textCallback != null) {
                textCallback.invoke(((ZPDataItem.ZPDataChangeEvent.OnValueChanged) event).getValue().getText());
            }
        } else if (event instanceof ZPDataItem.ZPDataChangeEvent.OnVisibilityChanged) {
            // Skipped when visibilityCallback is null.
            if (this.$visibilityCallback != null) {
                this.$visibilityCallback.invoke(kotlin.coroutines.jvm.internal.Boxing.boxBoolean(((ZPDataItem.ZPDataChangeEvent.OnVisibilityChanged) event).isVisible()));
            }
        }
        // Unit is returned whether or not any callback ran.
        return kotlin.Unit.INSTANCE;
    }
}
