/*
 * Two void calls that switch an implementer on and off.
 */
package com.norrerix.payrealization.bluetooth.interfaces;

public interface IPower {
    void powerOn();
    void powerOff();
}
