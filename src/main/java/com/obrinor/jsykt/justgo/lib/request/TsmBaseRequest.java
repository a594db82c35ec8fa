/*
 * Replaces the request's callback with a ParsingCallback that parses the raw reply with Gson,
 * using the subclass's getResultType, and then routes the BaseResult by its response code and by
 * the kind of callback held. A null parse result and any error reported to onError both end in
 * onFailure. Subclasses supply only the HTTP method, the path and the result type.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.location.ServerErrorCallback;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.util.codec.GsonUtils;
import com.obrinor.request.RequestExecutor.ParsingCallback;
import com.obrinor.ui.UiHost;

public abstract class TsmBaseRequest<P, T> extends ApiRequest<P, T> {

    public TsmBaseRequest(boolean showDialog, UiHost host, P param, SimpleCallback<T> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public ParsingCallback<BaseResult<T>> getCallback() {
        return new ParsingCallback<BaseResult<T>>() {

            @Override
            protected BaseResult<T> parse(String result) {
                return parseResult(result);
            }

            protected BaseResult<T> parseResult(String result) {
                // This is an unchecked cast: Gson's result is treated as BaseResult<T> because
                // getResultType describes BaseResult of the subclass's payload.
                return (BaseResult<T>) GsonUtils.fromJson(result, getResultType());
            }

            @Override
            public void onSuccess(BaseResult<T> response) {
                if (response == null) {
                    onError(null, null);
                    return;
                }
                // 0000、8888、9002、9003 视为成功响应，其余按服务端错误处理
                if (!response.getResponseCode().matches("0000|8888|9002|9003")) {
                    if (callback != null) {
                        // A SimpleCallback gets the code as an int, so 1001 becomes 1001. A code
                        // that is not a decimal integer makes Integer.parseInt throw
                        // NumberFormatException.
                        if (callback instanceof SimpleCallback) {
                            ((SimpleCallback<T>) callback).onServerReturnError(
                                    Integer.parseInt(response.getResponseCode()),
                                    response.getResponseDesc());
                        } else {
                            callback.onServerReturnError(response.getResponseDesc());
                        }
                    }
                    return;
                }
                if (callback != null) {
                    // A ServerErrorCallback receives accepted replies through onError with the
                    // data and the code as text, so it can tell 8888 from 0000. Any other callback
                    // just gets the data.
                    if (callback instanceof ServerErrorCallback) {
                        ((ServerErrorCallback<T>) callback).onError(response.getData(), "" + response.getResponseCode());
                    } else {
                        callback.onSuccess(response.getData());
                    }
                }
            }

            @Override
            public void onError(String restError, Exception exception) {
                if (callback != null) {
                    callback.onFailure(restError, exception);
                }
            }

        };
    }
}
