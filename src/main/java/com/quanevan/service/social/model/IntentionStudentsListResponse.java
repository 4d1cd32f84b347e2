/*
 * Response whose data field holds one IntentionStudentsList page.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class IntentionStudentsListResponse extends ServiceResponse {
    public IntentionStudentsList data;
}
