package com.zoho.desk.platform.sdk;

import android.content.Context;

import com.bumptech.glide.Glide;

import kotlin.coroutines.Continuation;

public final class ClearDiskCache extends r80.q_2 implements d90.p_2 {
    public final Context $context;

    public ClearDiskCache(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the context carries over; each run gets a new instance bound to the given
        // continuation.
        return new ClearDiskCache(this.$context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearDiskCache) create(scope, (Continuation) continuation)).invokeSuspend(d80.t2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        q80.d_2.l();
        d80.l1_2.n($result);
        // Glide requires its disk cache to be cleared off the main thread, so this block must not
        // run on the main dispatcher.
        Glide.get(this.$context).clearDiskCache();
        return d80.t2_2.a;
    }
}
