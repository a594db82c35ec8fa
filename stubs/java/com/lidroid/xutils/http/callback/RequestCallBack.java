// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry here: the callback of
// HttpUtils.send, called on the main thread. onSuccess is not abstract because callers call super.onSuccess.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    private Object userTag;

    public RequestCallBack() {
    }

    public RequestCallBack(Object userTag) {
        this.userTag = userTag;
    }

    public void onSuccess(ResponseInfo<T> responseInfo) {
    }

    public abstract void onFailure(HttpException error, String msg);
}
