/*
 * Timer thread behind scan and connect timeouts. It sleeps timeoutSeconds, reread on each loop,
 * then posts a message numbered by its mode to the reader's handler. stopped is checked only
 * before each sleep, and an interrupt is printed and ignored, so setting stopped is what ends it.
 */
package com.ixreno.card;

class PollThread extends Thread {
    public int mode;
	public boolean stopped;
	final BleCardReader reader;

    public PollThread(BleCardReader bleCardReader, int mode) {
        this.reader = bleCardReader;
        this.mode = mode;
    }

    public void run() {
        while (!this.stopped) {
            try {
                Thread.sleep((long) (this.reader.timeoutSeconds * 1000));
                switch (this.mode) {
                    case BleCardReader.STATE_APDU /*1*/:
                        this.reader.handler.sendEmptyMessage(1);
                        break;
                    case BleCardReader.STATE_WRITE /*2*/:
                        this.reader.handler.sendEmptyMessage(2);
                        break;
                    case BleCardReader.STATE_POWER_ON /*3*/:
                        this.reader.handler.sendEmptyMessage(3);
                        break;
                    default:
                        break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
