/*
 * Extends the common service response with a single SAgcContent item.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class AgcResponse extends ServiceResponse implements Serializable {
    public SAgcContent content;
}
