package com.bluetooth.band;

/**
 * Tags of the NJML band's settings and events (part of its vendor library that was not in the tree; written from
 * SportCardChannel). A tag's code is the two bytes that name it in a frame, e.g. 0x9E16 for the software version.
 */
public enum BandTag {
    TAG_COMMON(0),
    TAG_CTRL_CALLPHONE(0x9004),
    TAG_CTRL_SHUTDOWN(-1),
    TAG_USER_SEX(0x9E03),
    TAG_USER_STEPLEN(0x9E04),
    TAG_MSG_VIBRATE(0x9E05),
    TAG_ALARM(0x9E07),
    TAG_USER_AGE(0x9E08),
    TAG_OLED_LIGHT(0x9E0A),
    TAG_DISPLAY_LIGHT(0x9E0D),
    TAG_ANTILOST_DELAY(0x9E0F),
    TAG_ANTILOST_ENABLE(0x9E10),
    TAG_DEVICE_ID(0x9E15),
    TAG_SOFTWARE_VEERSION(0x9E16),
    TAG_HARDWARE_VERSION(0x9E17),
    TAG_LIGHT_ENABLE(0x9E24),
    TAG_PRESS_VIBRATE(0x9E25),
    TAG_ACNS_FLITER(0x9E29),
    TAG_BT_BROADCAST_HZ(0x9E30),
    TAG_HEARTRATE_AUTO_WORK(0x9E31),
    TAG_IBEACON_UUID(0x9E32),
    TAG_IBEACON_MAJOR(0x9E33),
    TAG_IBEACON_MINOR(0x9E34),
    TAG_BT_POWER(0x9E35),
    TAG_DEBUG_RECHARGE(0x9E36),
    TAG_MATH_EXPIRE(0x9E50);

    /** the tag's code; for TAG_COMMON, the code of the last unknown tag read */
    public int value;

    BandTag(int value) {
        this.value = value;
    }

    /** the tag with this code, or TAG_COMMON when there is none */
    public static BandTag fromCode(int code) {
        for (BandTag tag : values()) {
            if (tag != TAG_COMMON && tag.value == code) {
                return tag;
            }
        }
        return TAG_COMMON;
    }
}
