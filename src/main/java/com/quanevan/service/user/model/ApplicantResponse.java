package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

public class ApplicantResponse extends ServiceResponse {
    public boolean inMyInst;
    public boolean inOtherInst;

    /** The applicant already belongs to another institution. */
    public boolean inOtherInst() {
        return inOtherInst;
    }

    /** The applicant already belongs to this institution. */
    public boolean inMyInst() {
        return inMyInst;
    }
}
