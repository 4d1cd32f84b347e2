package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import java.io.Serializable;

public class PluggableUnitBean implements Serializable {
    public eContentType contentType;
    public String contentId;
}
