package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class NgActiveResponse extends ServiceResponse {
    public String[] activeBookIds;
    public String elementName;
}
