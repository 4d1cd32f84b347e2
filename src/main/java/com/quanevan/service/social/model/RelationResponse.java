/*
 * Extends the common service response with one boolean, isMyStudent, which is false unless set.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class RelationResponse extends ServiceResponse implements Serializable {
    public boolean isMyStudent;
}
