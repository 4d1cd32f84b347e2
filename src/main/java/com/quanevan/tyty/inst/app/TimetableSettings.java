package com.quanevan.tyty.inst.app;

public class TimetableSettings {
}
