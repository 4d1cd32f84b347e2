package com.quanevan.service.user.model;

public class QuickChosen {
    public Object type;
}
