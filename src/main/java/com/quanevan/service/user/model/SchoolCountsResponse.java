package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

/**
 * The counts (employees, students, classes) of the institutions of a user's subjects.
 */
public class SchoolCountsResponse extends ServiceResponse {
    public List<SSchoolCount> data;
}
