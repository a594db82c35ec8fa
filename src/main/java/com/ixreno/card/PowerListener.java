/*
 * Receives power-off and power-on results from GattCallback's notify handling.
 */
package com.ixreno.card;

public interface PowerListener {
    void IsePowerOff(boolean success);

    void IsePowerOn(boolean success);
}
