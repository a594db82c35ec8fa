/*
 * Contract for sending a sport instruction and a one-hour sport instruction.
 */
package com.norrerix.payrealization.bluetooth.interfaces;

public interface ISports {

    void sendSportInstruction();

    void sendOneHourSportInstruction();

}// end ISports interface
