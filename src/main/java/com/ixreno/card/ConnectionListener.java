/*
 * Receives connect and disconnect outcomes reported by the reader and its callbacks.
 */
package com.ixreno.card;

public interface ConnectionListener {
    void Iconnect(Boolean success);

    void Idisconnect(Boolean success);
}
