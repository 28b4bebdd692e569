package com.eltalin.bdsh.utils;

/**
 * EventBus message that tells other screens what to refresh: 15 the order lists, 16 new orders.
 */
public class CommonEvent {
    private int type;

    public CommonEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
