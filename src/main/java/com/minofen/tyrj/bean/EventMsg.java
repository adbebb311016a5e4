package com.minofen.tyrj.bean;

/**
 * EventBus message: a code with either a text or a number.
 */
public class EventMsg {
    private int code;
    private String data;
    private int value;

    /**
     * Only one of data and value is set; the other stays null or 0. Receivers choose by code.
     */
    public EventMsg(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public EventMsg(int code, int value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public int getValue() {
        return value;
    }
}
