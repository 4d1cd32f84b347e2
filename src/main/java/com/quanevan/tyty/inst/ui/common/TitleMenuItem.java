package com.quanevan.tyty.inst.ui.common;

public class TitleMenuItem {
}
