package com.quanevan.tyty.inst.activity.countdown;

public class CountdownState {
}
