package com.quanevan.tyty.common.model.chat;

/* generated-by-core */
public class AppChatManager {
    public AppChatManager(Object a0) {
    }
}
