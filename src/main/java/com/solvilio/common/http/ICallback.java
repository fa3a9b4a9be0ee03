package com.solvilio.common.http;

import org.xutils.common.Callback;

public interface ICallback {
    /**
     * Called before the request goes out.
     */
    void onStart();

    /**
     * The answer's code was 0; content is the whole answer body.
     */
    void onSuccess(String content, String msg);

    /**
     * The answer's code was not 0; errorType is that code and msg the answer's msg.
     */
    void onFailure(int errorType, String msg);

    /**
     * The request failed, or handling its answer threw. isOnCallback tells which.
     */
    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);

    /**
     * Called last, whatever the outcome.
     */
    void onFinished();
}
