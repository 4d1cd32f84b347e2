package com.quanevan.service.user.model;

import com.quanevan.service.social.model.InstExtendConfig;

public class SInstitution {
    public String id;
    public InstExtendConfig instExtendConfig;
    public String title;
}
