/*
 * Maps three device kinds to the fixed int codes 1, 2 and 3, which getValue returns.
 */
package com.zenritec.njcard.sdk.enums;

public enum EnumDeviceType {

    DEVICE_TYPE_MOBILE(1),
    DEVICE_TYPE_BLUETOOTH(2),
    DEVICE_TYPE_NFC(3);

    private int value;

    private EnumDeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
