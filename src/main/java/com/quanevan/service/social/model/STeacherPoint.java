package com.quanevan.service.social.model;

import java.io.Serializable;

public class STeacherPoint implements Serializable {
    public String comment;
    public String id;
}
