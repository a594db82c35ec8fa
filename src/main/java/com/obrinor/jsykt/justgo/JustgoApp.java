/*
 * A UI host that only passes its context to BaseUiHost.
 */
package com.obrinor.jsykt.justgo;

import android.content.Context;

import com.obrinor.ui.BaseUiHost;

public class JustgoApp extends BaseUiHost {

    public JustgoApp(Context context) {
        super(context);
    }
}
