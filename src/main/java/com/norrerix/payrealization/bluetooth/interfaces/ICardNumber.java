/*
 * One void call with no arguments, so it returns no result.
 */
package com.norrerix.payrealization.bluetooth.interfaces;

public interface ICardNumber {
    void sendCardNumber();
}
