/*
 * Start and stop calls for a scan, both void with no arguments.
 */
package com.norrerix.payrealization.bluetooth.interfaces;

public interface ISearchDevice {
    void startScan();

    void stopScan();
}
