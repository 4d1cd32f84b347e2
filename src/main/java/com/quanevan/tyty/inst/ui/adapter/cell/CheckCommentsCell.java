package com.quanevan.tyty.inst.ui.adapter.cell;

public class CheckCommentsCell {
    public static class UserElement {}
}
