/*
 * Extends the common service response with two lists of InstSubject entries, one for failures and
 * one for successes.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class AutonomouslyRegisterResponse extends ServiceResponse implements Serializable {
    public List<InstSubject> failedList;
    public List<InstSubject> successList;
}
