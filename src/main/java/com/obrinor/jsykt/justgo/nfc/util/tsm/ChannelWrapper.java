/*
 * Decorator for TsmChannel that forwards connect, close and transmit unchanged to the channel
 * given at construction; subclasses such as SessionChannel choose which channel to wrap.
 */
package com.obrinor.jsykt.justgo.nfc.util.tsm;

import com.obrinor.jsykt.justgo.nfc.entity.TsmReturnApdu;

public class ChannelWrapper implements TsmChannel {

    protected TsmChannel channel;

    public ChannelWrapper(TsmChannel channel) {
        this.channel = channel;
    }

    @Override
    public boolean connect() {

        return channel.connect();
    }

    @Override
    public void close() {
        channel.close();
    }

    @Override
    public TsmReturnApdu transmit(String send) {
        return channel.transmit(send);
    }

}
