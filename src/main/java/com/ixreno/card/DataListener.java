/*
 * Receives each sport report GattCallback decodes from the indicate characteristic.
 */
package com.ixreno.card;

public interface DataListener {
    void IsportData(SportData sportData);
}
