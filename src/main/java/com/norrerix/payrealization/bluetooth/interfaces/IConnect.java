/*
 * Matching connect and disconnect calls, both void with no arguments.
 */
package com.norrerix.payrealization.bluetooth.interfaces;

public interface IConnect {
    void connectDevice();

    void disconnectDevice();
}
