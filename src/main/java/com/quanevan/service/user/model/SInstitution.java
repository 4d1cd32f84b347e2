package com.quanevan.service.user.model;

import com.quanevan.service.social.model.InstExtendConfig;

import java.io.Serializable;

public class SInstitution implements Serializable {
    public String id;
    public InstExtendConfig instExtendConfig;
    public String title;
}
