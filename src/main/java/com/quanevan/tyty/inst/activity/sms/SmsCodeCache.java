package com.quanevan.tyty.inst.activity.sms;

/**
 * The last SMS code asked for in this run: for which phone (login or binding), which kind of
 * code, and until when a new one may not be asked for.
 */
public class SmsCodeCache {

    private static final SmsCodeCache INSTANCE = new SmsCodeCache();

    /** Time (ms) until which no new code is sent; 0 when none waits. */
    public long cooldownEndTime;
    public int codeType;
    public String loginPhone;
    public String bindPhone;

    public static SmsCodeCache getInstance() {
        return INSTANCE;
    }
}
