package com.quanevan.service.mars.model;

import com.quanevan.service.common.ServiceResponse;

public class ClassRoomResponse extends ServiceResponse {

    public static class ClassRoomBean {
        public Object id;
        public String title;
    }
}
