/*
 * Lists the two wristband kinds, each with a numeric code and a display name, and maps a Bluetooth
 * device name back to its kind by exact match on that name.
 */
package com.obrinor.wristband.util;

/**
 * 手环类别
 */

public enum WristbandType {
    ALNEBEX(1, "盟联手环"),
    PAPA(2, "易途手环");

    private int code;
    private String name;

    WristbandType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns null for an unknown name; a null argument throws.
     */
    public static WristbandType getByBluetoothName(String bluetoothName){
        WristbandType info = null;
        if(bluetoothName.equals(ALNEBEX.getName())){
            info=ALNEBEX;
        }else if(bluetoothName.equals(PAPA.getName())){
            info=PAPA;
        }
        return info;
    }


    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
