/*
 * Runs on the reader's handler 500 ms after notification setup, marking the reader connected and
 * then reporting Iconnect(true) if a listener is set.
 */
package com.ixreno.card;

class ConnectedTask implements Runnable {
    final EnableNotifyTask notifyTask;

    ConnectedTask(EnableNotifyTask enableNotifyTask) {
        this.notifyTask = enableNotifyTask;
    }

    public void run() {
        this.notifyTask.gattCallback.reader.connected = true;
        if (this.notifyTask.gattCallback.reader.connectionListener != null) {
            this.notifyTask.gattCallback.reader.connectionListener.Iconnect(true);
        }
    }
}
