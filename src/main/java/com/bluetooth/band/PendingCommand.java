package com.bluetooth.band;

import java.util.Arrays;

/**
 * A primary-channel command waiting while the channel is busy (part of the band's vendor library that was not in the
 * tree; written from SportCardChannel). Two are equal when they carry the same bytes.
 */
final class PendingCommand {
    final SportCardChannel channel;
    final byte[] data;
    final boolean priority;
    final boolean commandSending;

    PendingCommand(SportCardChannel channel, byte[] data, boolean priority, boolean commandSending) {
        this.channel = channel;
        this.data = data;
        this.priority = priority;
        this.commandSending = commandSending;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PendingCommand && Arrays.equals(data, ((PendingCommand) o).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
