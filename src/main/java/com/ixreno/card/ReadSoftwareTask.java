/*
 * Runs 500 ms after service discovery and starts the software revision read.
 */
package com.ixreno.card;

class ReadSoftwareTask implements Runnable {
    final GattCallback gattCallback;

    ReadSoftwareTask(GattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    public void run() {
        this.gattCallback.reader.readSoftwareVersion();
    }
}
