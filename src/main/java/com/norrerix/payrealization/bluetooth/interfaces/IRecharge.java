/*
 * Six void calls; only sendWriteCard takes input, a data string and a mac string.
 */
package com.norrerix.payrealization.bluetooth.interfaces;

public interface IRecharge {
    void sendCardWithin();

    void sendOnlineTranNumber();

    void sendRechargeTranInfo();

    void sendSelectPaymentSystem();

    void sendConsumptionTranInfo();

    void sendWriteCard(String data, String mac);
}
