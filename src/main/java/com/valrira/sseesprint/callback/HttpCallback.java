/*
 * Adapts Retrofit's two callbacks into onSuccess and onError for any response type built on
 * BaseResponse, so each request handles a single error path. The code given to onError is
 * sometimes an HTTP status and sometimes the server's own code, so both kinds share one parameter.
 */
package com.valrira.sseesprint.callback;

import com.valrira.sseesprint.baseclass.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits a server answer into success (body code 0) and error (any other code, an HTTP error or a
 * failed connection).
 */
public abstract class HttpCallback<T extends BaseResponse> implements Callback<T> {

    /** Code passed to onError when the request did not reach the server. */
    public static final int NETWORK_ERROR = -1;

    public abstract void onSuccess(Call<T> call, T response);

    public abstract void onError(int code, String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // A non-2xx status or an empty body is reported with the HTTP status as the code; for
        // example, a 500 gives onError(500, "服务器错误(500)"). A 200 whose body code is 3 goes to
        // onError(3, msg from the body) instead, and only a body code of 0 reaches onSuccess.
        if (!response.isSuccessful() || body == null) {
            onError(response.code(), "服务器错误(" + response.code() + ")");
        } else if (body.getCode() == 0) {
            onSuccess(call, body);
        } else {
            onError(body.getCode(), body.getMsg());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(NETWORK_ERROR, "网络连接失败，请检查网络");
    }
}
