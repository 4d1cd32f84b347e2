/*
 * Service reply listing StudentMessage entries, each pairing a user id with the text explaining
 * why that student's deletion failed.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

import java.io.Serializable;
import java.util.List;

public class DeleteStudentMessage extends ServiceResponse {
    public List<StudentMessage> studentMessageList;

    /** Why one student could not be deleted. */
    public static class StudentMessage implements Serializable {
        public String userId;
        public String failMessage;
    }
}
