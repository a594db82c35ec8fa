/*
 * Receives the fixed library version string from BleCardReader.queryVersion.
 */
package com.ixreno.card;

public interface VersionCallback {
    void setVersion(String version);
}
