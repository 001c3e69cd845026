/*
 * Bus payload of one int; BaseFragment's postEvent builds it, and its subscriber passes it on.
 */
package com.example.cleanupmasterexpressedition_android.util;

/**
 * Event posted on the bus; the int tells the receivers what happened.
 */
public class MessageEvent {
    public int message;

    public MessageEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
