/*
 * Posts JSON to a server through xUtils and turns each answer into one of the ICallback outcomes.
 * onStart comes before the request; a success or a failure follows, chosen by the answer's code.
 * Errors and cancellation are passed through, and onFinished is forwarded as is.
 */
package com.solvilio.common.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpManager {

    /**
     * Posts params as a JSON body ("{}" for null) and sorts the answer by its envelope: code 0
     * goes to onSuccess with the whole body, any other code to onFailure.
     */
    public static void post(String url, Object params, final ICallback callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(params == null ? "{}" : new Gson().toJson(params));
        // onStart runs on the caller's thread before the request is queued, so a caller can show
        // its loading dialog there.
        callback.onStart();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The body must be a JSON object with an integer code field; msg may be missing or
                // JSON null, and either gives a null msg.
                JsonObject answer = JsonParser.parseString(result).getAsJsonObject();
                int code = answer.get("code").getAsInt();
                JsonElement msgElement = answer.get("msg");
                String msg = msgElement == null || msgElement.isJsonNull() ? null : msgElement.getAsString();
                if (code == 0) {
                    callback.onSuccess(result, msg);
                } else {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }
}
