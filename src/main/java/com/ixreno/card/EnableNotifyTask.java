/*
 * Turns on notifications 1500 ms after service discovery, then schedules ConnectedTask 500 ms
 * later on the same handler.
 */
package com.ixreno.card;

class EnableNotifyTask implements Runnable {
    final GattCallback gattCallback;

    EnableNotifyTask(GattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    public void run() {
        this.gattCallback.reader.enableNotify(true);
        this.gattCallback.reader.handler.postDelayed(new ConnectedTask(this), 500);
    }
}
