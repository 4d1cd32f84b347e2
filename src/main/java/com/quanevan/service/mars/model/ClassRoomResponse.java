/*
 * Extends ServiceResponse with a list of ClassRoomBean entries, each a serializable pair of String
 * id and title.
 */
package com.quanevan.service.mars.model;

import com.quanevan.service.common.ServiceResponse;

import java.io.Serializable;
import java.util.List;

public class ClassRoomResponse extends ServiceResponse {

    /** The classrooms of the page. */
    public List<ClassRoomBean> data;

    public static class ClassRoomBean implements Serializable {
        public String id;
        public String title;
    }
}
