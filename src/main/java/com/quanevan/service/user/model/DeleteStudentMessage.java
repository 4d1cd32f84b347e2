package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class DeleteStudentMessage extends ServiceResponse {
    public List<String> studentMessageList;
}
