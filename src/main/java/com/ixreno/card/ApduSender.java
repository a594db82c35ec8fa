/*
 * Callback through which GattCallback delivers each reassembled APDU reply.
 */
package com.ixreno.card;

public interface ApduSender {
    void IsendApdu(String apdu);
}
