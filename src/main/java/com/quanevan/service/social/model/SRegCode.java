package com.quanevan.service.social.model;

import java.io.Serializable;

public class SRegCode implements Serializable {
    public SRegCode code;
}
