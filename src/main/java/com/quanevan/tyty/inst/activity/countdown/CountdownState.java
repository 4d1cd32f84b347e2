package com.quanevan.tyty.inst.activity.countdown;

/**
 * The countdown of the last verification SMS in this run: its kind and when it ends (ms).
 */
public class CountdownState {

    private static final CountdownState INSTANCE = new CountdownState();

    public int smsType;
    public long expireTime;

    public static CountdownState get() {
        return INSTANCE;
    }
}
