package com.bluetooth.band;

import java.util.HashMap;

/**
 * What SportCardChannel reports to (part of the band's vendor library that was not in the tree; written from
 * SportCardChannel). Every report is ignored unless a subclass takes it.
 */
public abstract class BaseBandService {

    public void onTag(BandTag tag) {
    }

    public void onTags(HashMap<BandTag, Object> tags) {
    }

    public void onTagWrite(BandTag tag) {
    }

    /** 1-3 call control, 2/3 and 4/5 the two switch events */
    public void onControlEvent(int event) {
    }

    public void onStatus(int status) {
    }

    public void onQuery(int value) {
    }

    /** a data frame failed its check; flag is the frame's sub-type */
    public void setFlag(byte flag) {
    }

    public void reset() {
    }

    public void onDayData(String date, long calories, long steps, long duration) {
    }

    public void onStepData(long calories, long steps, long duration, int packets) {
    }

    /** the three record pages, 360 bytes */
    public void onPacket(Object tag, byte[] records) {
    }
}
