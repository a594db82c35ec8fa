/*
 * Volley error listener for the typed requests. It passes the error and the request's tag to the
 * TypedCallback, logs the message, then closes the loading dialog if one was shown.
 */
package com.weltemex.citizencard.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrinor.weconexbaselibrary.utils.Logger;
import com.weltemex.citizencard.ui.fragment.LoadingFragment;

/**
 * TypedErrorListener
 */
class TypedErrorListener implements Response.ErrorListener {

    /**
     * Raw type, so one listener class serves any T; the error path never needs the type.
     */
    private final TypedCallback callback;
    private final Object tag;
    private final boolean showDialog;
    private final LoadingFragment loadingFragment;

    TypedErrorListener(TypedCallback callback, Object tag, boolean showDialog, LoadingFragment loadingFragment) {
        this.callback = callback;
        this.tag = tag;
        this.showDialog = showDialog;
        this.loadingFragment = loadingFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.requestError(tag, error);
        Logger.info("Response.ErrorListener", "tag-->" + tag+""+error.getMessage());

        // The fragment is touched only when showDialog is true, because requests without a dialog
        // may pass null.
        if (showDialog && loadingFragment.getShowsDialog()) {
            loadingFragment.dismiss();
        }
    }
}
