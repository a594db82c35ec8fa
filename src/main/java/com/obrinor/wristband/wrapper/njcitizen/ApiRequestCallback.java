/*
 * The controller calls getTypeToken to choose the Gson target type. It then calls exactly one of
 * onSuccess, onError or onException for each request.
 */
package com.obrinor.wristband.wrapper.njcitizen;

import com.google.gson.reflect.TypeToken;

/**
 * NJCitizenApiRequestContorler 的回调：getTypeToken 给出应答的解析类型
 */
public abstract class ApiRequestCallback<R, L> {

    public abstract TypeToken<? extends ApiRespone<R, L>> getTypeToken();

    protected abstract void onSuccess(ApiRespone<R, L> respone);

    protected abstract void onError(String msg);

    protected abstract void onException(String msg);
}
