package com.quanevan.tyty.inst.activity.countdown;

/**
 * The countdown of the last SMS code requested on the verification screen, kept for the app's
 * lifetime: its kind and the time it ends, so a screen opened again can resume it.
 */
public class CountdownState {

    private static final CountdownState state = new CountdownState();

    public int smsType;
    public long expireTime;

    public static CountdownState get() {
        return state;
    }
}
