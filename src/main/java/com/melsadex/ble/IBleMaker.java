package com.melsadex.ble;

/**
 * The maker interface under the name the NJML driver uses: the same members as BleApi, so BleFacade's reflective
 * cast to BleApi accepts that driver too.
 */
public interface IBleMaker extends BleApi {
}
