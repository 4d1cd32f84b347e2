package com.quanevan.service.mars.model;

import com.quanevan.service.common.ServiceResponse;

import java.io.Serializable;

public class ClassRoomResponse extends ServiceResponse {

    public static class ClassRoomBean implements Serializable {
        public String id;
        public String title;
    }
}
