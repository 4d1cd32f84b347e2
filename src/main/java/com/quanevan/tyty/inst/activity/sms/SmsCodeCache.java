package com.quanevan.tyty.inst.activity.sms;

/**
 * The last SMS code sent from the SMS login and phone binding screens, kept for the app's
 * lifetime: the phone it went to (per kind), its kind (1 login, 0 binding) and when its cooldown
 * ends. A screen opened again for the same phone resumes the countdown instead of sending again.
 */
public class SmsCodeCache {

    private static final SmsCodeCache instance = new SmsCodeCache();

    public long cooldownEndTime;
    public String loginPhone;
    public String bindPhone;
    public int codeType;

    public static SmsCodeCache getInstance() {
        return instance;
    }
}
