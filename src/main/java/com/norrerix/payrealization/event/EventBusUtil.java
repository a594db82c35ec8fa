/*
 * Static shortcuts over the default EventBus: register and unRegister add or remove a subscriber,
 * and each post variant wraps text, a code or both in a MessageEvent. Sticky variants keep the
 * latest event, so a sticky subscriber registered later still receives it.
 */
package com.norrerix.payrealization.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    //订阅事件
    public static void register(Object obj) {
        EventBus.getDefault().register(obj);
    }

    //反订阅事件
    public static void unRegister(Object obj) {
        EventBus.getDefault().unregister(obj);
    }

    /**
     * The event's code stays 0 here.
     */
    public static void post(String message) {
        EventBus.getDefault().post(new MessageEvent(message));
    }

    /**
     * Arguments are swapped to fit MessageEvent's (code, message) constructor order.
     */
    public static void post(String message, int eventCode) {
        EventBus.getDefault().post(new MessageEvent(eventCode,message));
    }

    public static void post(int eventCode) {
        EventBus.getDefault().post(new MessageEvent(eventCode));
    }

    public static void postSticky(String message) {
        EventBus.getDefault().postSticky(new MessageEvent(message));
    }

    public static void postSticky(String message, int eventCode) {
        EventBus.getDefault().postSticky(new MessageEvent(eventCode,message));
    }

    public static void postSticky(int eventCode) {
        EventBus.getDefault().postSticky(new MessageEvent(eventCode));
    }
}
