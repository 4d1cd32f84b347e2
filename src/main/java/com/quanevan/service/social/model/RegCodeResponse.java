/*
 * Extends the common service response with one SRegCode.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class RegCodeResponse extends ServiceResponse implements Serializable {
    public SRegCode regCode;
}
