package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;

/**
 * Decides where use case work runs and where results are delivered. UseCaseHandler routes
 * execution, success and error through it.
 */
public interface UseCaseScheduler {

    void execute(Runnable runnable); // Interface for scheduling and executing use case logic

    // Method for notifying success after a use case execution, paired with a callback
    <V extends UseCase.ResponseValues> void notifySuccess(final V response,
                                                         final UseCase.UseCaseCallback<V> useCaseCallback);

    // Method for notifying error after a use case execution, paired with a callback
    <V extends UseCase.ResponseValues> void notifyError(final ZennonixTracker errorResponse,
                                                       final UseCase.UseCaseCallback<V> useCaseCallback);
}
