/*
 * A single boolean query an implementer answers about its connection.
 */
package com.norrerix.payrealization.bluetooth.interfaces;

public interface IConnectStatus {

    boolean isInConnection();

}
