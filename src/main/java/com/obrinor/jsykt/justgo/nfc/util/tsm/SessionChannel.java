/*
 * Holds one process-wide ChannelWrapper over an IsoDep transport built from an Intent. getInstance
 * creates it on the first call, using double-checked locking; later calls ignore their Intent and
 * return that same instance.
 */
package com.obrinor.jsykt.justgo.nfc.util.tsm;

import android.content.Intent;

import com.obrinor.jsykt.justgo.nfc.service.transport.IsoDepTransport;

public class SessionChannel extends ChannelWrapper {

    public static SessionChannel instance = null;

    private SessionChannel(Intent intent) {
        super(new DefaultTsmChannel(new IsoDepTransport(intent)));
    }

    public static SessionChannel getInstance(Intent intent) {
        if (instance == null) {
            synchronized (SessionChannel.class) {
                if (instance == null)
                    instance = new SessionChannel(intent);
            }
        }
        return instance;
    }
}
