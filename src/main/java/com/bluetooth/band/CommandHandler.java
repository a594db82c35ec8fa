package com.bluetooth.band;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 is the 2-second wait for a primary command's answer (part of the band's vendor library that was not in
 * the tree; written from SportCardChannel): when it runs out, the channel is released.
 */
final class CommandHandler extends Handler {
    private final SportCardChannel channel;

    CommandHandler(SportCardChannel channel, Looper looper) {
        super(looper);
        this.channel = channel;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            channel.reset();
        }
    }
}
