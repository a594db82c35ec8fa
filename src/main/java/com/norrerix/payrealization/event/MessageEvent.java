/*
 * Event payload posted through EventBus, holding a text message, an integer code, or both. A
 * constructor given only one leaves the other at its default, null for message and 0 for CODE.
 */
package com.norrerix.payrealization.event;

public class MessageEvent {
    private String message;

    private int CODE;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(int CODE) {
        this.CODE = CODE;
    }

    public MessageEvent(int code, String message) {
        this.CODE = code;
        this.message = message;
    }

    public int getCODE() {
        return CODE;
    }

    public void setCODE(int CODE) {
        this.CODE = CODE;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
