/*
 * Process-wide singleton that holds an enabled flag and an optional TSM request handler. Its
 * setters return the instance so calls can be chained.
 */
package com.obrinor.jsykt.justgo.nfc;

import com.obrinor.jsykt.justgo.nfc.handler.DefaultTsmRequestHandler;
import com.obrinor.jsykt.justgo.nfc.handler.TsmRequestHandler;

public class NfcManager {

    private boolean enabled;
    private TsmRequestHandler tsmHandler = null;
    private static NfcManager instance;

    private NfcManager() {

    }

    public static NfcManager getInstance() {
        if (null == instance) {
            instance = new NfcManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public NfcManager setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public NfcManager setTsmHandler(TsmRequestHandler tsmHandler) {
        this.tsmHandler = tsmHandler;

        return this;
    }

    public TsmRequestHandler getTsmHandler() {
        // With no handler set, each call returns a new DefaultTsmRequestHandler, so callers do not
        // share one default instance.
        return tsmHandler == null ? new DefaultTsmRequestHandler() : tsmHandler;
    }
}
