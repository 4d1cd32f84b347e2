package com.quanevan.service.media.model;

import com.quanevan.service.user.model.SUser;

public class SShow {
    public SUser user;
}
