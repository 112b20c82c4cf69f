package com.sellarel.framework.data.controller.module;

/**
 * Whether a module shows on the home page; its value is the "status" the server keeps.
 */
public enum DisplayMode {

    HIDDEN(0),

    DISPLAY(1);

    private final int value;

    DisplayMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
