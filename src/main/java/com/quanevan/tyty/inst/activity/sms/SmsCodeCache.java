package com.quanevan.tyty.inst.activity.sms;

public class SmsCodeCache {
}
